/*
 * Runs a product search screen where a typed term, a server-suggested hot term, a keyword tag or
 * an earlier search each lead to another screen. Most paths first record the term in a
 * comma-joined "history" string in the "data_file" preferences. onCreate binds views and listeners
 * through init, and every onResume reloads the server's hot terms, keyword tags and optional ad
 * banner (kk_keywords_tag) and rebuilds the history tags from preferences (kk_getHistory).
 * historylist holds the same terms in memory and is what the duplicate checks consult, so
 * kk_getHistory must fill it before new terms are appended. Keyword tags and the ad go through
 * clickType, which picks a web, product or category screen from a type code; list rows can post
 * addGoodsType when the screen was opened from the goods-type screen.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Fields hold view references, the preference store and paging state shared by init's listeners,
 * the tag click handlers and the HTTP response callbacks.
 */
public class KKSearchGoodTwoActivity extends BaseFragmentActivity {
    /**
     * Backs the list rows; getStoreList calls notifyDataSetChanged on it after each change to
     * data.
     */
    ClassificationListAdapter adapter;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RefreshLayout refreshLayout;
    /**
     * Rows for the list; onItemClick indexes into it by position, so its order must match what the
     * adapter shows.
     */
    ArrayList<Ware> data = new ArrayList<>();
    private  TextView title_searchresult;
    private RelativeLayout rl_layout;
    private ImageView ad_image,search,back,nodata,clearedit;
    private TextView clearhistory;
    private LinearLayout layout_hotsearch,layout_history;
    private EditText search_bg,editText;
    private FlowLayout rl_hot,rl_keywords_tag_list,rl_history ;
    private  RelativeLayout rl_noclick;

    private ListView list;
    /**
     * One-based number of the next page getStoreList asks for; it advances only after a page that
     * leaves rows still to fetch.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as "size" and used in the end-of-list check.
     */
    private  int size = 20;

