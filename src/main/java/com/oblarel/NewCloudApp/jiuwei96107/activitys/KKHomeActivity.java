/*
 * Builds a four-tab container activity whose tabs launch KKIndexActivity, KKSearchGoodTwoActivity,
 * KKCartActivity and KKMyActivity. onCreate sets the window flags, inflates the layout and calls
 * initView, which pairs each index across bottomMenuImages, bottomMenuTexts and intents to create
 * one tab. Each tab's tag is its localized label, so setTabByTag, the UI listener registered in
 * onCreate and the tab-change listener all work with those label strings. When MyApplication
 * reports a non-empty theme home id, tab icons and the bar background are loaded from that theme's
 * folder on external storage instead of bundled drawables. Back presses, window dimming, keyboard
 * hiding and per-tab analytics events are handled here too.
 */
package com.oblarel.NewCloudApp.jiuwei96107.activitys;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.common.AppManager;
import com.oblarel.NewCloudApp.jiuwei96107.interfaces.ListenerManager;
import com.oblarel.NewCloudApp.jiuwei96107.interfaces.UpdateUIListener;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKCartActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKIndexActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKMyActivity;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKSearchGoodTwoActivity;
import com.oblarel.NewCloudApp.jiuwei96107.utils.SDCartUtils;
import com.oblarel.NewCloudApp.jiuwei96107.widgets.CustomeMovebutton;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 首页界面：主页、搜索、购物车、我的
 */
public class KKHomeActivity extends TabActivity {
    /**
     * Assigned in onCreate, so it holds the most recently created instance and gives static access
     * to methods such as setTabByTag and the shadow helpers; no shown code clears it.
     */
    public static KKHomeActivity instance = null;
    // bottom TabBar 底部menu 图片
    private int[] bottomMenuImages = {
            R.drawable.home_tab_main_selector, R.drawable.home_tab_search_selector,
        R.drawable.home_tab_cart_selector, R.drawable.home_tab_personal_selector};

    // bottom TabBar 底部menu 文字
    public static String[] bottomMenuTexts;

    //按两次返回退出
    private long exitTime = 0;
    // 定义一个布局
    private LayoutInflater layoutInflater;

    /**
     * Tab content intents, index-aligned with bottomMenuImages and bottomMenuTexts; initView adds
     * exactly four, which matches the loop bound bottomMenuImages.length, so all three must keep
     * the same length.
     */
    ArrayList<Intent> intents;

    private LinearLayout layout_network;
    private TextView renetworkbtn;

    /**
     * 定义标签主机
     */
    private static TabHost tabHost;

