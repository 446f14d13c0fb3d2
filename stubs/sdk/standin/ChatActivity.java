// Stand-in chat screen for the customer-service SDKs (Meiqia's MQIntentBuilder, Qiyu's Unicorn), which are not served
// here: it shows the title and the client information it was opened with. Its views are made in code.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {
    public static final String EXTRA_TITLE = "standin.chat.title";
    public static final String EXTRA_INFO = "standin.chat.info";

    public static Intent intent(Context context, String title, String info) {
        return new Intent(context, ChatActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_INFO, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView info = new TextView(this);
        info.setText(getIntent().getStringExtra(EXTRA_INFO));
        root.addView(title);
        root.addView(info);
        setContentView(root);
    }
}
