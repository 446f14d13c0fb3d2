// Stand-in for Qiyu's customer-service entry (com.qiyukf.unicorn.api.Unicorn), not served here: opens the stand-in
// chat screen with the title and the source given.
package com.qiyukf.unicorn.api;

import android.content.Context;

import standin.ChatActivity;

public class Unicorn {
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        String info = "uri: " + source.uri + "\ntitle: " + source.title + "\ncustom: " + source.custom;
        context.startActivity(ChatActivity.intent(context, title, info));
    }
}
