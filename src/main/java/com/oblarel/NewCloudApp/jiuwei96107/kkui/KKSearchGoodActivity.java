/*
 * Runs a product search screen: a search field and button, a server-supplied set of hot words and
 * keyword tags with an optional ad image, and a tag cloud of past searches. Each search path
 * appends its term to a comma-joined "history" string in the "data_file" preferences and opens
 * KKSearchGoodResultActivity with the term as "keywords". The in-memory historylist mirrors that
 * string and is used only for duplicate checks, so kk_getHistory must rebuild it from preferences
 * before any new term is appended. onCreate calls init, which looks up the views, starts the tag
 * request and draws the history; onResume draws the history again from preferences.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.ClassificationListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.utils.PhoneInfoUtils;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKSearchGoodActivity extends BaseFragmentActivity {

    private ImageView back;
    private EditText search_bg;
    private ImageView search;
    private RelativeLayout click_layout;
    /**
     * Bound to the same view as search_bg (both are looked up by R.id.search_bg), so the two names
     * read the same typed text.
     */
    private EditText editText;
    private ListView list;
    /**
     * Backs the result ListView; item clicks look up the matching entry in data by position.
     */
    ClassificationListAdapter adapter;
    RefreshLayout refreshLayout;
    private ImageView nodata;
    /**
     * Its visibility decides what the back button does: hidden means close the screen, shown means
     * hide it and bring back the search field.
     */
    private TextView title_searchresult;
    /**
     * Wares in list order; an item click passes data.get(position) to addGoodsType, so this list
     * must stay in step with what the adapter shows.
     */
    ArrayList<Ware> data=new ArrayList<>();
    private int page=1;
    private int size=20;
    private RelativeLayout rl_noclick;
    private FlowLayout rl_hot;
    private FlowLayout rl_keywords_tag_list;
    private LinearLayout layout_hotsearch;
    private TextView clearhistory;
    private LinearLayout layout_history;
    private FlowLayout rl_history;
    /**
     * Both this and editor point at the "data_file" preferences, whose "history" key holds the
     * comma-joined search terms.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Parsed copy of the stored history, used by every click handler to skip a term that is
     * already recorded; its order matches the stored string, oldest first.
     */
    private ArrayList<String> historylist=new ArrayList<>();
    private ImageView ad_image;

    private RelativeLayout rl_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_kk_search_goods);
        // Records one "search" analytics event each time the screen is created, separate from the
        // per-click events sent later.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search", null);
        // init reads and writes the fields declared above, so it has to run after setContentView
        // has inflated the layout.
        init();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the stored string on each resume keeps historylist and the chips in step with
        // what other screens may have written; on first launch the history is therefore drawn
        // twice, once by init and once here.
        kk_getHistory();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);

        // The navigation bar background is replaced from the stored theme only when a theme home
        // id is set; otherwise the layout's own background stays.
        if(!MyApplication.getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout,MyApplication.getThemeHomeId(),"ck_navBar_bg.png","ck_navBar_bg.png");
        }

        // The read handle and the editor are opened on the same file, so a commit through editor
        // is seen by the next getString on sharedPreferences.
        sharedPreferences = getSharedPreferences("data_file", MODE_APPEND);
        editor = getSharedPreferences("data_file", MODE_APPEND).edit();//获取编辑器
        ad_image=(ImageView) findViewById(R.id.ad_image);

        editText = (EditText) findViewById(R.id.search_bg);
        // Handles the keyboard's search key with the same history-and-open steps as the search
        // icon below.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed by returning true; any other
                // action returns false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty field writes nothing to history but still opens the result screen,
                    // with an empty "keywords" extra.
                    if (search_bg.getText().toString()!=null&&!search_bg.getText().toString().equals("")){
                        String historystr=sharedPreferences.getString("history","");//获取当前字符串
                        // With nothing stored the term becomes the whole string; otherwise it is
                        // appended after a comma unless historylist already holds it. Example:
                        // stored "shoes,bag" and typed "hat" gives "shoes,bag,hat", while typed
                        // "bag" leaves "shoes,bag" as it is and only rewrites it.
                        if (historystr.equals("")){
                            historystr=editText.getText().toString();
                            historylist.add(editText.getText().toString());
                        }else {
                            if (!historylist.contains(editText.getText().toString())){
                                historystr=historystr+","+editText.getText().toString();
                                historylist.add(editText.getText().toString());
                            }
                        }
                        editor.putString("history",historystr);
                        // commit writes to disk synchronously, so the new history is already saved
                        // when the result screen starts.
                        editor.commit();
                    }
                    Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
                    intent.putExtra("title","搜索结果");
                    intent.putExtra("keywords",editText.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        clearhistory=(TextView)findViewById(R.id.clearhistory);
        clearhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is cleared by storing an empty string rather than removing the key;
                // kk_getHistory treats an empty string as no history.
                editor.putString("history","");
                editor.commit();
                clearhistory.setVisibility(View.GONE);
                historylist.clear();
                // Redrawing with the now empty list hides the history section and removes every
                // chip.
                getHistoryLayout(historylist);
            }
        });

        nodata=(ImageView)findViewById(R.id.nodata);
        title_searchresult=(TextView)findViewById(R.id.title_searchresult);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back either closes the screen or, when the result title is showing, swaps back
                // to the search field without leaving.
                if (title_searchresult.getVisibility()==View.GONE){
                    finish();
                }else {
                    title_searchresult.setVisibility(View.GONE);
                    search_bg.setVisibility(View.VISIBLE);
                }
            }
        });


        //listview
        list= (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        // Item clicks do something only when the screen was opened with the "from" extra set to
        // "GoodsInHouseAddTypeActivity"; then the clicked ware is added to the category named by
        // the "typeId" extra.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //listview item 绑定事件
                if (getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("GoodsInHouseAddTypeActivity")){
                    addGoodsType(data.get(position).getWareId());
                }
            }
        });
        refreshLayout=(RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off; only load-more stays under the control of the refresh
        // layout.
        refreshLayout.setEnableRefresh(false);

        search=(ImageView)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a separate "search_btn" event before running the same history and
                // navigation steps as the keyboard search action.
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_btn", null);

                if (search_bg.getText().toString()!=null&&!search_bg.getText().toString().equals("")){
                    String historystr=sharedPreferences.getString("history","");//获取当前字符串
                    if (historystr.equals("")){
                        historystr=editText.getText().toString();
                        historylist.add(editText.getText().toString());
                    }else {
                        if (!historylist.contains(editText.getText().toString())){
                            historystr=historystr+","+editText.getText().toString();
                            historylist.add(editText.getText().toString());
                        }
                    }
                    editor.putString("history",historystr);
                    editor.commit();
                }
                Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
                intent.putExtra("title","搜索结果");
                intent.putExtra("keywords",editText.getText().toString());
                startActivity(intent);
            }
        });
        rl_noclick=(RelativeLayout)findViewById(R.id.rl_noclick);
        // The listeners above read search_bg, and this assignment runs before any of them can
        // fire, because they only fire on user input after init returns.
        search_bg=(EditText) findViewById(R.id.search_bg);


        rl_hot=(FlowLayout)findViewById(R.id.rl_hot);

        rl_keywords_tag_list=(FlowLayout)findViewById(R.id.rl_keywords_tag_list);
        layout_hotsearch=(LinearLayout) findViewById(R.id.layout_hotsearch);
        rl_history=(FlowLayout)findViewById(R.id.rl_history);
        layout_history=(LinearLayout) findViewById(R.id.layout_history);
        // The tag request runs asynchronously and fills the hot and keyword sections later, while
        // kk_getHistory draws the history at once from preferences; kk_getHistory needs
        // clearhistory, rl_history and layout_history, which are all looked up before this point.
        kk_keywords_tag();
        kk_getHistory();
    }
    private void setStatusBarFullTransparent() {
            // From API 21 the content is laid out under a fully transparent status bar; on API 19
            // and 20 the translucent status flag is used instead; below 19 the window is left as
            // is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                Window window = getWindow();
                // The translucent flag has to be cleared, because while it is set
                // setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

    }
    private void kk_keywords_tag() {
        // Posts fixed guest, currency and app type values plus the app's version number, and
        // builds the hot-word and keyword sections from the reply.
        String url=getResources().getString(R.string.address_base_kk) + "keywords_tag.php";
        // 设置相关参数
        RequestParams params = new RequestParams();
        params.put("guest","1");
        params.put("currency","USD");
        params.put("version_number",getResources().getString(R.string.version_number));
        params.put("app_type","2");
        System.out.println("卡客更多推荐:" + params.toString());

        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
            //更多推荐
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                System.out.println("卡客更多推荐:" + response.toString());

                // optInt yields 0 when "error" is absent, so a reply with no "error" key is
                // handled the same as a success.
                if(response.optInt("error") == 0) {
                    layout_hotsearch.setVisibility(View.VISIBLE);
                    // A list the content lacks stays empty, and so does any list read after it.
                    JSONArray ja_hot=new JSONArray();
                    JSONArray ja_keyword=new JSONArray();

                    try {
                        // Each getter throws JSONException when its key is missing, skipping the
                        // rest of this block; a missing "ad_img" leaves ad_image with its layout
                        // visibility, since neither branch below runs.
                        JSONObject content = response.getJSONObject("content");
                        ja_hot=content.getJSONArray("searchkeywords");
                        ja_keyword=content.getJSONArray("keywords_tag_list");
                        final JSONObject jo_ad=content.getJSONObject("ad_img");
                        // The ad is shown only when the "ad_img" object has more than five keys;
                        // otherwise the image is hidden.
                        if (jo_ad.length()>5){
                            MyApplication.getInstance().loadBitmaps(ad_image, jo_ad.optString("image"),
                                    ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
                            ad_image.setVisibility(View.VISIBLE);
                            ad_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_miaosha", null);
                                    // Tapping the ad routes through clickType with the ad's own
                                    // name, type, url, id, "fr" and url_params fields.
                                    clickType(jo_ad.optString("name"),jo_ad.optString("app_tag_type"),jo_ad.optString("app_tag_url"),
                                            jo_ad.optString("info_id"),jo_ad.optString("fr"),jo_ad.optString("url_params"));
                                }
                            });
                        }else {
                            ad_image.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing first means a repeated response replaces the chips instead of
                    // adding a second copy.
                    rl_hot.removeAllViews();
                    // Each hot word becomes a grey chip; margins and padding are raw pixels, not
                    // dp.
                    for (int i=0;i<ja_hot.length();i++){
                        TextView textView = new TextView(KKSearchGoodActivity.this);
                        try {
                            textView.setText(ja_hot.getString(i));
                        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin=15;
                        lp.rightMargin=15;
                        lp.topMargin=15;
                        lp.bottomMargin=15;
                        textView.setTextColor(getResources().getColor(R.color.black));
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundColor(Color.rgb(235,235,235));
                        // setTextSize(float) reads its value as sp, so the pixel size of the 4dp
                        // dimension is used as an sp size: at density 3.0 that is 12 px, shown as
                        // 12sp.
                        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
                        textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
                        textView.setPadding(25,3,25,3);
                        textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
                        rl_hot.addView(textView,lp);
                            textView.setText(ja_hot.getString(i));

                        // The tag carries the word so the shared click listener can read it back
                        // from the clicked view.
                        textView.setTag(ja_hot.getString(i));
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("tuuyuu====="+v.getTag().toString());

                            // Same append rule as the search field: the word is added after a
                            // comma only if historylist does not hold it yet.
                            String historystr=sharedPreferences.getString("history","");//获取当前字符串
                            if (historystr.equals("")){
                                historystr=v.getTag().toString();
                                historylist.add(v.getTag().toString());
                            }else {
                                if (!historylist.contains(v.getTag().toString())){
                                    historystr=historystr+","+v.getTag().toString();
                                    historylist.add(v.getTag().toString());
                                }
                            }
                            editor.putString("history",historystr);
                            editor.commit();
                                // The analytics event name has the tapped word appended to
                                // "search_more_", so each word shows up as its own event.
                                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_more_"+v.getTag().toString(), null);
                                Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
                                intent.putExtra("keywords",v.getTag().toString());
                                intent.putExtra("title","搜索结果");
                                startActivity(intent);
                            }
                        });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Keyword tags are drawn the same way as hot words, but a tap routes through
                    // clickType instead of opening the result screen directly.
                    rl_keywords_tag_list.removeAllViews();
                    System.out.println("卡客ja_keyword:"+ja_keyword.length());
                    for (int i=0;i<ja_keyword.length();i++){
                        try {
                            // Each element must be a JSON object carrying "keywords_tag" and the
                            // routing fields read when the chip is clicked.
                            JSONObject jo_keyword=(JSONObject)ja_keyword.get(i);
                            TextView textView = new TextView(KKSearchGoodActivity.this);
                            textView.setText(jo_keyword.optString("keywords_tag"));
                            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin=15;
                            lp.rightMargin=15;
                            lp.topMargin=15;
                            lp.bottomMargin=15;
                            textView.setTextColor(getResources().getColor(R.color.black));
                            textView.setGravity(Gravity.CENTER);
                            // Background colour alternates by index: chips 0, 2, 4 get the first
                            // colour and chips 1, 3, 5 get the second.
                            if (i%2==0){
                                textView.setBackgroundColor(Color.rgb(229,246,254));
                            }else {
                                textView.setBackgroundColor(Color.rgb(240,246,234));
                            }

                            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
                            textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
                            textView.setPadding(25,3,25,3);
                            textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
                            rl_keywords_tag_list.addView(textView,lp);
                            textView.setText(jo_keyword.optString("keywords_tag"));

                            textView.setTag(jo_keyword.optString("keywords_tag"));
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.out.println("tuuyuu====="+v.getTag().toString());

                                    // The tag text is written to history under the same duplicate
                                    // rule, even though the tap may open a page that is not a
                                    // search result.
                                    String historystr=sharedPreferences.getString("history","");//获取当前字符串
                                    if (historystr.equals("")){
                                        historystr=v.getTag().toString();
                                        historylist.add(v.getTag().toString());
                                    }else {
                                        if (!historylist.contains(v.getTag().toString())){
                                            historystr=historystr+","+v.getTag().toString();
                                            historylist.add(v.getTag().toString());
                                        }
                                    }
                                    editor.putString("history",historystr);
                                    editor.commit();
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_keywords_btn_"+v.getTag().toString(), null);

                                            // The tag text is passed as the title, which clickType
                                            // uses only for type "3".
                                            clickType(v.getTag().toString(),jo_keyword.optString("app_tag_type"),jo_keyword.optString("app_tag_url"),
                                                    jo_keyword.optString("info_id"),jo_keyword.optString("fr"),jo_keyword.optString("url_params"));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }
    /**
     * Rebuilds historylist from the stored string and redraws the chips; it must run before any
     * append so the duplicate checks see the saved entries.
     */
    private void kk_getHistory(){
        String historystr=sharedPreferences.getString("history","");//获取当前字符串
        System.out.println("tuuyuu 本地保存的历史搜索:"+historystr);
        // Clearing first stops entries from being listed twice when this runs again on resume.
        historylist.clear();
        if (!historystr.equals("")){
            clearhistory.setVisibility(View.VISIBLE);
            // Entries are split on commas, so "shoes,bag,hat" becomes three chips in stored order;
            // a term that itself contains a comma comes back as separate entries.
            String[] strings=historystr.split(",");
            for (int i=0;i<strings.length;i++){
                historylist.add(strings[i]);
            }
        }else {
            clearhistory.setVisibility(View.GONE);
        }
            getHistoryLayout(historylist);
    }
    /**
     * Hides the whole history section for an empty list, then replaces all chips with one per
     * entry in list order.
     */
    private void getHistoryLayout(ArrayList<String> alltalist) {
        if (alltalist.size() == 0) {
            layout_history.setVisibility(View.GONE);
        } else {
            layout_history.setVisibility(View.VISIBLE);

        }
        rl_history.removeAllViews();
        for (int j = 0; j < alltalist.size(); j++) {
            TextView textView = new TextView(KKSearchGoodActivity.this);
            textView.setText(alltalist.get(j));
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin=15;
            lp.rightMargin=15;
            lp.topMargin=15;
            lp.bottomMargin=15;
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.rgb(235,235,235));
            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
            textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
            textView.setPadding(25,3,25,3);
            textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
            rl_history.addView(textView,lp);
            textView.setTag(alltalist.get(j));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tapped history term is normally already in historylist, so the stored
                    // string is only rewritten unchanged; it gets a new entry only if historylist
                    // has dropped it.
                    String historystr=sharedPreferences.getString("history","");//获取当前字符串
                    if (historystr.equals("")){
                        historystr=v.getTag().toString();
                        historylist.add(v.getTag().toString());
                    }else {
                        if (!historylist.contains(v.getTag().toString())){
                            historystr=historystr+","+v.getTag().toString();
                            historylist.add(v.getTag().toString());
                        }
                    }
                    editor.putString("history",historystr);
                    editor.commit();
                    // Unlike the hot-word events, the term goes into the event's "name" value
                    // rather than into the event name.
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("name", v.getTag().toString());
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_history_btn", eventValue);
                    Intent intent=new Intent(KKSearchGoodActivity.this,KKSearchGoodResultActivity.class);
                    intent.putExtra("keywords",v.getTag().toString());
                    intent.putExtra("title","搜索结果");
                    startActivity(intent);
                }
            });
        }

    }
    private void getStoreList(String keyword,String status,final String mode){
        if (mode.equals("load")){
            data.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore(true);
            page=1;
            nodata.setVisibility(View.GONE);
        }
        String url = getString(R.string.address_base) + "seller/kick/store/getStoreList.htm";

        // 设置相关参数
        RequestParams params = new RequestParams();
        SortedMap<Object,Object> parameters = new TreeMap<Object,Object>();
        parameters.put("userId", MyApplication.getInstance().getId());
        parameters.put("name", keyword);
        if (!status.equals("")){
            parameters.put("status", status);
        }
        parameters.put("page", ""+page);
        parameters.put("size", ""+size);
        String sign = MyApplication.getInstance().createSign(parameters);
        params.put("userId", MyApplication.getInstance().getId());

        params.put("name", keyword);
        params.put("status", status);
        params.put("type", "");
        params.put("notTypeId", "");
        params.put("page", ""+page);
        params.put("size", ""+size);
        params.put("marId",new PhoneInfoUtils(KKSearchGoodActivity.this).getDeviceid());
        params.put("sign", sign);
        showCustomProgrssDialog();
        RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();

            }
            //获取商店列表
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                System.out.println("搜搜商品:"+response.toString());
                if(!response.optString("code").equals("202")) {

                    if(response.optString("code").equals("200")) {
                        try {
                            JSONArray jsonArray=response.getJSONArray("data");

                            if (jsonArray.length()==0){
                                nodata.setVisibility(View.VISIBLE);
                            }
                            for (int i=0;i<jsonArray.length();i++){
                                final JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                                Ware ware=new Ware();
                                ware.setWareId(jsonObject.optString("id"));
                                ware.setWarePath(jsonObject.optString("path"));
                                ware.setWareClassifyId(jsonObject.optString("type"));
                                ware.setWarePrice(jsonObject.optString("price"));
                                ware.setWareClassify(jsonObject.optString("typeName"));
                                ware.setWareName(jsonObject.optString("title"));
                                ware.setWareStock(jsonObject.optString("quantity"));
                                ware.setWareSize(jsonObject.optString("paSpecification"));
                                ware.setWareStatus(jsonObject.optString("status"));
                                data.add(ware);

                            }
                           adapter.notifyDataSetChanged();

                            //判断是否显示无更多内容
                            if (((page-1)*size+jsonArray.length())==(Integer.valueOf(response.optString("total")))){
                                refreshLayout.setEnableLoadMore(false);
                            }else {
                                page++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideCustomProgressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            }
        });
    }
    public void jumpEditGoodActivity(int item, String fromtag) {



    }
    // 添加商品到自己的分类
    public void addGoodsType(String goodsId) {
        // The signature covers userId, id and typeId, sorted by key in the TreeMap (id, typeId,
        // userId); macId and sign are sent but are not part of the signed set.
        String url = getString(R.string.address_base) + "seller/kick/product/addGoodsType.htm";

        // 设置相关参数
        RequestParams params = new RequestParams();
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("userId", MyApplication.getInstance().getId());
        parameters.put("id", goodsId);
        // typeId comes from the launching intent; it is the category that the chosen ware is added
        // to.
        parameters.put("typeId", getIntent().getStringExtra("typeId"));
        String sign = MyApplication.getInstance().createSign(parameters);

        params.put("userId", MyApplication.getInstance().getId());
        params.put("id", goodsId);
        params.put("typeId", getIntent().getStringExtra("typeId"));
        params.put("macId", new PhoneInfoUtils(KKSearchGoodActivity.this).getDeviceid());
        params.put("sign", sign);
        System.out.println("添加商品到分类参数:" + params);
        RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
            //添加商品到分类
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                System.out.println("添加商品到分类:" + response.toString());
                // Only code "200" closes the screen; "202" and any other code leave it open and
                // show nothing.
                if (!response.optString("code").equals("202")) {

                    if (response.optString("code").equals("200")) {
                        KKSearchGoodActivity.this.finish();

                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // A transport or JSON failure shows the throwable's text, while a failure with a
                // plain-text body shows that body.
                Toast.makeText(KKSearchGoodActivity.this, throwable.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(KKSearchGoodActivity.this, responseString, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Routes a tapped tag or ad by its type string; a type other than "0" to "3" does nothing.
     */
    private void clickType(String title,String type,String url,String artId,String fr,String url_params){

            Intent intent = new Intent();
            // Types "0" and "1" both need a signed-in user (non-empty id); without one the login
            // screen opens instead and the target page is not opened afterwards.
            if (type.equals("0")) {
                if (MyApplication.getInstance().getId().equals("")) {
                    startActivity(new Intent(KKSearchGoodActivity.this, LoginEntryActivity.class));
                    return;
                }
                intent.setClass(KKSearchGoodActivity.this,KKUrlWebViewActivity.class);
                intent.putExtra("url",url);
                // The web view gets "post" as its type and a fixed title, so the title argument is
                // not used here.
                intent.putExtra("type","post");
                intent.putExtra("title","站内咨询");
                startActivity(intent);
            }else if (type.equals("1")){
                if (MyApplication.getInstance().getId().equals("")) {
                    startActivity(new Intent(KKSearchGoodActivity.this, LoginEntryActivity.class));
                    return;
                }
                intent.setClass(KKSearchGoodActivity.this,KKUrlWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("type","post");
                intent.putExtra("title","站内咨询");
                startActivity(intent);
            }else if (type.equals("2")){
                // Type "2" opens the goods detail page for artId, passing fr and url_params on
                // unchanged.
                intent.setClass(KKSearchGoodActivity.this, KKGoodInfoActivity.class);
                intent.putExtra("goodid",artId);
                intent.putExtra("fr",fr);
                intent.putExtra("url_params",url_params);
                startActivity(intent);
            }else if (type.equals("3")){
                intent.setClass(KKSearchGoodActivity.this, KKClassificationActivity.class);
                intent.putExtra("title",title);
                // The category url is built from the base address; for example artId "12" and fr
                // "home" give category.php?id=12&fr=home after the base address.
                intent.putExtra("url",getResources().getString(R.string.address_base_kk) + "category.php"+"?id="+artId+"&fr="+fr);
                intent.putExtra("url_params",url_params);
                startActivity(intent);
            }
        }


}
