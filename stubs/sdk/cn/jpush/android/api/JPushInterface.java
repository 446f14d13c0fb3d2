// Stand-in for the JPush client API (cn.jpush.android.api.JPushInterface), not served here. There is no push server, so
// no registration id; the names of the notification broadcast and its extras are this stand-in's own.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "standin.push.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "standin.push.MESSAGE";
    public static final String EXTRA_EXTRA = "standin.push.EXTRA";

    public static String getRegistrationID(Context context) {
        return "";
    }
}
