/*
 * Lets the user pick a preferred currency from a list sent by the server and saves the choice in
 * the application before opening the home screen. On create, init wires the views and posts once
 * to the currency endpoint. Each returned entry becomes a Ware whose id is the currency code, and
 * whose status is "1" only when that code matches the currently saved currency. Tapping a row
 * makes it the selected entry; the confirm button saves the selected code through setMoneyStyle,
 * starts the home activity and finishes, or shows a toast if no entry is selected.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.activitys.KKHomeActivity;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.SelectMoneyTypeListAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKSelectMoneyTypeActivity extends BaseFragmentActivity {
	SelectMoneyTypeListAdapter adapter;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;
	private ImageView back, nodata;
	private ListView list;
	private TextView type;
	private TextView ok;
	/**
	 * Each Ware here holds a currency: the id is its code, the name is name plus code, and status
	 * "1" marks the selection.
	 */
	ArrayList<Ware> data = new ArrayList<Ware>();
	private String nextSearchUrl = "";

	private void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_select_money_type);
		setStatusBarFullTransparent();
		init();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViewById() {

	}

	@SuppressLint("WrongConstant")
	private void init() {
		RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		// The themed navigation-bar background is applied only when a theme id is set.
		if (!MyApplication.getInstance().getThemeHomeId().equals("")) {
			MyApplication.getInstance().loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(), "ck_navBar_bg.png", "ck_navBar_bg.png");
		}
		sharedPreferences = getSharedPreferences("data_file", MODE_APPEND);
		editor = getSharedPreferences("data_file", MODE_APPEND).edit();

		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		list = (ListView) findViewById(R.id.list);
		adapter = new SelectMoneyTypeListAdapter(this, R.layout.activity_select_from_allhouse_item, data);
		list.setAdapter(adapter);
		//点击列表项选中该货币
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every status is reset before the tapped row is marked, so after a tap exactly
				// one entry holds "1".
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setWareStatus("0");
				}
				data.get(position).setWareStatus("1");
				adapter.notifyDataSetChanged();
			}
		});
		type = (TextView) findViewById(R.id.type);
		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loop does not stop at the first match. If two entries hold "1", for example
				// when the server returns the saved code twice, the later one is the code that
				// gets saved.
				Boolean selected = false;
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getWareStatus().equals("1")) {
						MyApplication.getInstance().setMoneyStyle(data.get(i).getWareId());
						selected = true;
					}
				}
				if (selected) {
					// The home screen is started and this screen finished, so Back does not come
					// back here.
					startActivity(new Intent(KKSelectMoneyTypeActivity.this, KKHomeActivity.class));

					finish();


				} else {
					Toast.makeText(KKSelectMoneyTypeActivity.this, "请选择常用货币", Toast.LENGTH_LONG).show();
				}
			}
		});
		//获取 货币类型数据
		getcurrencyList("", "", "load");
	}

	/**
	 * Posts once to a fixed currency URL with no paging, and fills data from the reply.
	 */
	private void getcurrencyList(String order, String keywords, final String load_or_refesh) {

		RequestParams params = new RequestParams();
		params.put("guest", "1");
		params.put("keywords", getIntent().getStringExtra("keywords"));
		// The current currency is sent with the request and compared again below to preselect a
		// row.
		params.put("currency", MyApplication.getInstance().getMoneyStyle());
		params.put("version_number", getResources().getString(R.string.version_number));
		params.put("app_type", "2");

		String url = getResources().getString(R.string.address_base_kk) + "kake_fr.php?step=currency";

		System.out.println("卡客获取货币接口:" + params.toString());
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject result) {

				System.out.println("卡客获取货币接口:" + result.toString());
				// The list is filled only when code is not "202" and error is 0, and the progress
				// dialog is hidden in every case.
				if (!result.optString("code").equals("202")) {
					if (result.optInt("error") == 0) {
						try {

							JSONArray arr = result.getJSONArray("content");
							for (int i = 0; i < arr.length(); i++) {
								JSONObject ware = (JSONObject) arr.get(i);

								Ware w = new Ware();
								w.setWareId(ware.optString("code"));
								// Example: name "Dollar" and code "USD" are shown as "DollarUSD".
								w.setWareName(ware.optString("name") + ware.optString("code"));

								// The entry matching the saved currency starts out selected, and
								// the type label shows its name followed by the saved code.
								if (ware.optString("code").equals(MyApplication.getInstance().getMoneyStyle())) {
									w.setWareStatus("1");
									type.setText(ware.optString("name") + MyApplication.getInstance().getMoneyStyle());
								} else {
									w.setWareStatus("0");
								}


								data.add(w);

							}
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();

					}
				}

				hideCustomProgressDialog();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
				// Both failure overloads hide the dialog and show the network-failure toast, and
				// the list stays empty.
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
				hideCustomProgressDialog();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
			}
		});

	}


}
