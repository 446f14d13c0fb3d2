/*
 * Sends a POST whose body is either form-encoded string parameters or, when a MultipartEntity is
 * given, that entity's serialized bytes, and turns a 200 or 201 reply into a fastjson JSONObject.
 * Volley builds the request through getBodyContentType and getBody, parses it in
 * parseNetworkResponse, then hands the object to deliverResponse.
 */
package com.obrino.common.volleywrapper;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrino.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于Post的结果是JSON或者 JSONArray，需要客户端控制接收的数据类型，
 *
 *
 * 也可以上传文本信息，和一张图片
 */
public class NormalPostRequest extends Request<JSONObject> {
	private Listener<JSONObject> mListener;
	private Map<String, String> mMap;
	private static final boolean DEBUG = true;
	/**
	 * When null, the body and content type fall back to Volley's form encoding of mMap; when set,
	 * this entity supplies both.
	 */
	private MultipartEntity mMultiPartEntity;

	/**
	 * 
	 *
	 * @param url
	 *            url地址
	 * @param listener
	 * @param errorListener
	 * @param params
	 *            字符类型的参数
	 */
	public NormalPostRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener,
			Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mMap = params;
		setMyRetryPolicy();
	}

	public NormalPostRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener,
			Map<String, String> params, MultipartEntity mpe) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mMap = params;
		mMultiPartEntity = mpe;
		setMyRetryPolicy();
	}

	/**
	 * 这里设置的是重发，和超时时间。
	 */
	private void setMyRetryPolicy() {
		// A 15000 ms timeout with zero retries and multiplier 1.0, so each request is attempted
		// once.
		setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley's default getBody form-encodes this map, so it matters only when no multipart
		// entity is set.
		return mMap;
	}

	@Override
	public String getBodyContentType() {
		if (mMultiPartEntity == null) {
			return super.getBodyContentType();
		} else {
			if (DEBUG) {
				LogUtils.log("volley", "type = " + mMultiPartEntity.getContentType().getValue());
			}
			// This content type carries the boundary separating the parts that getBody writes, so
			// both must come from the same entity.
			return mMultiPartEntity.getContentType().getValue();
		}
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mMultiPartEntity == null) {
			return super.getBody();
		} else {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			try {
				mMultiPartEntity.writeTo(bos);
			} catch (IOException e) {
				Log.e("", "IOException writing to ByteArrayOutputStream");
				// Wrapped because getBody may only declare AuthFailureError.
				throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
			}
			return bos.toByteArray();
		}

	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		LogUtils.log("volley","parseNetworkResponse");
		if (response != null) {
			if (response.statusCode == 200 || response.statusCode == 201) {
				String json;
				try {
					json = new String(response.data, "utf-8");
					json=json.trim();
					// A top-level array such as [1,2] becomes {data:[1,2]}, so parseObject
					// receives an object and callers find the array under data.
					if (json.startsWith("[")) {
						json="{data:"+json+"}";
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return Response.error(new VolleyError(e));
				}

				if (json != null) {
					try {
						return Response
								.success(JSONObject.parseObject(json), null);
					} catch (JSONException e) {
						e.printStackTrace();
						return Response.error(new VolleyError(e));
					}
				}
			}
		}
		// Reached for a null response or any status other than 200 and 201.
		return Response
				.error(new VolleyError(""));
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return super.getHeaders();
	}
	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	
}
