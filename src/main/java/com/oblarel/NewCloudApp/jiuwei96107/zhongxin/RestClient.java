/*
 * Static helpers that send HTTP requests through one shared AsyncHttpClient or one shared
 * OkHttpClient. The Context overloads read a session value from the "data_file" SharedPreferences
 * and set it, along with a request-source header, before each call. The plain GET and POST
 * variants also set a User-Agent, and the Business variants read "clientSessionForBP" instead of
 * "clientSession". Headers, basic auth and the timeout are all set on the static client, so each
 * one stays in force for every later request until it is overwritten.
 */
package com.oblarel.NewCloudApp.jiuwei96107.zhongxin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.oblarel.NewCloudApp.jiuwei96107.R;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RestClient {
    /**
     * One instance for the whole process; every asy* method changes its headers or settings before
     * sending.
     */
    private static AsyncHttpClient asyClient = new AsyncHttpClient();
    private static OkHttpClient okHttpClient = new OkHttpClient();
    
    public static void asyGet(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
    {
    	SharedPreferences sp = context.getSharedPreferences("data_file",
				Context.MODE_PRIVATE); 
    	System.out.println("卡客==="+Build.MODEL + "," + Build.VERSION.RELEASE+")");
    	asyClient.addHeader(context.getString(R.string.request_source_key), context.getString(R.string.request_source_value));
    	// Example: version_number "1.0", qudao "a1", model "M1", release "12" gives
    	// "kaKeFengBao_app1/1.0_a1(M1,12)".
    	asyClient.addHeader("User-Agent", "kaKeFengBao_app1/"+ context.getResources().getString(R.string.version_number)+"_"+context
    			.getResources().getString(R.string.qudao)+ "("+Build.MODEL + "," + Build.VERSION.RELEASE+")");
    	// With no stored session, the header is still set, with an empty value.
    	asyClient.addHeader(context.getString(R.string.client_session_key), sp.getString("clientSession", ""));
    	asyClient.get(url, params, responseHandler);
    }
    
    public static void asyPost(Context context,String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
    {
    	SharedPreferences sp = context.getSharedPreferences("data_file",
				Context.MODE_PRIVATE);
    	System.out.println("卡客==="+Build.MODEL + "," + Build.VERSION.RELEASE+")");
    	asyClient.addHeader(context.getString(R.string.request_source_key), context.getString(R.string.request_source_value));
    	asyClient.addHeader("User-Agent", "kaKeFengBao_app1/"+ context.getResources().getString(R.string.version_number)+"_"+context
    			.getResources().getString(R.string.qudao) + "("+Build.MODEL + "," + Build.VERSION.RELEASE+")");
    	asyClient.addHeader(context.getString(R.string.client_session_key), sp.getString("clientSession", ""));
    	asyClient.post(url, params, responseHandler);
    }

    // 采用okhttp的方式
    public static void okhttpPost(Context context,String url, RequestBody requestBody, Callback callback){
        Request request=new Request.Builder()
                .url(url).post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }
    
    /**
     * Sets no User-Agent itself, but one set by an earlier asyGet or asyPost on the shared client
     * is still sent.
     */
    public static void asyPut(Context context,String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
    {
    	SharedPreferences sp = context.getSharedPreferences("data_file",
				Context.MODE_PRIVATE); 
    	asyClient.addHeader(context.getString(R.string.request_source_key), context.getString(R.string.request_source_value));
    	asyClient.addHeader(context.getString(R.string.client_session_key), sp.getString("clientSession", ""));
    	asyClient.put(url, params, responseHandler);
    }
    
    //BasicAuth授权验证
    public static void asyGet(String url, RequestParams params, String user, String pass, AsyncHttpResponseHandler responseHandler) {
		// Credentials are stored on the shared client, so they also go with later requests from
		// the other methods.
		asyClient.setBasicAuth(user, pass);
		asyClient.get(url, params, responseHandler);
	}
    public static void asyPost(String url, RequestParams params, String user, String pass, AsyncHttpResponseHandler responseHandler) {
		asyClient.setBasicAuth(user, pass);
		asyClient.post(url, params, responseHandler);
	}
    
    //BusinessPortal接口使用
    public static void asyGetForBusiness(Context context,  String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		SharedPreferences sp = context.getSharedPreferences("data_file",
				Context.MODE_PRIVATE); 
		asyClient.addHeader(context.getString(R.string.request_source_key), context.getString(R.string.request_source_value));
		asyClient.addHeader(context.getString(R.string.client_session_key), sp.getString("clientSessionForBP", ""));
		// 1*60*1000 = 60000 ms, or one minute. This is the one place the timeout is set, and
		// because the client is shared it stays for every later request.
		asyClient.setTimeout(1*60*1000);
		asyClient.get(url, params, responseHandler);
	}
    public static void asyPostForBusiness(Context context,  String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		SharedPreferences sp = context.getSharedPreferences("data_file",
				Context.MODE_PRIVATE); 
		asyClient.addHeader(context.getString(R.string.request_source_key), context.getString(R.string.request_source_value));
		// Same as asyPutForBusiness below: the session comes from "clientSessionForBP", and no
		// User-Agent is set here.
		asyClient.addHeader(context.getString(R.string.client_session_key), sp.getString("clientSessionForBP", ""));
		asyClient.post(url, params, responseHandler);
	}
    public static void asyPutForBusiness(Context context,  String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		SharedPreferences sp = context.getSharedPreferences("data_file",
				Context.MODE_PRIVATE); 
		asyClient.addHeader(context.getString(R.string.request_source_key), context.getString(R.string.request_source_value));
		asyClient.addHeader(context.getString(R.string.client_session_key), sp.getString("clientSessionForBP", ""));
		asyClient.put(url, params, responseHandler);
	}
}
