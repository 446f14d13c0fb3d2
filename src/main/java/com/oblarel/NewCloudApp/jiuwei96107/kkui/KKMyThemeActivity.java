/*
 * Builds a single-choice theme list: the default entry first, then each subdirectory of theme/
 * under the SD path that holds a jieya directory. Row i maps to themeIds.get(i), so names and
 * themeIds must be filled in step. Tapping a row stores that id and starts the home screen in a
 * fresh task.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.custom.TopBar;
import com.oblarel.NewCloudApp.jiuwei96107.utils.SDCartUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的主题：列出内置样式和 SDCartUtils 路径下 theme/<id>/jieya 中已有的主题；选中后保存主题 id，
 * 重新打开首页，底部栏与各页头部随之换肤。
 */
public class KKMyThemeActivity extends Activity {
    /**
     * Theme ids in the same order as the adapter rows; the empty string at index 0 is the default
     * theme.
     */
    private final ArrayList<String> themeIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_my_theme);
        TopBar rl_layout = (TopBar) findViewById(R.id.rl_layout);
        rl_layout.setCenterTitle("我的主题");
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
        }

        ArrayList<String> names = new ArrayList<String>();
        themeIds.add("");
        names.add("默认主题");
        // listFiles returns null when the directory is missing or unreadable, and then only the
        // default entry is listed.
        File[] dirs = new File(SDCartUtils.getSdPath() + "theme/").listFiles();
        if (dirs != null) {
            // Sorting by path gives a stable alphabetical order, for example theme/a before
            // theme/b.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (new File(dir, "jieya").isDirectory()) {
                    themeIds.add(dir.getName());
                    names.add(dir.getName());
                }
            }
        }

        ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf returns -1 for a saved id that is not in the list, so Math.max falls back to row
        // 0, the default theme.
        list.setItemChecked(Math.max(0, themeIds.indexOf(MyApplication.getThemeHomeId())), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.getInstance().setThemeHomeId(themeIds.get(position));
                Intent intent = new Intent(KKMyThemeActivity.this, KKHomeActivity.class);
                // Clearing the task closes every earlier screen, including this one, so the home
                // screen starts fresh.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