    /**
     * In-memory copy of the stored history terms, in saved order; the duplicate checks use it, not
     * the stored string.
     */
    private ArrayList<String> historylist=new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_search_goods_two);
        // Logs a "search" analytics event with no extra values each time the activity is created.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search" , null);
        init();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return from another screen, so the tags reflect the
        // server's latest data and any terms saved while away.
        kk_keywords_tag();
        kk_getHistory();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // The navigation bar background image is applied only when a home theme id is set; an
        // empty id keeps the layout's own background.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(),
                    "ck_navBar_bg.png", "ck_navBar_bg.png");
        }
        // sharedPreferences and editor open the same "data_file" store, so a value committed
        // through editor is what later getString calls read back.
        sharedPreferences = getSharedPreferences("data_file", Context.MODE_APPEND);
        editor = getSharedPreferences("data_file", Context.MODE_APPEND).edit();
        ad_image = (ImageView) findViewById(R.id.ad_image);
        // editText and search_bg both look up R.id.search_bg and so hold the same view; the
        // listeners below read the text through either field.
        editText=(EditText)findViewById(R.id.search_bg);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it, while
                // false leaves any other action to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){//IME_ACTION_SEARCH --软键盘搜索
                    // A non-empty term is saved to history before searching; an empty term skips
                    // saving but still opens the results screen with empty keywords.
                    if(search_bg.getText().toString()!=null && !search_bg.getText().toString().equals("") ){
                        String history = sharedPreferences.getString("history", "");
                        // The first term starts the string; later ones are appended after a comma
                        // unless historylist already has them, e.g. stored "shoes" plus a new
                        // "bag" gives "shoes,bag", while searching "shoes" again leaves it
                        // unchanged.
                        if (history.equals("")) {
                            history = editText.getText().toString();
                            historylist.add(editText.getText().toString());
                        } else {

                            if (!historylist.contains(editText.getText().toString())) {
                                history = history + "," + editText.getText().toString();
                                historylist.add(editText.getText().toString());
                            }
                        }
                        // commit writes synchronously, so the updated value is already stored when
                        // the results screen opens or onResume rereads it.
                        editor.putString("history",history);
                        editor.commit();
                    }
                    // The results screen gets a fixed title extra and the typed text as its
                    // keywords.
                    Intent getintent=new Intent(KKSearchGoodTwoActivity.this,KKSearchGoodResultActivity.class);
                    getintent.putExtra("title","搜索结果");
                    getintent.putExtra("keywords",editText.getText().toString());
                    startActivity(getintent);
                    return true;
                }
                return false;
            }
        });
        clearhistory=(TextView)findViewById(R.id.clearhistory);
        clearhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes an empty string rather than removing the key; kk_getHistory
                // treats an empty value as no history.
                editor.putString("history", "");
                editor.commit();
                clearhistory.setVisibility(View.GONE);
                historylist.clear();
                // With the list now empty, getHistoryLayout removes every history tag and hides
                // the history section.
                getHistoryLayout(historylist);
            }
        });
        nodata = (ImageView)findViewById(R.id.nodata);
        title_searchresult = (TextView) findViewById(R.id.title_searchresult);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen only when the result title is hidden; otherwise it first
                // swaps the title out and shows the search box again.
                if (title_searchresult.getVisibility()== View.GONE){
                    finish();
                }else {
                    title_searchresult.setVisibility(View.GONE);
                    search_bg.setVisibility(View.VISIBLE);
                }

            }
        });

        list = (ListView) findViewById(R.id.list);
        // The list shows rows from adapter and data.
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps do anything only when the launching intent's "from" extra names the
                // goods-type screen; then the tapped row's ware id is posted by addGoodsType.
                if(getIntent().getStringExtra("from") != null
                        && getIntent().getStringExtra("from").equals("GoodsInHouseAddTypeActivity")){
                    addGoodsType(data.get(position).getWareId());//分类中添加商品
                }
            }
        });

        refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off; load-more stays on and getStoreList switches it off once
        // the last page arrives.
        refreshLayout.setEnableRefresh(false);

        search = (ImageView)findViewById(R.id.search);
        // The search button repeats the keyboard search path: it saves a non-empty term to history
        // and opens the results screen, and also logs its own "search_btn" event.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_btn" , null);

                if(search_bg.getText().toString()!=null && !search_bg.getText().toString().equals("") ){
                    String history = sharedPreferences.getString("history", "");
                    if (history.equals("")) {
                        history = editText.getText().toString();
                        historylist.add(editText.getText().toString());
                    } else {

                        if (!historylist.contains(editText.getText().toString())) {
                            history = history + "," + editText.getText().toString();
                            historylist.add(editText.getText().toString());
                        }
                    }
                    editor.putString("history",history);
                    editor.commit();
                }

                Intent getintent=new Intent(KKSearchGoodTwoActivity.this,KKSearchGoodResultActivity.class);
                getintent.putExtra("title","搜索结果");
                getintent.putExtra("keywords",editText.getText().toString());
                startActivity(getintent);
            }
        });

        rl_noclick = (RelativeLayout)findViewById(R.id.rl_noclick);

         // search_bg and the tag containers are bound here, after the listeners are set; the
         // listeners read these fields only when triggered, after init has returned.
         search_bg = (EditText)findViewById(R.id.search_bg);
         rl_hot = (FlowLayout)findViewById(R.id.rl_hot);
         rl_keywords_tag_list = (FlowLayout)findViewById(R.id.rl_keywords_tag_list);
         layout_hotsearch = (LinearLayout)findViewById(R.id.layout_hotsearch);
         rl_history = (FlowLayout)findViewById(R.id.rl_history);
         layout_history = (LinearLayout)findViewById(R.id.layout_history);

    }
    /**
     * On API 21 and up, clears the translucent flag, lets content lay out under the status bar and
     * paints the bar transparent. On API 19 and 20 it sets the translucent status flag instead.
     * Below 19 it changes nothing.
     */
    private void  setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor( Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Posts fixed guest, currency, version and app type values, and on a response with "error" 0
     * shows the hot search section. It rebuilds the hot terms and keyword tags and shows or hides
     * the ad image.
     */
    private void  kk_keywords_tag(){
        String url =getResources().getString(R.string.address_base_kk)+  //调接口
                "keywords_tag.php" ;
        RequestParams map = new RequestParams();
        map.put("guest", "1");

        map.put("currency", "USD");
        map.put("version_number",getResources().getString(R.string.version_number));
        map.put("app_type","2");

        System.out.println("卡客更多推荐:"+map.toString());
        // The request runs asynchronously, so views are filled in the callbacks; a later onResume
        // can send another request while this one is pending.
        RestClient.asyPost(KKSearchGoodTwoActivity.this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                //解析这个json得到这个集合,然后给他设置值
                System.out.println("卡客更多推荐:"+response.toString());
                // A non-zero or absent "error" field leaves every section as it was; a missing
                // field reads as 0 through optInt.
                if ((response.optInt("error")) == 0){
                    layout_hotsearch.setVisibility(View.VISIBLE);
                    JSONObject jo_content = null;
                    // A list the content lacks stays empty, and so does any list read after it.
                    JSONArray ja_searchkeywords = new JSONArray();
                    JSONArray ja_keyword = new JSONArray();
                    try {
                        jo_content = response.getJSONObject("content");
                        ja_searchkeywords =  jo_content.getJSONArray("searchkeywords");  //热销
                        ja_keyword =  jo_content.getJSONArray("keywords_tag_list");

                        //广告动态显示
                        JSONObject jo_ad =  jo_content.getJSONObject("ad_img");

                        // The ad is shown only when the ad object has more than five keys;
                        // otherwise the image is hidden. If "ad_img" is missing, the exception
                        // skips this and the image keeps its previous visibility.
                        if( jo_ad.length()>5){
                            MyApplication.getInstance().loadBitmaps(ad_image, jo_ad.optString("image"), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
                            ad_image.setVisibility( View.VISIBLE);
                            ad_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_miaosha" , null);
                                    // A tap on the ad routes through clickType with the ad's own
                                    // name, type code, url, id, fr and url_params fields.
                                    clickType(jo_ad.optString("name"),
                                            jo_ad.optString("app_tag_type"),
                                            jo_ad.optString("app_tag_url"),
                                            jo_ad.optString("info_id"),
                                            jo_ad.optString("fr"),
                                            jo_ad.optString("url_params"));
                                }
                            });
                        }else {
                            ad_image.setVisibility( View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //热销
                    rl_hot.removeAllViews();
                    // rl_hot was emptied just before this loop, so each reload replaces the tags
                    // instead of stacking them; one tag is added per string in searchkeywords.
                    for(int i=0;i<ja_searchkeywords.length();i++){
                        final TextView textView = new TextView(KKSearchGoodTwoActivity.this);
                        try {
                            textView.setText(ja_searchkeywords.getString(i));
                            // Every tag gets a 15-pixel margin on each side so that FlowLayout
                            // spaces neighbours apart.
                            FlowLayout.MarginLayoutParams  lp = new FlowLayout.MarginLayoutParams (
                                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin=15;
                            lp.rightMargin=15;
                            lp.topMargin=15;
                            lp.bottomMargin=15;
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundColor(Color.rgb(235,235,235));
                            textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
                            textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen60dp));
                            textView.setPadding(25,3,25,3);
                            textView.setHeight(getResources().getDimensionPixelSize(R.dimen.dimen30dp));
                            rl_hot.addView(textView,lp);


                            textView.setText(ja_searchkeywords.getString(i));  //热销
                            // The tag stores the term so the shared click handler can read it from
                            // the tapped view.
                            textView.setTag(ja_searchkeywords.getString(i));
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.out.println("tuuyuu====="+v.getTag().toString());
                                    // A hot term is saved to history with the same first-term and
                                    // duplicate rules as a typed search. Its analytics event name
                                    // carries the term, e.g. "search_more_shoes", and the tap
                                    // always opens the results screen.
                                    String history = sharedPreferences.getString("history", "");

                                    if (history.equals("")) {
                                        history = v.getTag().toString();
                                        historylist.add(v.getTag().toString());
                                    } else {

                                        if (!historylist.contains(v.getTag().toString())) {
                                            history = history + "," + v.getTag().toString();
                                            historylist.add(v.getTag().toString());
                                        }
                                    }
                                    editor.putString("history",history);
                                    editor.commit();
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_more_"+v.getTag().toString() , null);
                                    Intent getintent=new Intent(KKSearchGoodTwoActivity.this,KKSearchGoodResultActivity.class);
                                    getintent.putExtra("keywords",v.getTag().toString());
                                    getintent.putExtra("title","搜索结果");
                                    startActivity(getintent);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Keyword tags are rebuilt from scratch the same way; each array element is an
                    // object whose "keywords_tag" is the label and whose other fields drive
                    // clickType.
                    rl_keywords_tag_list.removeAllViews();
                    System.out.println("卡客ja_keyword:"+ja_keyword.length());
                    for(int i=0;i<ja_keyword.length();i++){
                        try {
                            final JSONObject jo_keyword = (JSONObject)ja_keyword.get(i);
                            final TextView textView = new TextView(KKSearchGoodTwoActivity.this);
                            textView.setText(jo_keyword.optString("keywords_tag"));
                            FlowLayout.MarginLayoutParams  lp = new FlowLayout.MarginLayoutParams (
                                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin=15;
                            lp.rightMargin=15;
                            lp.topMargin=15;
                            lp.bottomMargin=15;
                            textView.setTextColor(getResources().getColor(R.color.black));
                            textView.setGravity(Gravity.CENTER);

                            // Tags alternate between two background colours by index, even indexes
                            // taking the first.
                            if(i%2 == 0){
                                textView.setBackgroundColor(Color.rgb(229,246,254));
                            }else{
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
                                    // Like hot terms, keyword tags are saved to history, but a tap
                                    // then goes through clickType with the tag's own routing
                                    // fields instead of opening the results screen directly.
                                    String history = sharedPreferences.getString("history", "");

                                    if (history.equals("")) {
                                        history = v.getTag().toString();
                                        historylist.add(v.getTag().toString());
                                    } else {

                                        if (!historylist.contains(v.getTag().toString())) {
                                            history = history + "," + v.getTag().toString();
                                            historylist.add(v.getTag().toString());
                                        }
                                    }
                                    editor.putString("history",history);
                                    editor.commit();
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_keywords_btn_"+v.getTag().toString() , null);

                                    clickType(v.getTag().toString(),
                                            jo_keyword.optString("app_tag_type"),
                                            jo_keyword.optString("app_tag_url"),
                                            jo_keyword.optString("info_id"),
                                            jo_keyword.optString("fr"),
                                            jo_keyword.optString("url_params"));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Both failure callbacks do nothing, so the tags and ad from the previous successful
            // load stay on screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    };

    /**
     * Rebuilds historylist from the stored string and redraws the history tags. The clear control
     * is shown only when something is stored.
     */
    private void kk_getHistory(){

        String history = sharedPreferences.getString("history", "");
        System.out.println("tuuyuu 本地保存的历史搜索:"+history);
        // historylist is cleared before refilling so that repeated onResume calls don't duplicate
        // entries.
        historylist.clear();
        if (!history.equals("")) {
            clearhistory.setVisibility(View.VISIBLE);
            // The stored string is split on commas, e.g. "shoes,bag" becomes two tags in saved
            // order, so each comma-separated piece comes back as its own entry.
            String[] histroys = history.split(",");
            for (int i = 0; i < histroys.length; i++) {
                historylist.add(histroys[i]);
            }
        }else{
            clearhistory.setVisibility(View.GONE);
        }
        getHistoryLayout(historylist);
    }
    /**
     * Hides the history section when values is empty, then replaces rl_history's children with one
     * tappable tag per entry. Callers in this class pass historylist itself, so the click
     * handler's additions land in that shared list.
     */
    private void  getHistoryLayout(ArrayList<String> values){
        if(values.size() == 0){
            layout_history.setVisibility(View.GONE);
        }else{
            layout_history.setVisibility(View.VISIBLE);
        }
        rl_history.removeAllViews();
        for(int i=0;i<values.size();i++){
            final TextView textView = new TextView(KKSearchGoodTwoActivity.this);
            textView.setText(values.get(i));
            FlowLayout.MarginLayoutParams lp = new FlowLayout.MarginLayoutParams (
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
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
            textView.setTag(values.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the tapped term already sits in values, a non-empty stored string
                    // stays unchanged, yet it is still committed before the analytics event and
                    // the results screen.
                    String history = sharedPreferences.getString("history", "");
                    if (history.equals("")) {
                        history = v.getTag().toString();
                        values.add(v.getTag().toString());
                    } else {

                        if (!values.contains(v.getTag().toString())) {
                            history = history + "," + v.getTag().toString();
                            values.add(v.getTag().toString());
                        }
                    }
                    editor.putString("history",history);
                    editor.commit();
                    // Unlike the other tag events, the history tap logs a fixed event name and
                    // passes the term as a "name" value.
                    Map<String, Object> dataValues=new HashMap();
                    dataValues.put("name",v.getTag().toString());
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "search_history_btn" , dataValues);
                    Intent getintent=new Intent(KKSearchGoodTwoActivity.this,KKSearchGoodResultActivity.class);
                    getintent.putExtra("keywords",v.getTag().toString());
                    getintent.putExtra("title","搜索结果");
                    startActivity(getintent);
                }
            });
        }
    }


    /**
     * Fetches one page of ware rows matching name and optional status into data. action "load"
     * first resets data, paging and the empty marker; any other action appends the next page.
     */
    private void getStoreList(String name,String type, String action) {
        if(action.equals("load")){
            data.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore(true);
            // Resetting page to 1 and re-enabling load-more makes "load" start a fresh listing
            // even after an earlier one reached its end.
            page = 1;
            nodata.setVisibility(View.GONE);
        }
        String url =getString(R.string.address_base) +
                "seller/kick/store/getStoreList.htm";
        RequestParams params = new RequestParams();
        // The signature is computed over a TreeMap, so keys go into createSign in sorted order
        // whatever order they were put in.
        SortedMap map = new TreeMap();
        map.put("userId", MyApplication.getInstance().getId());
        map.put("name",name);
        // status is signed only when non-empty but is always sent in params, even as an empty
        // value.
        if(!type.equals("")){
            map.put("status",type);
        }
        map.put("page",""+page);
        map.put("size",""+size);
        String sign =MyApplication.getInstance().createSign(map);

        // type, notTypeId and marId are sent but are not part of the signed map.
        params.put("userId", MyApplication.getInstance().getId());
        params.put("name",name);
        params.put("status",type);
        params.put("type","");
        params.put("notTypeId","");
        params.put("page",""+page);
        params.put("size",""+size);
        params.put("marId",new PhoneInfoUtils(this).getDeviceid() );
        params.put("sign",sign);

        // The progress dialog is hidden in every callback branch below, including both failures.
        showCustomProgrssDialog();
        RestClient.asyPost(getApplicationContext(), url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        //解析这个json得到这个集合,然后给他设置值
                        System.out.println("搜搜商品:"+response.toString());
                        // Code "202" and any code other than "200" skip parsing; only "200" reads
                        // the "data" array.
                        if (response.optString("code").equals("202")) {
                        }else if(response.optString("code").equals("200")){
                            try {
                                JSONArray array = response.getJSONArray("data");
                                // An empty page shows the no-data image, but rows already in data
                                // from earlier pages are kept.
                                if(array.length() == 0){
                                    nodata.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    Ware ware = new Ware();
                                    ware.setWareId(object.optString("id"));
                                    ware.setWarePath(object.optString("path"));
                                    ware.setWareClassifyId(object.optString("type"));
                                    ware.setWarePrice(object.optString("price"));
                                    ware.setWareClassify(object.optString("typeName"));
                                    ware.setWareName(object.optString("title"));
                                    ware.setWareStock(object.optString("quantity"));
                                    ware.setWareSize(object.optString("paSpecification"));
                                    ware.setWareStatus(object.optString("status"));
                                    data.add(ware);
                                }
                                adapter.notifyDataSetChanged();
                                // Load-more stops when rows received so far equal "total". With
                                // page 2, size 20, 15 rows and total 35, 20 + 15 = 35, so it
                                // stops; with total 50 it goes to page 3 instead.
                                if((page-1) * size + array.length() == Integer.valueOf(response.optString("total"))){
                                    refreshLayout.setEnableLoadMore(false);
                                }else{
                                    page = page + 1;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Both refresh and load-more indicators are finished whatever the code
                        // was, so a pending gesture never stays spinning.
                        hideCustomProgressDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    // On either failure a long network-error toast is shown and data and page stay
                    // as they were, so a retry asks for the same page.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {

                        hideCustomProgressDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        hideCustomProgressDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail),
                                Toast.LENGTH_LONG).show();
                    }
                });

    }

    public void  jumpEditGoodActivity(int index ,String from){

    }

    /**
     * 分类中添加商品
     * */
    public void addGoodsType(String id) {
        // Signs userId, the ware id and the launching intent's "typeId" extra, posts them with the
        // device id, and closes the screen when the server answers with code "200".
        String url = getString(R.string.address_base)
                + "seller/kick/product/addGoodsType.htm";
        RequestParams params = new RequestParams();
        SortedMap map = new TreeMap();
        map.put("userId", MyApplication.getInstance().getId());
        map.put("id", id);
        map.put("typeId", getIntent().getStringExtra("typeId"));
        String sign = MyApplication.getInstance().createSign(map);

        params.put("userId", MyApplication.getInstance().getId());
        params.put("id", id);
        params.put("typeId", getIntent().getStringExtra("typeId"));
        params.put("macId", new PhoneInfoUtils(this).getDeviceid());
        params.put("sign", sign);
        System.out.println("添加商品到分类参数:"+params);
        RestClient.asyPost(this, url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        System.out.println("添加商品到分类:"+response.toString());
                        // Code "202" and any other non-"200" code leave the screen open with no
                        // message.
                        if (response.optString("code").equals("202")) {

                        }else if(response.optString("code").equals("200")){
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Failures toast the exception text or the raw response body and keep the
                        // screen open for another try.
                        Toast.makeText(KKSearchGoodTwoActivity.this , throwable.toString(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(KKSearchGoodTwoActivity.this , responseString,Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Opens the screen named by the type code. Codes "0" and "1" open the web view with url when a
     * user id is set and the login screen otherwise. "2" opens product details for goodId, and "3"
     * opens a category page. Any other code does nothing.
     */
    private  void  clickType(String name,String  type, String url,String goodId ,String fr,String url_params){
        Intent intent = new Intent();
        if(type.equals("0")){//链接
            // An empty user id means no login, so the login screen opens and the return skips the
            // web view.
            if(MyApplication.getInstance().getId().equals("")){
                startActivity(new Intent(this, LoginEntryActivity.class));
                return;
            }else{
                intent.setClass(this, KKUrlWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("type","post");
                intent.putExtra("title","站内咨询");
                startActivity(intent);
            }
        }else if(type.equals("1")){//调用客服
            if(MyApplication.getInstance().getId().equals("")){
                startActivity(new Intent(this, LoginEntryActivity.class));
                return;
            }else{
                intent.setClass(this, KKUrlWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("type","post");
                intent.putExtra("title","站内咨询");
                startActivity(intent);
            }
        }else if(type.equals("2")){//商品详情
            // fr and url_params are passed along unchanged for the details screen to use.
            intent.setClass(this,KKGoodInfoActivity.class);
            intent.putExtra("goodid",goodId);
            intent.putExtra("fr",fr);
            intent.putExtra("url_params",url_params);
            startActivity(intent);
        }else if(type.equals("3")){//商品分类

            intent.setClass(this,KKClassificationActivity.class);
            intent.putExtra("title",name);
            // The category URL is built from the base address with the id and fr as query values,
            // e.g. goodId "12" and fr "a" give "category.php?id=12&fr=a" after the base.
            intent.putExtra("url",getResources().getString(R.string.address_base_kk)+"category.php?id="+goodId+"&fr="+fr);
            intent.putExtra("url_params",url_params);
            startActivity(intent);
        }
    }
}
