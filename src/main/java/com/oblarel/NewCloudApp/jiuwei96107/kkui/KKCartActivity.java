/*
 * Shows the user's shopping cart from the remote flowfr.php service and lets the user select rows,
 * change counts, delete items and go on to payment. Each request posts the same four base fields
 * (user token, currency, version number and app type "2") through RestClient, with a progress
 * dialog shown while it runs. The shared list data holds one Ware per cart record. Its WareStatus
 * is "1" for selected and "0" for not, and that flag drives the total, the select-all icon,
 * deletion and checkout. The list is reloaded from the server on every onResume, which also clears
 * all selections.
 */
package com.oblarel.NewCloudApp.jiuwei96107.kkui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.adapter.KKCartAdapter;
import com.oblarel.NewCloudApp.jiuwei96107.base.BaseFragmentActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;
import com.oblarel.NewCloudApp.jiuwei96107.utils.NumberUtils;
import com.oblarel.NewCloudApp.jiuwei96107.zhongxin.RestClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KKCartActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no cart screen exists; code
	 * that reaches the activity through it must check for null first.
	 */
	public static KKCartActivity instance = null;

	private RelativeLayout rl_layout;
	private ImageView back;
	private TextView allmoney;
	private ImageView checkall;
	private ImageView delete;
	private TextView submit;


	private ListView list;
	/**
	 * Backing list shared with the adapter. It is only ever changed in place (cleared, appended,
	 * flags flipped) and never reassigned, so the adapter sees the changes after
	 * notifyDataSetChanged.
	 */
	ArrayList<Ware> data = new ArrayList<>();
	KKCartAdapter adapter;

	private String status = "3";
	private int page = 1;
	private int size = 20;
	private EditText editText;
	private TextView search;
	private PopupWindow popuWindow1;
	private TextView search_bg;
	RefreshLayout refreshLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kk_cart);
		// Published before init, so the static reference is already usable while the views are
		// being wired.
		instance = this;
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again whenever the screen comes back to the front, including the
		// return from the pay page, so the rows always mirror the server cart and earlier
		// selections are dropped.
		getStoreList("3","load","");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();  
		instance = null;
	}

	@Override
	protected void findViewById() {

	}

	private void init(){


		rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
		// The nav bar background is replaced from theme files only when a theme id is set;
		// otherwise the layout's own background stays.
		if(!MyApplication.getInstance().getThemeHomeId().equals("")){
			MyApplication.getInstance()
					.loadThemeFromSD_rl(rl_layout, MyApplication.getInstance().getThemeHomeId(),"ck_navBar_bg.png","ck_navBar_bg.png");
		}

		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		allmoney = (TextView)findViewById(R.id.allmoney);
		checkall = (ImageView)findViewById(R.id.checkall);
		checkall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				checkAll();
			}
		});
		delete = (ImageView)findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DeleteGood();
			}
		});
		submit = (TextView)findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checkout needs at least one row marked "1"; with none selected, a toast is shown
				// and no request is sent.
				Boolean ishave = false;
				for(int i=0;i<data.size();i++){
					if(data.get(i).getWareStatus().equals("1")){
						ishave = true;
					}
				}
				if(!ishave){
					Toast.makeText(KKCartActivity.this,"请选择要结算的商品",Toast.LENGTH_LONG).show();
				}else {
					DeleteGoodBeforeSubmit();
				}

			}
		});
		list = (ListView)findViewById(R.id.list);
		// The adapter is built over the same data list that every method here mutates, so nothing
		// is copied between them.
		adapter = new KKCartAdapter(this,R.layout.activity_kk_cart_list_item,data);
		list.setAdapter(adapter);
		list.setDividerHeight(0);

	}


	/**
	 * Reloads the whole cart from the server. Every item comes back unselected ("0") and the
	 * select-all icon is reset, so no selection survives a reload. The list is emptied and the total
	 * reset before the request, so both stay empty on failure or on code "202".
	 */
	private void getStoreList(final String status, final String step, final String keyword) {

		//清空商品列表
		data.clear();
		// Clearing and notifying first removes the old rows while the request runs, and freshMoney
		// then shows a zero total because nothing is selected.
		adapter.notifyDataSetChanged();
		freshMoney();

		String url=getString(R.string.address_base_kk)+"flowfr.php";
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency",MyApplication.getInstance().getMoneyStyle());
		params.put("version_number",getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		// For this request, the success callback and both failure callbacks each hide the dialog
		// again.
		showCustomProgrssDialog();
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
				System.out.println("卡客购物车:"+res.toString());

				String resultCode = res.optString("code");
				// optString gives an empty string when code is absent, so only an explicit "202"
				// skips parsing; any other reply goes on to the error check.
				if(resultCode.equals("202")){

				}else{
					if (res.optInt("error") == 0){
						//加载商品列表
						try {
							// A missing content object or goods_list throws JSONException. It is
							// printed, and any rows already added stay in data.
							JSONArray list = res.getJSONObject("content").getJSONArray("goods_list");
							for(int i=0;i<list.length();i++){
								JSONObject o=(JSONObject) list.get(i);
								Ware w = new Ware();
								// rec_id becomes the ware id. It is the key later sent as id to
								// drop_cart_goods and as rec_id to ajax_update_cart.
								w.setWareId(o.optString("rec_id"));
								w.setWarePath(o.optString("goods_thumb"));
								w.setWarePrice(o.optString("goods_price"));
								w.setWareName(o.optString("goods_name"));
								w.setWareCount(o.optString("goods_number"));
								// goods_price_now, not goods_price, is the value freshMoney
								// multiplies by the count.
								w.setWareSpecialPrice(o.optString("goods_price_now"));
								w.setWareStatus("0");
								data.add(w);
							}
							freshMoney();
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				// Reached after both the "202" branch and the parsed branch, since every row
				// starts unselected.
				checkall.setImageResource(R.drawable.unchecked);
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,  Throwable e, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,  Throwable e) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

		});
	}


	public void DeleteGood(){
		// The operation is picked by the step query in the URL, while getStoreList posts to
		// flowfr.php with no step.
		String url=getString(R.string.address_base_kk)+"flowfr.php?step=drop_cart_goods";
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency",MyApplication.getInstance().getMoneyStyle());
		params.put("version_number",getResources().getString(R.string.version_number));
		params.put("app_type", "2");

		// Collects the rec ids of the selected rows. They are sent together as an array under key
		// id, so three selected items go out in one request.
		ArrayList<String> ids = new ArrayList<>();
		Boolean ishave = false;
		for(int i=0;i<data.size();i++){
			if(data.get(i).getWareStatus().equals("1")){
				ids.add(data.get(i).getWareId());
				ishave = true;
			}
		}
		if(!ishave){
			Toast.makeText(this,"请选择商品",Toast.LENGTH_LONG).show();
		}else {
			String[] mId = new String[ids.size()];
			ids.toArray(mId);
			params.put("id",mId);
			System.out.println("卡客删除购物车参数:"+ids.toString());
			showCustomProgrssDialog();
			RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
					System.out.println("卡客删除购物车:"+res.toString());
					// Instead of removing rows locally, the whole cart is reloaded, which also
					// resets every selection and the select-all icon.
					getStoreList("3","load","");
					hideCustomProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				}

			});



		}

	}


	/**
	 * Before opening the pay page, the unselected items ("0") are dropped from the server cart, so
	 * that what stays in the server cart is the selected set. If every item is selected, nothing
	 * is sent and the pay page opens at once. Either way the pay page gets flow_type "0".
	 */
	public void DeleteGoodBeforeSubmit(){
		String url=getString(R.string.address_base_kk)+"flowfr.php?step=drop_cart_goods";
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency",MyApplication.getInstance().getMoneyStyle());
		params.put("version_number",getResources().getString(R.string.version_number));
		params.put("app_type", "2");

		ArrayList<String> ids = new ArrayList<>();
		for(int i=0;i<data.size();i++){
			if(data.get(i).getWareStatus().equals("0")){
				ids.add(data.get(i).getWareId());
			}
		}
		if(ids.size()==0){
			// With every row selected there is nothing to drop, so the pay page opens with no
			// request and no progress dialog.
			startActivity(new Intent(KKCartActivity.this,KKPayWebViewActivity.class).putExtra("flow_type","0"));
		}else{
			String[] mId = new String[ids.size()];
			ids.toArray(mId);
			params.put("id",mId);
			showCustomProgrssDialog();
			RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
					// The pay page opens only once the unselected items are gone from the server cart.
					if (res.optInt("error") != 0) {
						Toast.makeText(getApplicationContext(), res.optString("message"), Toast.LENGTH_LONG).show();
						hideCustomProgressDialog();
						return;
					}
					Intent intent = new Intent(KKCartActivity.this,KKPayWebViewActivity.class);
					intent.putExtra("flow_type","0");
					startActivity(intent);
					hideCustomProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
					hideCustomProgressDialog();
				}

			});
		}

	}


	/**
	 * Posts a new count for one cart record. Only when the reply has error 0 is tcount written
	 * into the row at position, so position must still point at the same record when the reply
	 * arrives. The total is recomputed either way, and this changes the display only if that row
	 * is selected.
	 */
	public void updateCart(final String recId, final String tcount, final int position){
		String url=getString(R.string.address_base_kk)+"flowfr.php?step=ajax_update_cart";
		RequestParams params = new RequestParams();
		params.put("app_user_token", MyApplication.getInstance().getId());
		params.put("currency",MyApplication.getInstance().getMoneyStyle());
		params.put("version_number",getResources().getString(R.string.version_number));
		params.put("app_type", "2");
		params.put("goods_number", tcount);
		params.put("rec_id", recId);
		showCustomProgrssDialog();
		RestClient.asyPost(getApplicationContext(), url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
				System.out.println("卡客修改购物车:"+res.toString());
				if (res.optInt("error") == 0){
					data.get(position).setWareCount(tcount);
					adapter.notifyDataSetChanged();
				}
				freshMoney();
				hideCustomProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,  Throwable e, JSONObject errorResponse) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,  Throwable e) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_LONG).show();
				hideCustomProgressDialog();
			}

		});
	}


	/**
	 * Toggles one row: "0" becomes "1" and any other value becomes "0". resetAllSelectStatus then
	 * updates the icon and the total before the list redraws.
	 */
	public void checkGood(int position) {
		if(data.get(position).getWareStatus().equals("0")){
			data.get(position).setWareStatus("1");
		}else{
			data.get(position).setWareStatus("0");
		}
		resetAllSelectStatus();
		adapter.notifyDataSetChanged();
	}


	//全选按钮事件
	public void checkAll(){
		// Select-all works as a toggle. If no row is "0", every row is cleared; otherwise every
		// row is set to "1". For example, rows 1,0,1 become 1,1,1 with the checked icon. On an
		// empty list allCheck stays true, so only the icon turns unchecked.
		Boolean allCheck = true;
		for(int i=0;i<data.size();i++){
			if(data.get(i).getWareStatus().equals("0")){
				allCheck = false;
			}
		}
		if(allCheck){
			for(int i=0;i<data.size();i++){
				data.get(i).setWareStatus("0");
			}
			checkall.setImageResource(R.drawable.unchecked);

		}else{
			for(int i=0;i<data.size();i++){
				data.get(i).setWareStatus("1");
			}
			checkall.setImageResource(R.drawable.checked);
		}
		freshMoney();
		adapter.notifyDataSetChanged();
	}


	//根据ware的选中状态，重新设置全选按钮的状态
	private void resetAllSelectStatus(){
		// The icon shows checked only when no row is "0". An empty list would therefore show it
		// checked, but this is only reached from checkGood, which needs a row to exist.
		Boolean allCheck = true;
		for(int i=0;i<data.size();i++){
			if(data.get(i).getWareStatus().equals("0")){
				allCheck = false;
			}
		}
		if(allCheck){
			checkall.setImageResource(R.drawable.checked);
		}else{
			checkall.setImageResource(R.drawable.unchecked);
		}
		freshMoney();
	}


	/**
	 * Total of the selected items only: special price times count, summed as a double and shown
	 * with two decimals plus the currency suffix. For example, "12.50" × "3" plus "4" × "1" gives
	 * 41.50. Price and count must parse as numbers, or Double.valueOf / Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void freshMoney(){
		double totlemoney = 0;
		for(int i=0;i<data.size();i++){
			if(data.get(i).getWareStatus().equals("1")){
				totlemoney = totlemoney + (Double.valueOf(data.get(i).getWareSpecialPrice()) * Integer.valueOf(data.get(i).getWareCount()));
			}
		}

		allmoney.setText(NumberUtils.format(totlemoney,2) + MyApplication.getInstance().getMoneyStyle());
	}





	@Override
	public void onClick(View v) {
		int id = v.getId();
	}




	
}
