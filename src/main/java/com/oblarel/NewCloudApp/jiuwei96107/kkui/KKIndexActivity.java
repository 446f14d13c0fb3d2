/*
 * Builds and runs the shop's home screen. On creation it inflates a pull-to-refresh scroll page
 * and checks the app version with the server; only when no newer version is offered does it ask
 * whether to show an activity popup. getIndex posts the home request, and its success handler
 * fills each section (banner slideshow, news flipper, icon buttons, game grids, temporary ad,
 * promotion countdown, paged "more games" list) from its own key of the JSON reply. onResume
 * empties every dynamic container and reloads from page one when the stored user id has changed,
 * and a background thread posts a tick each second to a main-thread handler that runs the
 * promotion countdown and the unread-chat badge. Taps on the server-built tiles go through
 * clickType, which picks a web, goods or category page from the item's url tag.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KefuSignActivity;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.SignActivity;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.utils.AlxGifHelper;
import com.oblarel.NewCloudApp.jiuwei96107.widgets.MyPullToRefreshScrollView;
import com.oblarel.NewCloudApp.jiuwei96107.widgets.SlideShowView;
import com.oblarel.NewCloudApp.jiuwei96107.wxapi.LoginEntryActivity;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class KKIndexActivity extends BaseFragmentActivity implements  View.OnClickListener {

	/**
	 * Headline flipper: getIndex appends one inflated view per news item, and onResume removes
	 * them all when the user id changes.
	 */
	ViewFlipper vf;
	private SlideShowView slideView;
	private RelativeLayout contain_moregames,contain_linshi;
	private RelativeLayout contain_hot_game,contain_helpplay,contain_stream,contain_promition;
	private LinearLayout layout_btns,specialLayout,layout_purchase;
	private LinearLayout contain_layout1,contain_layout2,contain_layout3,contain_layout4;
	/**
	 * Display width in pixels, read in findViewById; createView sizes the banner from it, while
	 * the section builders in getIndex use MyApplication's own screen width.
	 */
	int screen_width;
	private RelativeLayout rl_shouyou;
	private TextView label_jbandsecond,label_second;
	private RelativeLayout rl_shouyou_two;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private TextView tv_cartcount,search_text;
	private TextView currentshop;
	private int statusHeight;
	private ImageView index_icon_1, index_icon_2, index_icon_3, index_icon_4, search_layout, index_icon_sign, index_icon_joinmoney, index_icon_score, index_cart, index_icon_wdjf,index_icon_ljzx,index_icon_sendself;
	private RelativeLayout index_top_layout;
	private ImageView loadimg,help,search_img;
	private TextView loadtext,tv_locationAddress,helpsum,renetworkbtn,second_day,tv_second1,tv_second2,tv_second3;
	TextView more,tv_tian;
    private AlertDialog confirmDeleteDialog = null;
    private AlertDialog confirmDeleteDialog_update = null;
	private LinearLayout secondlayout,layout_title_dpjx,layout_network;
	private RelativeLayout indexlayout_bg, indexlayout, layout_index, index_gray_location_bg, layout_index_location, layout_index_location_msg,layout_news,rl_layout;
    private String location_lon ="",location_lat ="";
    private MyPullToRefreshScrollView mPullMyScrollView = null;
    private Boolean flag_sign = true;
    /**
     * Millisecond timestamps, kept as strings, taken when getIndex sends its request and when the
     * reply arrives; kk_user_request posts both values.
     */
    private String sjc_start,sjc_end;
    ArrayList<JSONObject> hotsell_warelist = new ArrayList<JSONObject>();
    ArrayList<JSONObject> hotsell_purchaselist = new ArrayList<JSONObject>();
    ArrayList<JSONObject> hotsell_jb = new ArrayList<JSONObject>();
    private ProgressDialog mProgressDialog;
	private Boolean isLocation = false;
	/**
	 * Seconds left on the promotion countdown; set from the reply's end and now timestamps, and
	 * lowered by one on each handler tick until it reaches zero.
	 */
	private int seckilltime = 0 ;
	/**
	 * Becomes true once a promotion object has been parsed; until then the handler leaves the
	 * countdown alone, and nothing in this class sets it back to false.
	 */
	private Boolean isBeginseckill = false;
	private Boolean isFreshOnce = true;
	private int curentpage = 0;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set to this activity in onCreate and used as the Context for the update and notice dialogs
	 * and for the notice, statistics and login requests.
	 */
	public static KKIndexActivity instance;
	/**
	 * Running total of "more games" tiles across all loaded pages, and the row count derived from
	 * it that sets the container height; onResume resets both on a user change.
	 */
	int count_moregames = 0,rl_attr_moregame_height = 0;
	/**
	 * Page of the "more games" list to request next: it starts at 1, each pull from the bottom
	 * adds one, and a user change resets it to 1.
	 */
	private int page = 1;
	/**
	 * User id seen at the last check; onResume compares it with the current id to detect a login
	 * or logout.
	 */
	private String isLog;
	private Boolean isFirstCreate = true;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_index);
			// Assigned before findViewById runs, because kk_login, called from there for a
			// logged-in user, posts with instance as its context.
			instance =  KKIndexActivity.this;
			findViewById();
			// The thread only posts ticks; the countdown and badge work run on the main thread
			// inside handler.
			thread = new Thread(new MyThread()); //onDestroy 时中断
			thread.start();
			// The customer-service guide screen opens only while the stored flag is "0"; setting
			// it to "1" right after makes later launches skip it.
			if (MyApplication.getInstance().getKefuYDShow().equals("0")){
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), KefuSignActivity.class);
                startActivity(intent);
                MyApplication.getInstance().setKefuYDShow("1");
            }
			// The activity popup check (alertActivity) is started from this request's reply, so it
			// waits until the version check has answered.
			kk_checkversion();
            // Snapshot of the user id for onResume's change check; findViewById has already
            // started getIndex with this same id.
            isLog = MyApplication.getInstance().getId();
			// Reports an "index" analytics event each time the activity is created.
			AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index", null);
	}

	@Override
	protected void findViewById() {
		// Root layout whose navigation-bar background can be replaced by a theme image.
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		//主题
		if(!MyApplication.getInstance().getThemeHomeId().equals("")){
			MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
		}
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		renetworkbtn = (TextView) findViewById(R.id.renetworkbtn);
		// Retry button on the network error layout, which getIndex shows on failure; it reruns
		// getIndex with the current page value.
		renetworkbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getIndex();
			}
		});
		index_top_layout= (RelativeLayout) findViewById(R.id.index_top_layout);
		search_text = (TextView) findViewById(R.id.search_text);
		help = (ImageView) findViewById(R.id.help);
		// The help icon asks the server which chat service to open; see getKefu.
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getKefu();
			}
		});
		helpsum = (TextView) findViewById(R.id.helpsum);
		// The search field is only a tap target here; it opens the separate search screen.
		search_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_search_textfield", null);
				startActivity(new Intent(KKIndexActivity.this, KKSearchGoodActivity.class));
			}
		});
		mPullMyScrollView = (MyPullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
		// PULL_FROM_END allows pulling only at the bottom, which serves as the load-more gesture;
		// getIndex switches it off when a page comes back empty and onResume switches it back on.
		mPullMyScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullMyScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 数据刷新操作
				page = page + 1;
				// page has just been raised, so this request carries act=more_games_page and its
				// new tiles are offset below the earlier pages.
				getIndex();
				getHomePageWithOutDialog();
				// getIndex is asynchronous, so the pull indicator closes here before the reply
				// arrives; the progress dialog shown by getIndex covers the wait.
				mPullMyScrollView.onRefreshComplete();
				setLastUpdateTime();
			}
		});
		// The inner scroll view gets no fading edge and no vertical scrollbar.
		mPullMyScrollView.getRefreshableView()
				.setFadingEdgeLength(0);
		mPullMyScrollView.getRefreshableView()
				.setVerticalScrollBarEnabled(false);
		// Width in pixels of the default display; on a 1080-pixel-wide screen createView gives the
		// banner a height of 1080*250/681 = 396.
		screen_width = getWindowManager().getDefaultDisplay().getWidth();
		// createView must run before getIndex, because the reply handler fills the views that
		// createView looks up.
		createView();
		setLastUpdateTime();
		getIndex();
		// The login report is sent only when a user id is stored; guests skip it.
		if(!MyApplication.getInstance().getId().equals("")){
			kk_login();
		}
	}

	@Override
	protected void onStop() {
		// Stops the banner auto-play while the screen is hidden; onRestart resumes it.
		super.onStop();
		System.out.println("tuuyuu onstop");
		slideView.stopPlay();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("tuuyuu onrestart");
		// onRestart follows an onStop, so this start pairs with the stopPlay in onStop.
		slideView.startPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isclick is set when the user left for the system settings from the notice dialog; on
		// return the current permission state is logged once (setting status "1" when enabled, "2"
		// when not), then the flag is cleared.
		if(isclick){
            if(MyApplication.getInstance().checkNotifySetting()){
                updateNoticeSetting("1", "1", "1");
            }else{
                updateNoticeSetting("1", "1", "2");
            }
			isclick = false;
		}
		// With notifications off and a user logged in, the server is asked on every resume whether
		// the notice dialog should appear.
		if(MyApplication.getInstance().checkNotifySetting()){
			System.out.println("卡客通知权限已打开");
		}else{
			System.out.println("卡客通知权限未打开");
			if(!MyApplication.getInstance().getId().equals("")){
				getNoticeIsAlert("1");
			}
		}
		// A different id means a login or logout happened elsewhere. Every dynamic container is
		// emptied, the page and row counters go back to the start, and the home data is fetched
		// again, so tiles built for the previous user don't stay on screen.
		if(!isLog.equals(MyApplication.getInstance().getId())){
			isLog = MyApplication.getInstance().getId();
			page = 1;
			vf.removeAllViews();
			rl_shouyou.removeAllViews();
			rl_shouyou_two.removeAllViews();
			layout_btns.removeAllViews();
			contain_helpplay.removeAllViews();
			contain_stream.removeAllViews();
			contain_moregames.removeAllViews();
			contain_promition.removeAllViews();
			contain_linshi.removeAllViews();
			contain_linshi.setVisibility(View.GONE);
			contain_hot_game.removeAllViews();
			rl_attr_moregame_height = 0;
			count_moregames = 0;
			// Turns load-more back on in case an empty page had disabled it.
			mPullMyScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			getIndex();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The interrupt reaches MyThread inside Thread.sleep, and its InterruptedException catch
		// breaks the loop; without it the thread would keep posting to handler after the activity
		// is gone.
		if (thread != null) {
			thread.interrupt();
		}
		thread = null;
	}

	private void setLastUpdateTime() {
		// Called at startup and after each pull, so the pull layout's label shows the local date
		// and time of the last load.
		mPullMyScrollView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(
						DateFormat.getDateTimeInstance().format(
								System.currentTimeMillis()));
	}

	private void createView() {
		// With a non-null root, inflate attaches activity_index_item to that root and returns the
		// root itself, so ll is the refreshable scroll view and already part of the activity's
		// view tree.
		ScrollView ll = (ScrollView) LayoutInflater
				.from(this)
				.inflate(R.layout.activity_index_item,
						mPullMyScrollView.getRefreshableView());
		slideView = (SlideShowView) ll.findViewById(R.id.slideshowView);
		// The banner keeps a 681:250 aspect at full width, e.g. 1080 px wide gives 1080*250/681 =
		// 396 px high.
		slideView.setLayoutParams(new RelativeLayout.LayoutParams(screen_width, screen_width*250/681));
		ImageView img_circle = (ImageView) ll.findViewById(R.id.img_circle);
		// Places the circle image so its top sits ten_height minus 5 pixels above the banner's
		// bottom edge, overlapping it.
		img_circle.setY(screen_width*250/681 - MyApplication.getInstance().getTen_height() +5);
		tv_tian = (TextView) ll.findViewById(R.id.tv_tian);
		layout_btns = (LinearLayout) ll.findViewById(R.id.layout_btns);
		rl_shouyou = (RelativeLayout) ll.findViewById(R.id.rl_shouyou);
		rl_shouyou_two = (RelativeLayout) ll.findViewById(R.id.rl_shouyou_two);
		layout_purchase = (LinearLayout) ll.findViewById(R.id.layout_purchase);
		label_jbandsecond = (TextView) ll.findViewById(R.id.label_jbandsecond);
		contain_linshi = (RelativeLayout) ll.findViewById(R.id.contain_linshi);
		contain_promition = (RelativeLayout) ll.findViewById(R.id.contain_promition);
		contain_stream= (RelativeLayout) ll.findViewById(R.id.contain_stream);
		// These three are looked up on the activity rather than on ll; that works because the
		// inflated content is already attached to the activity's hierarchy.
		contain_moregames= (RelativeLayout) findViewById(R.id.contain_moregames);
		vf = (ViewFlipper)findViewById(R.id.marquee_view);
		more = (TextView) findViewById(R.id.more);
		second_day= (TextView) ll.findViewById(R.id.second_day);
		tv_second1= (TextView) ll.findViewById(R.id.second_1);
		tv_second2= (TextView) ll.findViewById(R.id.second_2);
		tv_second3= (TextView) ll.findViewById(R.id.second_3);
		contain_hot_game= (RelativeLayout) ll.findViewById(R.id.contain_hot_game);
		contain_helpplay= (RelativeLayout) ll.findViewById(R.id.contain_helpplay);
		layout_news = (RelativeLayout) ll.findViewById(R.id.layout_news);
	}

	//倒计时
	private void freshsecond(int sum) {
		// Splits a second count into days, hours, minutes and seconds; e.g. 90061 gives 1 day and
		// "01", "01", "01", since 90061 = 86400 + 3600 + 60 + 1.
		int chu = 3600*24;
		int ji = sum/chu;
		second_day.setText(ji + "");
		// With zero whole days, the day number and its label are hidden instead of showing 0.
		if (ji==0){
			second_day.setVisibility(View.INVISIBLE);
			tv_tian.setVisibility(View.INVISIBLE);
		}else{
			second_day.setVisibility(View.VISIBLE);
			tv_tian.setVisibility(View.VISIBLE);
		}
		// Hours left after the whole days are removed, always 0 to 23.
		int shi = (sum - ji*3600*24)/3600;
		String str_shi ;
		// Each field is padded to two digits: 7 becomes "07", 12 stays "12".
		if (shi > 9) {
			str_shi = shi + "";
		}else{
			str_shi = "0"+shi;
		}
		tv_second1.setText(str_shi);
		// sum%3600 drops whole hours (and so whole days), leaving only the minutes of the current
		// hour.
		int fen = (sum%3600)/60;
		String str_fen ;
		if (fen > 9) {
			str_fen = fen + "";
		}else{
			str_fen = "0"+fen;
		}
		tv_second2.setText(str_fen);
		// The remainder modulo 60 is the seconds field.
		int sec = sum%60;
		String str_sec ;
		if (sec > 9) {
			str_sec = sec + "";
		}else{
			str_sec = "0"+sec;
		}
		tv_second3.setText(str_sec);
	}

	//检查新版本
	private void kk_checkversion(){
		// Asks the server for the latest version information of the app named in the request.
		String url = getResources().getString(R.string.address_base_kk) + "kake_info.php?step=app1_update_info";
		RequestParams params = new RequestParams();
		params.put("app_name", "kakefengbao");
		// The progress dialog is shown here and hidden at the end of every success and failure
		// branch below.
		showCustomProgrssDialog();
		RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客checkversion:" + response.toString());
				// Code 0 carries the android_message object; code 1005 only shows a
				// parameter-error toast, and any other code just closes the progress dialog.
				if(response.optInt("code")==0){
					try {
                        final JSONObject jo = response.getJSONObject("android_message");
                        // Both versions are compared as integers, so "12" counts as newer than
                        // "9"; the local value comes from the version_code string resource.
                        Integer onlineV = Integer.valueOf(jo.optString("android_version"));
                        Integer currentV = Integer.valueOf(instance.getResources().getString(R.string.version_code));
                        // Only a strictly newer server version opens the update dialog; otherwise
                        // the activity popup check runs, so the two dialogs are not opened
                        // together at startup.
                        if(onlineV>currentV){
                            // Kept in the shared dialog field; getNoticeIsAlert builds its own
                            // dialog only while this field is null, so once the update dialog
                            // exists the notice dialog never appears.
                            confirmDeleteDialog_update = new AlertDialog.Builder(instance).create();
                            confirmDeleteDialog_update.show();
                            confirmDeleteDialog_update.getWindow()
                                    .setContentView(R.layout.activity_indexupdate_dialog);
                            confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
                            // Neither an outside tap nor the back key closes this dialog; only its
                            // two buttons act.
                            confirmDeleteDialog_update.setCancelable(false);
                            TextView confirm = (TextView) confirmDeleteDialog_update.getWindow()
                                    .findViewById(R.id.tv_confirm_delete);
                            TextView cancel = (TextView) confirmDeleteDialog_update.getWindow()
                                    .findViewById(R.id.tv_cancel_delete);
                            TextView title = (TextView) confirmDeleteDialog_update.getWindow()
                                    .findViewById(R.id.title);
                            TextView msg= (TextView) confirmDeleteDialog_update.getWindow()
                                    .findViewById(R.id.msg);
                            // The server sends line breaks as the two characters backslash and n;
                            // they become real newlines here.
                            msg.setText(jo.optString("android_app_update_info").replace("\\n","\n"));
                            // android_is_comple_update "1" makes the update mandatory: the cancel
                            // button becomes an exit button and closes the app instead of the
                            // dialog.
                            if(jo.optString("android_is_comple_update").equals("1")){
                                cancel.setText("无情退出");
                            }else{
                                cancel.setText("暂不更新");
                            }
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(jo.optString("android_is_comple_update").equals("1")){
                                        KKIndexActivity.this.finish();
                                        // finish closes this activity and System.exit then ends
                                        // the whole process.
                                        System.exit(0);
                                    }else{
                                        confirmDeleteDialog_update.dismiss();
                                    }
                                }
                            });
                            confirm.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The flag is cleared before the download call, and
                                    // getFileFormWeb sets it back to true at its start, so every
                                    // later tap opens the chooser again.
                                    if(isupdate){
                                        isupdate = false;
                                        // The download address from the reply is opened in a
                                        // browser rather than downloaded inside the app.
                                        getFileFormWeb(jo.optString("android_app_download_url"));
                                    }
                                }
                            });

                        }else{
                        	alertActivity();
						}
                    } catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(response.optInt("code")==1005){
					Toast.makeText(getApplicationContext(), "参数错误", Toast.LENGTH_LONG).show();
				}
				// Runs for every code, so the progress dialog closes even when the dialog branch
				// was skipped.
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				// The two onFailure overloads cover error replies with a JSON body and with a
				// plain-text body; both show the same network toast.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}

	//活动弹窗
	private void alertActivity(){
		// Asks the server whether a promotional popup should be shown to this user or guest.
		String url = getResources().getString(R.string.address_base_kk) + "popup_activity.php?act=is_popup_activity";
		RequestParams params = new RequestParams();
		// Logged-in users send their token; guests send guest=1 instead.
		if(!MyApplication.getInstance().getId().equals("")){
			params.put("app_user_token", MyApplication.getInstance().getId());
		}else{
			params.put("guest", "1");
		}
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		showCustomProgrssDialog();
		System.out.println("卡客活动弹窗:" + params.toString());
		RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客活动弹窗:" + response.toString());
				// Only error 2000 carries popup_activity_info; each of its fields is passed
				// unchanged as a string extra to SignActivity.
				if(response.optInt("error")==2000){
					try {
						final JSONObject data = response.getJSONObject("popup_activity_info");
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), SignActivity.class);
						intent.putExtra("back_img_url", data.optString("back_img_url"));
						intent.putExtra("is_gif", data.optString("is_gif"));
						intent.putExtra("close_img_url", data.optString("close_img_url"));
						intent.putExtra("link_url", data.optString("link_url"));
						intent.putExtra("link_tag", data.optString("link_tag"));
						intent.putExtra("link_id", data.optString("link_id"));
						intent.putExtra("pop_id", data.optString("pop_id"));
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				// A failed popup check only closes the progress dialog; no toast is shown.
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Guards the update button: cleared when the button is tapped and set again by getFileFormWeb.
	 */
	private Boolean isupdate = true;
	/**
	 * Opens the given address with ACTION_VIEW through a chooser; resolveActivity first checks
	 * that some app can handle it, otherwise a toast asks for a browser.
	 */
	private void getFileFormWeb(String url) {
		isupdate = true;
		Intent intent = new Intent();// 创建Intent对象
		intent.setAction(Intent.ACTION_VIEW);// 设置Intent对象的动作为VIEW
		intent.setData(Uri.parse(url));
		if (intent.resolveActivity(getPackageManager()) != null) {
			//判断是否有能够处理此intent的Activity（以防止用户的手机里面没有打开此链接的应用,导致报错）
			startActivity(Intent.createChooser(intent, "请选择浏览器"));
		}else{
			Toast.makeText(getApplicationContext(),"没有匹配的程序，请安装浏览器。",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Posts the home request and builds the page from its reply; each section is parsed inside its
	 * own try, so a missing or wrongly typed key skips only that section and the rest still loads.
	 */
	private void getIndex(){
		String url = getResources().getString(R.string.address_base_kk) + "indexfr3.php";
		// Taken just before the request so kk_user_request can report how long the home reply
		// took.
		sjc_start = System.currentTimeMillis() + "";
		final RequestParams params = new RequestParams();
		if(!MyApplication.getInstance().getId().equals("")){
			params.put("app_user_token", MyApplication.getInstance().getId());
		}else{
			params.put("guest", "1");
		}
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		// page is sent every time; from page 2 on, act=more_games_page is added as well.
		params.put("page", page);
		params.put("currency", MyApplication.getInstance().getMoneyStyle());
		if(page>1){
			params.put("act", "more_games_page");
		}
		System.out.println("卡客首页1canshu:" + params.toString());
		// Hidden again at the end of the success handler or in either failure handler.
		showCustomProgrssDialog();
		RestClient.asyPost(this, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
				System.out.println("卡客首页response:" + response.toString());
				// Paired with sjc_start; the difference of the two strings is the request's round
				// trip in milliseconds.
				sjc_end = System.currentTimeMillis() + "";
				// The statistics request is sent only for a logged-in user, after both timestamps
				// exist.
				if(!MyApplication.getInstance().getId().equals("")){
					kk_user_request();
				}
				JSONArray ja_ad_img = null;
				try {
					ja_ad_img = response.getJSONArray("ad_img");
					System.out.println("卡客首页轮播:"+ja_ad_img.toString());
					List<String> imgUrls = new ArrayList<String>();
					List<Map<String, String>> urls = new ArrayList<Map<String, String>>();
					// imgUrls and urls are filled in the same order, so entry i of each list
					// describes the same banner.
					for (int i = 0; i < ja_ad_img.length(); i++) {
						JSONObject jo = ja_ad_img.getJSONObject(i);

						imgUrls.add(jo.optString("image"));
						String name = jo.optString("name");
						Map<String, String> param = new HashMap<String, String>();
						param.put("trans_param", jo.optString("url"));
						param.put("info_id", jo.optString("info_id"));
						param.put("fr", jo.optString("fr"));
						param.put("name", name);
						param.put("type", jo.optString("url_tag"));
						param.put("url_params",jo.optString("url_params"));
						urls.add(param);
					}
					slideView.initImg(imgUrls);
					slideView.initWebUrls(urls);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//滚动新闻
                if(response.optString("news_enable_tag").equals("1")){
                    layout_news.setVisibility(View.VISIBLE);
                }else{
                    layout_news.setVisibility(View.GONE);
                }
				try {
					JSONArray news = response.getJSONArray("news_content");
					// With exactly one headline, flipping and its animations are switched off.
					if(news.length()==1){
						vf.setFlipInterval(0);
						vf.setInAnimation(null);
						vf.setOutAnimation(null);
						vf.showNext();
					}
					System.out.println("卡客滚动新闻:"+news.toString());
					// One noticelayout view per headline, each showing only news_title.
					for (int i = 0;i<news.length();i++){
						JSONObject newsone = news.getJSONObject(i);
						View viewone = View.inflate(KKIndexActivity.this, R.layout.noticelayout, null);
						TextView newstitle = (TextView) viewone.findViewById(R.id.newtitle);
						newstitle.setText(newsone.optString("news_title"));
						vf.addView(viewone);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A tap anywhere on the flipper opens the news list address from the reply as a
				// post-type web page; the "more" link below does the same.
				vf.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_boBaoLan", null);
						Intent intent = new Intent();
						intent.setClass(KKIndexActivity.this, KKUrlWebViewActivity.class);
						intent.putExtra("url", response.optString("news_cat_url"));
						intent.putExtra("title", "站内咨询");
						intent.putExtra("type", "post");
						startActivity(intent);
					}
				});
				more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(KKIndexActivity.this, KKUrlWebViewActivity.class);
						intent.putExtra("url", response.optString("news_cat_url"));
						intent.putExtra("title", "站内咨询");
						intent.putExtra("type", "post");
						startActivity(intent);
					}
				});
				//图标
				try {
					JSONArray btns = response.getJSONArray("btns");
					System.out.println("卡客首页btns:"+btns.toString());
					// Icons are appended in reply order; each click goes through clickType with
					// the base address prefixed to localtion_url.
					for (int i = 0;i<btns.length();i++){
						final JSONObject jo_btns = btns.getJSONObject(i);
						View btns_item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_btns_item,null);
						layout_btns.addView(btns_item);
						ImageView img = (ImageView) btns_item.findViewById(R.id.img);
						MyApplication.getInstance().loadBitmaps(img,jo_btns.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
								.getRequestQueue());
						TextView name = (TextView) btns_item.findViewById(R.id.name);
						name.setText(jo_btns.optString("title"));
						btns_item.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View v) {
								// The analytics event name includes the icon's title, so each icon
								// reports separately.
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_icon_"+jo_btns.optString("title"), null);
								clickType(jo_btns.optString("title"),jo_btns.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jo_btns.optString("localtion_url"),jo_btns.optString("info_id"),"","");
							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				//热销手游A m_games_one
				try {
					// Two-column grid of games; each cell is half the screen wide and 8 ten_height
					// units tall, placed by absolute x and y.
					JSONArray m_games_one = response.getJSONArray("m_games_one");
					System.out.println("卡客首页手游A:"+m_games_one.toString());
					int count = 0 ;
					for (int i = 0;i<m_games_one.length();i++){
						final JSONObject jo = m_games_one.getJSONObject(i);
						View item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_goodsone_item,null);
						item.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width() / 2, MyApplication.getInstance().getTen_height()*8));
						// Column i%2 and row i/2; e.g. i = 3 lands at x = half the screen width, y
						// = 8*ten_height.
						item.setX(MyApplication.getInstance().getScreen_width()/2*(i%2));
						item.setY(MyApplication.getInstance().getTen_height()*8*(i/2));
						rl_shouyou.addView(item);
						count = count + 1;
						ImageView img = (ImageView) item.findViewById(R.id.img);
						MyApplication.getInstance().loadBitmaps(img,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
								.getRequestQueue());
						TextView title = (TextView) item.findViewById(R.id.title);
						title.setText(jo.optString("title"));
						// The JSON item is stored as the view's tag and read back in the listener.
						item.setTag(jo);
						item.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View v) {
								final JSONObject jo = (JSONObject) v.getTag();
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_mgame_"+jo.optString("title"), null);
								System.out.println("卡客手游A点击:"+jo.optString("url_tag") + jo.optString("localtion_url")+ jo.optString("info_id"));
								clickType(jo.optString("title"),jo.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jo.optString("localtion_url"),jo.optString("info_id"),"","");
							}
						});
					}
					int hang ;
					// Rows needed for the grid: 4 items give 2 rows and 3 items also give 2
					// (3/2+1); 0 items take the else branch and still reserve 1 row.
					if(count%2 == 0 && count!=0){
						hang = count/2;
					}else{
						hang = count/2 +1;
					}
					// The container's height is set from the row count, because absolutely placed
					// children don't size a RelativeLayout.
					rl_shouyou.setLayoutParams(new LinearLayout.LayoutParams(rl_shouyou.getWidth(), MyApplication.getInstance().getTen_height()*8 * hang));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//热销手游B m_games_two
				try {
					// Up to five tiles on a 750-unit grid chosen by "sort": 1 is a 260-square on
					// the left, 2 and 3 fill the top row at x 260 and 505 at 245x130, and 4 and 5
					// the bottom row at y 130.
					JSONArray m_games_two = response.getJSONArray("m_games_two");
					System.out.println("卡客首页手游two:"+m_games_two.toString());
					for (int i = 0;i<m_games_two.length();i++){
						final JSONObject jo = m_games_two.getJSONObject(i);
						ImageView imgone = new ImageView(KKIndexActivity.this);
						TextView titleone = new TextView(KKIndexActivity.this);
						if(jo.optString("sort").equals("1")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							// On a 1080-pixel screen sort 1 is 1080*260/750 = 374 px square, and
							// each small tile is 352 by 187 px at x 374 or 727.
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 260 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 260 / 750)));
							imgone.setX(0);
							imgone.setY(0);
							rl_shouyou_two.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
							// A title overlay with the same bounds is stacked on each image; its
							// text is drawn at 70 percent opacity.
							View item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_goodstwo_item,null);
							item.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 260 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 260 / 750)));
							item.setX(0);
							item.setY(0);
							TextView title = (TextView) item.findViewById(R.id.title);
							title.setText(jo.optString("title"));
							title.setAlpha(0.7f);
							rl_shouyou_two.addView(item);
						}
						if(jo.optString("sort").equals("2")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 260 / 750);
							imgone.setY(0);
							rl_shouyou_two.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
							View item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_goodstwo_item,null);
							item.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							item.setX(MyApplication.getInstance().getScreen_width().intValue() * 260 / 750);
							item.setY(0);
							TextView title = (TextView) item.findViewById(R.id.title);
							title.setText(jo.optString("title"));
							title.setAlpha(0.7f);
							rl_shouyou_two.addView(item);
						}
						if(jo.optString("sort").equals("3")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 505 / 750);
							imgone.setY(0);
							rl_shouyou_two.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
							View item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_goodstwo_item,null);
							item.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							item.setX(MyApplication.getInstance().getScreen_width().intValue() * 505 / 750);
							item.setY(0);
							TextView title = (TextView) item.findViewById(R.id.title);
							title.setText(jo.optString("title"));
							title.setAlpha(0.7f);
							rl_shouyou_two.addView(item);
						}
						if(jo.optString("sort").equals("4")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 260 / 750);
							imgone.setY(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750);
							rl_shouyou_two.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
							View item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_goodstwo_item,null);
							item.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							item.setX(MyApplication.getInstance().getScreen_width().intValue() * 260 / 750);
							item.setY(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750);
							TextView title = (TextView) item.findViewById(R.id.title);
							title.setText(jo.optString("title"));
							title.setAlpha(0.7f);
							rl_shouyou_two.addView(item);
						}
						if(jo.optString("sort").equals("5")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 505 / 750);
							imgone.setY(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750);
							rl_shouyou_two.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
							View item = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_goodstwo_item,null);
							item.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 245 / 750),(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750)));
							item.setX(MyApplication.getInstance().getScreen_width().intValue() * 505 / 750);
							item.setY(MyApplication.getInstance().getScreen_width().intValue() * 130 / 750);
							TextView title = (TextView) item.findViewById(R.id.title);
							title.setText(jo.optString("title"));
							title.setAlpha(0.7f);
							rl_shouyou_two.addView(item);
						}

						// Tapping the image routes through clickType; an item whose sort is not 1
						// to 5 still gets this listener but its image is never added to the
						// layout.
						imgone.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_mgame_"+jo.optString("title"), null);
								clickType(jo.optString("title"),jo.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jo.optString("localtion_url"),jo.optString("info_id"),"","");
							}
						});
					}
					// The block is one large tile high: 260/750 of the screen width, 374 px on a
					// 1080 screen.
					rl_shouyou_two.setLayoutParams(new LinearLayout.LayoutParams(rl_shouyou.getWidth(), (MyApplication.getInstance().getScreen_width().intValue() * 260 / 750)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//临时活动广告
				try {
					// The temporary ad is built only when enable_tag is "1"; any other value
					// leaves its container as it was.
					JSONObject jolinshi = response.getJSONObject("ad_img_linshi");
					System.out.println("卡客首页临时活动:"+jolinshi.toString());
					if(jolinshi.optString("enable_tag").equals("1")){
						initlinshiLayout(jolinshi);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//限时秒杀
				try {
					// promition is read twice, as an array here and as an object below; whichever
					// type the reply holds, the other getter throws JSONException and that block
					// is skipped.
					JSONArray ja_limitedtime = response.getJSONArray("promition");
					System.out.println("卡客首页现时促销无数据:"+ja_limitedtime.toString());
					// An empty array hides both the promotion header and its image container.
					if(ja_limitedtime.length()==0){
						layout_purchase.setVisibility(View.GONE);
						contain_promition.setVisibility(View.GONE);
					}else{
						layout_purchase.setVisibility(View.VISIBLE);
						contain_promition.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// An object means a running promotion: its title, image and countdown are
					// shown.
					final JSONObject jocomposition = response.getJSONObject("promition");
					System.out.println("卡客首页现时促销有数据:"+jocomposition.toString());
					label_jbandsecond.setText(jocomposition.optString("promition_title"));
					layout_purchase.setVisibility(View.VISIBLE);
					contain_promition.setVisibility(View.VISIBLE);
					// Lets the handler start counting this promotion down on its next tick.
					isBeginseckill = true;
					String end_time_str = jocomposition.optString("end_time");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						sdf.parse("2019-9-30 23:59:59");
						// The countdown is the end timestamp minus the server's now timestamp;
						// e.g. end - now = 3700 gives 01:01:40 with the day field hidden.
						long beginTimeStamp = jocomposition.optLong("now_strtotime");
						long endTimeStamp = jocomposition.optLong("end_strtotime");
						System.out.println("卡客当前时间戳:"+endTimeStamp+"/"+beginTimeStamp);
						seckilltime = (int) (endTimeStamp - beginTimeStamp)  ;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Builds the image and shows the first countdown value at once, before the
					// first tick.
					initPromitionLayout(jocomposition);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//热门端
				try {
					// hot_games is handed to initWebGameHelp, which clears its row and rebuilds
					// it.
					JSONArray ja_webgames = response.getJSONArray("hot_games");
					System.out.println("卡客热门端:"+ja_webgames.toString());
					initWebGameHelp(ja_webgames);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//卡客代练
				try {
					// Full-width images stacked vertically, each 322/1080 of the screen width
					// high.
					JSONArray ja_helpplay = response.getJSONArray("img_url");
					System.out.println("卡客代练:"+ja_helpplay.toString());
					for (int i = 0;i<ja_helpplay.length();i++){
						final JSONObject jo = ja_helpplay.getJSONObject(i);
						ImageView item = new ImageView(KKIndexActivity.this);
						item.setLayoutParams(new RelativeLayout.LayoutParams
								(MyApplication.getInstance().getScreen_width(), MyApplication.getInstance().getScreen_width() *322/1080));
						item.setX(0);
						// The image at index i sits i image-heights down, e.g. on a 1080 screen
						// the third one (i = 2) is at y 644.
						item.setY((MyApplication.getInstance().getScreen_width() *322/1080)*i);
						contain_helpplay.addView(item);
						MyApplication.getInstance().loadBitmaps(item,jo.optString("image"),ByklVolley.getInstance(MyApplication.getContext())
								.getRequestQueue());
						item.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View v) {
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_dailian", null);
								// These tiles pass url_params to clickType as well as the prefixed
								// address.
								clickType("",jo.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jo.optString("localtion_url"),jo.optString("info_id"),"",jo.optString("url_params"));
							}
						});
					}
					// Container height is the image height times the item count, e.g. 3 images on
					// a 1080 screen give 966 px.
					contain_helpplay.setLayoutParams(new LinearLayout.LayoutParams(contain_helpplay.getWidth(), (MyApplication.getInstance().getScreen_width() *322/1080) *  ja_helpplay.length()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//热销手游A选游戏 stream
				try {
					// Up to four tiles on a 720-unit grid chosen by "sort": 1 is 360x270 on the
					// left, 2 and 3 are 180x135 at x 360 and 540, and 4 is 360x135 at x 360, y
					// 135.
					JSONArray stream = response.getJSONArray("best_games");
					System.out.println("卡客首页手游stream:"+stream.toString());
					for (int i = 0;i<stream.length();i++){
						final JSONObject jo = stream.getJSONObject(i);
						ImageView imgone = new ImageView(KKIndexActivity.this);
						if(jo.optString("sort").equals("1")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							// On a 1080 screen sort 1 is 540x405 px; sort 2 and 3 are 270x202 px
							// at x 540 and 810.
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 360 / 720),(MyApplication.getInstance().getScreen_width().intValue() * 270 / 720)));
							imgone.setX(0);
							imgone.setY(0);
							contain_stream.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
						}
						if(jo.optString("sort").equals("2")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 180 / 720),(MyApplication.getInstance().getScreen_width().intValue() * 135 / 720)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 360 / 720);
							imgone.setY(0);
							contain_stream.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
						}
						if(jo.optString("sort").equals("3")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 180 / 720),(MyApplication.getInstance().getScreen_width().intValue() * 135 / 720)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 540 / 720);
							imgone.setY(0);
							contain_stream.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
						}
						if(jo.optString("sort").equals("4")){
							imgone.setScaleType(ImageView.ScaleType.FIT_XY);
							imgone.setLayoutParams(new RelativeLayout.LayoutParams((MyApplication.getInstance().getScreen_width().intValue() * 360 / 720),(MyApplication.getInstance().getScreen_width().intValue() * 135 / 720)));
							imgone.setX(MyApplication.getInstance().getScreen_width().intValue() * 360 / 720);
							imgone.setY(MyApplication.getInstance().getScreen_width().intValue() * 135 / 720);
							contain_stream.addView(imgone);
							MyApplication.getInstance().loadBitmaps(imgone,jo.optString("picname"),ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
						}
						imgone.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_zhuji_"+jo.optString("title"), null);
								clickType(jo.optString("title"),jo.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jo.optString("localtion_url"),jo.optString("info_id"),"","");
							}
						});
					}
					// The block is as tall as the large tile: 270/720 of the screen width.
					contain_stream.setLayoutParams(new LinearLayout.LayoutParams(rl_shouyou.getWidth(), (MyApplication.getInstance().getScreen_width().intValue() * 270 / 720)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//加载新游
				try {
					JSONArray ja_moregames = response.getJSONArray("more_games");
					System.out.println("卡客首页手游ja_moregames:"+ja_moregames.toString());
					// An empty page disables further pulls and says there are no more goods;
					// onResume enables pulling again after a user change.
					if(ja_moregames.length()==0){
						mPullMyScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
						Toast.makeText(KKIndexActivity.this, "没有更多商品了", Toast.LENGTH_LONG).show();
					}else {
						// Counts tiles across pages so the container height covers every page
						// loaded so far.
						count_moregames = count_moregames + ja_moregames.length();
						for (int i = 0;i<ja_moregames.length();i++){
							final JSONObject ja_moregame = ja_moregames.getJSONObject(i);
							View arr_gone = LayoutInflater.from(KKIndexActivity.this).inflate(R.layout.activity_kk_index_moregames_item, null);
							arr_gone.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width() / 3, MyApplication.getInstance().getTen_height() * 11));
							// Three columns of 11 ten_height rows; the page offset of 22
							// ten_height units places each new page two rows lower, e.g. i = 4 on
							// page 2 lands at column 1, y = 11*ten_height + 22*ten_height.
							arr_gone.setX(MyApplication.getInstance().getScreen_width() / 3 * (i % 3));
							arr_gone.setY(((MyApplication.getInstance().getTen_height() * 11) * (i / 3))+(page-1)*(MyApplication.getInstance().getTen_height()*22));
							contain_moregames.addView(arr_gone);
							ImageView img = (ImageView) arr_gone.findViewById(R.id.img);
							MyApplication.getInstance().loadBitmaps(img, ja_moregame.optString("picname"), ByklVolley.getInstance(MyApplication.getContext())
									.getRequestQueue());
							TextView title = (TextView) arr_gone.findViewById(R.id.title);
							title.setText(ja_moregame.optString("title"));
							arr_gone.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("name", ja_moregame.optString("title"));
									AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_more", params);
									clickType("",ja_moregame.optString("url_tag"),getResources().getString(R.string.address_base_kk) +ja_moregame.optString("localtion_url"),ja_moregame.optString("info_id"),"","");
								}
							});
						}
					}
					// Rows needed: 12 tiles give 4 rows, 13 give 5; with no tiles the else branch
					// still reserves 1 row.
					if(count_moregames%3 ==0 && count_moregames!=0){
						rl_attr_moregame_height = count_moregames/3;
					}else{
						rl_attr_moregame_height = count_moregames/3 + 1;
					}
					// Absolutely placed children don't size the parent, so the height is set from
					// the row count.
					contain_moregames.setLayoutParams(new LinearLayout.LayoutParams(contain_moregames.getWidth(), (MyApplication.getInstance().getTen_height() * 11 ) * rl_attr_moregame_height));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A successful reply hides the retry layout that a previous failure may have
				// shown.
				layout_network.setVisibility(View.GONE);
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				// Failure shows the network error layout whose button reruns getIndex.
				layout_network.setVisibility(View.VISIBLE);
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				layout_network.setVisibility(View.VISIBLE);
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Fills the temporary ad slot with a still image or a GIF, depending on is_gif.
	 */
	private void initlinshiLayout(final JSONObject jolinshi){
		// Cleared first so repeated calls do not stack ads in the slot.
		contain_linshi.removeAllViews();
		// is_gif "0" means a still image; any other value is loaded as a GIF.
		if(jolinshi.optString("is_gif").equals("0")){
			contain_linshi.setVisibility(View.VISIBLE);
			ImageView ad = new ImageView(KKIndexActivity.this);
			// The ad is full width and 220/1080 of it high, i.e. 220 px on a 1080 screen.
			ad.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width(), (MyApplication.getInstance().getScreen_width() *220/1080)));
			ad.setX(0);
			ad.setY(0);
			ad.setScaleType(ImageView.ScaleType.FIT_XY);
			contain_linshi.addView(ad);
			MyApplication.getInstance().loadBitmaps(ad,jolinshi.optString("image"),ByklVolley.getInstance(MyApplication.getContext())
					.getRequestQueue());
		}else{
			contain_linshi.setVisibility(View.VISIBLE);
			GifImageView view = new GifImageView(KKIndexActivity.this);
			view.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width(), (MyApplication.getInstance().getScreen_width() *220/1080)));
			view.setX(0);
			view.setY(0);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			contain_linshi.addView(view);
			TextView ad_tv_progress = (TextView) findViewById(R.id.tv_progress);
			GifImageView gif_photo_view = (GifImageView) findViewById(R.id.gif_photo_view);
			ProgressWheel ad_progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
			// AlxGifHelper loads the GIF into the new view; the progress wheel and text are looked
			// up on the activity.
			AlxGifHelper.displayImage(jolinshi.optString("image"), view, ad_progress_wheel, ad_tv_progress, 0);
		}
		contain_linshi.setLayoutParams(new LinearLayout.LayoutParams(contain_helpplay.getWidth(), (MyApplication.getInstance().getScreen_width() *220/1080)));
		contain_linshi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_advertising_column", null);
				System.out.println("jolinshi:"+jolinshi.toString());
				// This is the only clickType call in this class that passes a non-empty fr, so
				// only this ad can add fr to a goods or category target.
				clickType("",jolinshi.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jolinshi.optString("url"),jolinshi.optString("id"),jolinshi.optString("fr"),jolinshi.optString("url_params"));
			}
		});
	}

	//初始化倒计时
	private void initPromitionLayout(final JSONObject jocomposition) {
		// Cleared first so a reload replaces the previous promotion image.
		contain_promition.removeAllViews();
		freshsecond(seckilltime);
		ImageView view_comp = new ImageView(KKIndexActivity.this);
		view_comp.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getScreen_width(), (MyApplication.getInstance().getScreen_width() *251/680)));
		view_comp.setX(0);
		view_comp.setY(0);
		view_comp.setScaleType(ImageView.ScaleType.FIT_XY);
		contain_promition.addView(view_comp);
		MyApplication.getInstance().loadBitmaps(view_comp,jocomposition.optString("img"),ByklVolley.getInstance(MyApplication.getContext())
				.getRequestQueue());
		contain_promition.setLayoutParams(new LinearLayout.LayoutParams(contain_helpplay.getWidth(), (MyApplication.getInstance().getScreen_width() *251/680)));
		contain_promition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_miaosha", null);
				// Unlike the other tiles, the promotion's url is passed without the base address
				// in front.
				clickType("",jocomposition.optString("url_tag"),jocomposition.optString("url"),jocomposition.optString("info_id"),"",jocomposition.optString("url_params"));
			}
		});
	}

	/**
	 * Horizontal row of hot-game icons, each ten_height*8 square, placed every ten_height*9 so a
	 * gap of one unit separates them.
	 */
	private void initWebGameHelp(final JSONArray ja_webgames){
		contain_hot_game.removeAllViews();
		for (int i = 0;i<ja_webgames.length();i++){
			try {
				final JSONObject jo = ja_webgames.getJSONObject(i);

				ImageView img_helpitem = new ImageView(KKIndexActivity.this);
				img_helpitem.setX(MyApplication.getInstance().getTen_height()*9*i);
				img_helpitem.setY(0);
				img_helpitem.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getInstance().getTen_height()*8,MyApplication.getInstance().getTen_height()*8));
				MyApplication.getInstance().loadBitmaps(img_helpitem,jo.optString("picname"),ByklVolley.getInstance(getApplicationContext())
						.getRequestQueue());
				// Each icon's view id is its index in the reply.
				img_helpitem.setId(i);
				img_helpitem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "index_hot_"+jo.optString("title"), null);
						clickType(jo.optString("title"),jo.optString("url_tag"),getResources().getString(R.string.address_base_kk) +jo.optString("localtion_url"),jo.optString("info_id"),"","");
					}
				});
				contain_hot_game.addView(img_helpitem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The row is as wide as all its slots, e.g. 5 games give 45*ten_height.
		contain_hot_game.setLayoutParams(new FrameLayout.LayoutParams(MyApplication.getInstance().getTen_height()*9 *  ja_webgames.length(), MyApplication.getInstance().getTen_height()*8));
	}

	/**
	 * Routes a tile tap by url tag: "0" and "1" open a post-type web page and require login, "2"
	 * opens the goods page for info_id and "3" a category page; any other tag does nothing.
	 */
	public void clickType(String title,String localtion_url_tag,String localtion_url,String info_id,String fr,String url_params){
		Intent intent = new Intent();
		if(localtion_url_tag.equals("0")){
			// Without a stored user id the login screen opens instead, and the tapped target is
			// not opened from here afterwards.
			if(MyApplication.getInstance().getId().equals("")){
				startActivity(new Intent(KKIndexActivity.this, LoginEntryActivity.class));
			}else{
				intent.setClass(KKIndexActivity.this, KKUrlWebViewActivity.class);
				intent.putExtra("url",localtion_url);
				intent.putExtra("title", "站内咨询");
				intent.putExtra("type", "post");
				intent.putExtra("url_params", url_params);
				startActivity(intent);
			}
		}else if(localtion_url_tag.equals("1")){
			if(MyApplication.getInstance().getId().equals("")){
				startActivity(new Intent(KKIndexActivity.this, LoginEntryActivity.class));
			}else{
				intent.setClass(KKIndexActivity.this, KKUrlWebViewActivity.class);
				intent.putExtra("url", localtion_url);
				intent.putExtra("type", "post");
				intent.putExtra("title", "站内咨询");
				intent.putExtra("url_params", url_params);
				startActivity(intent);
			}
		}else if(localtion_url_tag.equals("2")){
			// fr is added to the goods page only when non-empty.
			if(!fr.equals("")){
				intent.setClass(KKIndexActivity.this, KKGoodInfoActivity.class);
				intent.putExtra("goodid", info_id);
				intent.putExtra("fr", fr);
				intent.putExtra("url_params", url_params);
			}else{
				intent.setClass(KKIndexActivity.this, KKGoodInfoActivity.class);
				intent.putExtra("goodid", info_id);
				intent.putExtra("url_params", url_params);
			}
			startActivity(intent);
		}else if(localtion_url_tag.equals("3")){
			if(!fr.equals("")){
				intent.setClass(KKIndexActivity.this, KKClassificationActivity.class);
				intent.putExtra("title", title);
				// The category address is rebuilt from info_id, e.g. id "15" with fr "a" gives
				// base + "category.php?id=15&fr=a".
				intent.putExtra("url", getResources().getString(R.string.address_base_kk) +"category.php?id="+info_id+"&fr="+fr);
				intent.putExtra("url_params", url_params);
			}else{
				intent.setClass(KKIndexActivity.this, KKClassificationActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("url", getResources().getString(R.string.address_base_kk) +"category.php?id="+info_id);
				intent.putExtra("url_params",url_params);
			}
			startActivity(intent);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
		}
	}

	//通知弹窗
	private Boolean isclick = false;
	/**
	 * Asks the server whether to show the notification-permission dialog for the given page id.
	 */
	private void getNoticeIsAlert(String page_id){
		final String url = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=is_popup";
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("client", "android");
		params.put("page_id", page_id);
		RestClient.asyPost(instance, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客通知权限服务器状态:"+response.toString());
				// The dialog appears only when error is 1 and is_popup is "1".
				if(response.optInt("error")==1){
					if(response.optString("is_popup").equals("1")){
						// Skipped whenever the update dialog already occupies the shared field,
						// and only one notice dialog is ever built per activity.
						if(confirmDeleteDialog_update==null) {
							confirmDeleteDialog_update = new AlertDialog.Builder(instance).create();
							confirmDeleteDialog_update.show();
							confirmDeleteDialog_update.getWindow()
									.setContentView(R.layout.activity_noticealert_dialog2);
							confirmDeleteDialog_update.setCanceledOnTouchOutside(false);
							confirmDeleteDialog_update.setCancelable(false);
							// The dialog's animated image is loaded with AlxGifHelper into the
							// dialog's own progress views.
							GifImageView img = (GifImageView) confirmDeleteDialog_update.getWindow().findViewById(R.id.img);
							TextView ad_tv_progress = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_progress);
							AlxGifHelper.displayImage("https://www.cardshop.example/images/app/notificationAlert.gif", img, (ProgressWheel) confirmDeleteDialog_update.getWindow().findViewById(R.id.progress_wheel), ad_tv_progress, 0);
							TextView msg = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.msg);
							msg.setText("打开推送设置，及时获得卡客最新福利提醒");
							TextView cancel = (TextView) confirmDeleteDialog_update.getWindow().findViewById(R.id.tv_cancel_delete);
							ImageView close = (ImageView) confirmDeleteDialog_update.getWindow().findViewById(R.id.close);
							close.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Closing logs page "1", click "2", setting "2" and leaves the
									// settings untouched.
									updateNoticeSetting("1", "2", "2");
									confirmDeleteDialog_update.dismiss();
								}
							});
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// isclick makes the next onResume log the permission state
									// found after the user returns from settings.
									isclick = true;
									updateNoticeSetting("1", "1", "3");
									confirmDeleteDialog_update.dismiss();
									MyApplication.getInstance().jumpSetting(new Intent(),instance);
								}
							});
						}
					}
				}
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Logs the user's response to the notice dialog; the reply is only printed.
	 */
	private void updateNoticeSetting(String page_id,String click_status,String setting_status){
		String url = getResources().getString(R.string.address_base_kk) + "notice_user.php?act=insert_notice_log";
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("client", "android");
		params.put("page_id", page_id);
		params.put("click_status", click_status);
		params.put("setting_status", setting_status);
		RestClient.asyPost(instance, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客更新通知权限服务器状态:"+response.toString());
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
		});
	}

	/**
	 * Reports device model, OS release, app version and the home request's start and end times;
	 * called from getIndex's success handler for logged-in users.
	 */
	private void kk_user_request(){
		String url = getResources().getString(R.string.address_base_kk) + "user_statistics.php?act=user_request";
		final RequestParams params = new RequestParams();
		params.put("unit_type", Build.MODEL);
		params.put("unit_system", Build.VERSION.RELEASE);
		params.put("start_time", sjc_start);
		params.put("end_time", sjc_end);
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		params.put("client", "android");
		params.put("app_user_token", MyApplication.getInstance().getId());
		System.out.println("卡客通知user_requestn params："+params.toString());
		RestClient.asyPost(instance, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客通知user_requestn："+response.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Reports the login with the current notification permission: both notification_states and
	 * status are "1" when enabled and "2" when not.
	 */
	private void kk_login(){
		String url = getResources().getString(R.string.address_base_kk) + "userfr.php?act=do_login";
		final RequestParams params = new RequestParams();
		if(MyApplication.getInstance().checkNotifySetting()){
			params.put("notification_states", "1");
			params.put("status", "1");
		}else{
			params.put("notification_states", "2");
			params.put("status", "2");
		}
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		params.put("client", "android");
		params.put("app_user_token", MyApplication.getInstance().getId());
		// Also sends this install's AppsFlyer id.
		params.put("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(this));
		System.out.println("卡客通知do_login params："+params.toString());
		RestClient.asyPost(instance, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客通知do_login："+response.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Asks the server which chat service to use and opens it.
	 */
	private void getKefu(){
		String url = getString(R.string.address_base_kk) + "kake_info.php?step=kefu";
		RestClient.asyPost(this, url, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				System.out.println("卡客客服类型" + response.toString());
				// Type "1" opens the MQ chat with the user's customer-service name as customized
				// id; any other value opens the Unicorn service screen.
				if (response.optString("kefu_type").equals("1")) {
					AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "KF-首页", null);
					// Two maps with the same content: one sets the client info and the other
					// updates it.
					HashMap<String, String> clientInfo = new HashMap<String, String>();
					clientInfo.put("user_id", MyApplication.getInstance().getKefuUserName());
					clientInfo.put("page", "首页");
					clientInfo.put("goods_name", "");
					clientInfo.put("order_id", "");
					HashMap<String, String> clientInfo1 = new HashMap<String, String>();
					clientInfo1.put("user_id", MyApplication.getInstance().getKefuUserName());
					clientInfo1.put("page", "首页");
					clientInfo1.put("goods_name", "");
					clientInfo1.put("order_id", "");
					KKIndexActivity.this.startActivity(new MQIntentBuilder(KKIndexActivity.this)
							.setCustomizedId(MyApplication.getInstance().getKefuUserName())
							.setClientInfo(clientInfo)
							.updateClientInfo(clientInfo1)
							.build());
				} else {
					Unicorn.openServiceActivity(KKIndexActivity.this, "卡客客服为您服务", new ConsultSource("", "", "custom information string"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				// Both failure overloads show a timeout toast and open no chat.
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络超时", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void getHomePageWithOutDialog(){
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Counts down only after a promotion was parsed, and stops at zero instead of
					// going negative.
					if(isBeginseckill ){
						if( seckilltime>0){
							seckilltime -- ;
							freshsecond(seckilltime);
						}
					}
					// Each tick asks the chat SDK for unread messages; an empty list hides the
					// badge count and any message shows it.
					MQManager.getInstance(KKIndexActivity.this).getUnreadMessages(new OnGetMessageListCallback() {
						@Override
						public void onSuccess(List<MQMessage> list) {
							if(list.size() == 0){
								helpsum.setVisibility(View.GONE);
							}else{
								helpsum.setVisibility(View.VISIBLE);
							}
						}
						@Override
						public void onFailure(int code, String message) {
						}
					});
					break;
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Posts a what == 1 message to handler about once per second, until onDestroy interrupts it.
	 * Any other exception inside it is swallowed and the loop goes on.
	 */
	Thread thread;
	public class MyThread implements Runnable {
		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);
					// A fresh message each second; handler reacts only to what == 1.
					Message msg = new Message();

					msg.what = 1;
					// sendMessage queues the tick on the main looper; the view updates happen in
					// handler, not on this thread.
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					break;
				} catch (Exception e) {

				}
			}
		}
	}
}
