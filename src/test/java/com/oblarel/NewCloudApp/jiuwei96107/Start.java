package com.oblarel.NewCloudApp.jiuwei96107;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mallstub.MallServer;

/**
 * The start (README): the mall stand-in comes up, Robolectric builds the launcher from the manifest with the real
 * Application, and the host's part of the tab shell is done here (Robolectric's TabActivity starts no tab content):
 * the tab indicators go into the TabWidget and the current tab's Intent is started as its own activity whose window
 * goes into the tab content, as a TabHost does. Prints the visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        KKHomeActivity home = open();
        Activity tab = settle(home, 4000);
        System.out.println("== visible texts ==");
        for (String text : visibleTexts(home)) System.out.println(text);
        for (Intent next; (next = shadowOf(tab).getNextStartedActivity()) != null; ) {
            System.out.println("== asked to open on top: " + next.getComponent().getShortClassName());
        }
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen: " + png.getAbsolutePath());
    }

    /** Starts the mall stand-in and the launcher with its current tab inside. */
    static KKHomeActivity open() throws Exception {
        MallServer.start();
        KKHomeActivity home = Robolectric.buildActivity(KKHomeActivity.class).setup().get();
        TabHost tabHost = home.getTabHost();
        TabWidget widget = home.findViewById(android.R.id.tabs);
        for (String tag : KKHomeActivity.bottomMenuTexts) {
            View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView();
            tabHost.removeView(indicator); // the shadow keeps it in its detached TabHost
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            widget.addView(indicator);
        }
        widget.getChildTabViewAt(tabHost.getCurrentTab()).setSelected(true);
        Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity tab = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume().get();
        FrameLayout content = home.findViewById(android.R.id.tabcontent);
        content.addView(tab.getWindow().getDecorView());
        content.setTag(tab);
        return home;
    }

    /** Runs the main looper (and its clock) for a while, so server answers and images arrive; returns the tab. */
    static Activity settle(KKHomeActivity home, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return (Activity) home.findViewById(android.R.id.tabcontent).getTag();
    }

    /** The texts of the TextViews that are shown and at least partly on the screen, in layout order. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