    private CustomeMovebutton CustomeMovebutton;

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);

        setStatusBarFullTransparent();
        setContentView(R.layout.activity_home);
        instance = this;
        // layoutInflater must be set before initView, because initView calls setTabItemView, which
        // inflates every tab indicator with it; swapping these two lines would throw a
        // NullPointerException.
        layoutInflater = LayoutInflater.from(KKHomeActivity.this);
        initView();

        // Lets other code switch tabs: updateHomeActivity treats its argument as a tab tag, so it
        // must be one of the localized labels in bottomMenuTexts; the network and cart callbacks
        // do nothing here.
        ListenerManager.addUpdateUIListener(new UpdateUIListener() {

        public void updateNet(Boolean is_network) {
        }

        @Override
        public void updateHomeActivity(String url) {
            setTabByTag(url);
        }

        @Override
        public void updateCartCount(int count) {
        }

    });
    }
    /**
     * 让状态栏透明
     */
    @SuppressLint("InlinedApi")
    private void setStatusBarFullTransparent(){
        // On API 21 and up the status bar is made fully transparent with content laid out
        // underneath it; on 19 and 20 only the translucent status and navigation flags are
        // available; below 19 the window is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//21表示5.0
            // On 21+ the translucent flag must be cleared, or the system keeps its own tinted
            // status bar and setStatusBarColor has no visible effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }

    @Override
	protected void onResume() {
        super.onResume();
        System.out.println("卡客onresume");
        // 首次 onResume 之后才刷新各个 tab 的样式
        if (isoncreate == 1) {

            for (int i = 0; i < bottomMenuImages.length; i++) {

            	System.out.println("卡客onresume settab");

                setTabItemView(i);
            }
        }

        // Set only after the check, so the first resume, which directly follows onCreate where
        // initView already built every indicator, is skipped.
        isoncreate = 1;
    }

    /**
     * 0 until the first onResume has run, then 1 for the life of the activity.
     */
    private int isoncreate = 0;


    /**
     * 设置单个 tabItem View 的样式
     *
     * @param position 索引
     * @return
     */
    @SuppressLint("InflateParams")
    private View setTabItemView(int position) {
        // position must be 0 to 3, since it indexes bottomMenuImages and bottomMenuTexts, and
        // bottomMenuTexts must already be filled by initView.
        View tabItemView = null;
        // An empty theme home id selects the bundled selector drawables; any other id switches to
        // the tab_item_view2 layout and loads this position's off and on image pair from that
        // theme's folder through loadThemeFromSD.
        if (MyApplication.getInstance().getThemeHomeId().equals("")){
        tabItemView = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) tabItemView.findViewById(R.id.imageview);
        imageView.setImageResource(bottomMenuImages[position]);
        }else{
        	tabItemView = layoutInflater.inflate(R.layout.tab_item_view2, null);

            ImageView imageView = (ImageView) tabItemView.findViewById(R.id.imageview);

          //home-缺省图, home-选择图, 购物车-缺省图 , 购物车-选择图, 用户中心-默认, 用户中心-选中 

            if (position == 0) {
            	MyApplication.getInstance().loadThemeFromSD(imageView,MyApplication.getInstance().getThemeHomeId(),"ck_btm_icn_home_off@3x.png","ck_btm_icn_home_on@3x.png");
            }
            if (position == 1) {
            MyApplication.getInstance().loadThemeFromSD(imageView,MyApplication.getInstance().getThemeHomeId(),"ck_btm_icn_search_off@3x.png","ck_btm_icn_search_on@3x.png");
            }
            if (position == 2) {
            	MyApplication.getInstance().loadThemeFromSD(imageView,MyApplication.getInstance().getThemeHomeId(),"ck_btm_icn_shop_off@3x.png","ck_btm_icn_shop_on@3x.png");
            }
            if (position == 3) {
            	MyApplication.getInstance().loadThemeFromSD(imageView,MyApplication.getInstance().getThemeHomeId(),"ck_btm_icn_user_off@3x.png","ck_btm_icn_user_on@3x.png");
            }
           
        }
        // Both layouts must contain R.id.textview; the label set here is the same string initView
        // uses as the tab's tag.
        TextView textView = (TextView) tabItemView.findViewById(R.id.textview);
        textView.setText(bottomMenuTexts[position]);
        return tabItemView;
    }

    private void initView() {

        // These four labels double as tab tags, so every tag lookup compares against these
        // localized strings; the array is static and is rebuilt each time initView runs.
        bottomMenuTexts = new String[]{getResources().getString(R.string.home_menu_text_main),
                getResources().getString(R.string.home_ordersearch_tab),
                getResources().getString(R.string.home_storemanager_tab),
                getResources().getString(R.string.home_menu_text_more),};

        // getTabHost depends on the content view set in onCreate, which is why initView is called
        // only after setContentView.
        tabHost = getTabHost();
        Intent mainIntent = new Intent(this, KKIndexActivity.class);
        Intent searchIntent = new Intent(this, KKSearchGoodTwoActivity.class);
        Intent cartIntent = new Intent(this, KKCartActivity.class);
        Intent personalIntent = new Intent(this, KKMyActivity.class);
        intents = new ArrayList<Intent>();
        intents.add(mainIntent);
        intents.add(searchIntent);
        intents.add(cartIntent);
        intents.add(personalIntent);

        // Each iteration pairs index i across three sources: the indicator from setTabItemView(i),
        // the content intents.get(i) and the tag bottomMenuTexts[i]; for example i = 2 yields the
        // cart intent under the third label.
        for (int i = 0; i < bottomMenuImages.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(bottomMenuTexts[i]).setIndicator(setTabItemView(i));
            tabSpec.setContent(intents.get(i));
            tabHost.addTab(tabSpec);
        }
        // Selected before the change listener is attached, so this initial selection logs no
        // analytics event.
        tabHost.setCurrentTabByTag(bottomMenuTexts[0]);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // 切换 tab 时收起软键盘
                View focus = getCurrentFocus();
                // The keyboard is hidden only when some view holds focus, because the window token
                // comes from that view.
                if (focus != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Tabs are told apart by their label tags; each branch logs a named event through
                // AppsFlyerLib's trackEvent with no extra values.
                if (tabId.equals(bottomMenuTexts[0])) {
                    tabHost.setCurrentTabByTag(bottomMenuTexts[0]);
                    System.out.println("归因：tabBar_home");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "tabBar_home", null);

                } else if (tabId.equals(bottomMenuTexts[1])) {
                	System.out.println("归因：tabBar_search");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "tabBar_search", null);
                	tabHost.setCurrentTabByTag(bottomMenuTexts[1]);
                } else if (tabId.equals(bottomMenuTexts[2])) {
                	System.out.println("归因：tabBar_shopingcart");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "tabBar_shopingcart", null);
                    tabHost.setCurrentTabByTag(bottomMenuTexts[2]);
                } else if (tabId.equals(bottomMenuTexts[3])) {
                	System.out.println("归因：tabBar_personal");
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "tabBar_personal", null);
                }
            }
        });
        // With a theme set, the bar background is decoded from the SD path plus "theme/", the id
        // and "/jieya/ck_tabBar_bg.png"; for id "7" that is <sd>/theme/7/jieya/ck_tabBar_bg.png.
        // decodeFile returns null when the file is absent or unreadable.
        if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
            //设置底部bar背景
            Bitmap normalBitmap = BitmapFactory.decodeFile(SDCartUtils.getSdPath()+"theme/"+MyApplication.getInstance().getThemeHomeId()+"/jieya/ck_tabBar_bg.png");

            Bitmap selectedBitmap = BitmapFactory.decodeFile(SDCartUtils.getSdPath()+"theme/"+MyApplication.getInstance().getThemeHomeId()+"/jieya/ck_tabBar_bg.png");



            tabHost.getTabWidget().setBackgroundDrawable( MyApplication.getInstance().getThemeDrawable(normalBitmap,selectedBitmap));

        }
    }
    /**
     * Asks the server's kake_info.php?step=kefu endpoint which customer-service channel to use and
     * opens it; the post is asynchronous, so the chat screen is started from the success callback.
     */
    private void getKefu(){

    	RestClient.asyPost(this,getString(R.string.address_base_kk)+"kake_info.php?step=kefu", null, new JsonHttpResponseHandler(){
			
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {	

				System.out.println("卡客客服类型"+response.toString());
				
                		// kefu_type "1" opens the chat screen built by MQIntentBuilder; any other
                		// value, including a missing field (optString then gives ""), opens the
                		// Unicorn service screen with a fixed title.
                		if(response.optString("kefu_type").equals("1")){
					    Intent intent = new MQIntentBuilder(KKHomeActivity.this)
                        .build();
                startActivity(intent);
	}else{
			ConsultSource source = new ConsultSource("", "", "custom information string");
        Unicorn.openServiceActivity(KKHomeActivity.this, "卡客客服为您服务", source);
	}

		
			
			}
		
		
		
		@Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, JSONObject errorResponse) {
			// Both failure overloads show the same long toast, one for a JSON error body and one
			// for a plain-text body.
			Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
        }
		
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
		Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
    }
    

});
    
    }

    /**
     * 通信接口：处理不同的 tab 页跳转动作(用于 tab 页之间跳转时)
     *
     * @param tag
     */
    public void setTabByTag(String tag) {
        // The tag must be one of bottomMenuTexts; TabHost leaves the current tab unchanged when no
        // tab has that tag.
        tabHost.setCurrentTabByTag(tag);
    }

    /**
     * 双击返回键退出
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down action is intercepted and consumed; every other key event goes
        // to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. Example: a press at
            // t = 10000 ms stores exitTime 10000; a second press at 11500 (gap 1500) finishes and
            // ends the process, while one at 12500 (gap 2500) shows the toast again and restarts
            // the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_exit),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Terminates the whole process after finish, so the tab activities and all
                // in-memory app state go with it.
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private int cartCount = 0;

    /**
     * 窗口背景变暗
     */
    public void showPopwindowShadow() {
        // Alpha 0.5 on the window attributes makes the entire window half transparent, not just a
        // backdrop; hidePopwindowShadow must be called afterwards to restore full opacity with
        // alpha 1.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
    }

    /**
     * 恢复窗口背景
     */
    public void hidePopwindowShadow() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

}
