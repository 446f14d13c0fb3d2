/*
 * Turns request subclasses into URLs and JSON bodies by reflecting over their own declared fields.
 * Fields tagged RequestParam become query parameters, and fields tagged PostEntityParam become
 * JSON entries, each read through its public getter. Constructing a subclass registers its action
 * with RequestResponseMatching, so the response class named by CorrespondingResponseEntity can
 * later be found by action.
 */
package com.obrino.common.volleywrapper.request;

import android.net.Uri;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obrino.common.utils.LogUtils;
import com.obrino.common.volleywrapper.MultipartEntity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public abstract class BaseRequestEntity extends AbstractEntity{
	
	/**
	 * Every subclass needs an Action annotation. getAction reads it here during construction, and
	 * if it is missing a NullPointerException is thrown.
	 */
	public BaseRequestEntity() {
		this.registAction(this.getAction());
	}
	
	public void registAction(String action) {
		// Subclasses without CorrespondingResponseEntity register nothing.
		CorrespondingResponseEntity response = this.getClass().getAnnotation(CorrespondingResponseEntity.class);
		if(response!=null){
			RequestResponseMatching.putClass(action, response.correspondingResponseClass());
		}
	}
	
	public static final String BASEURL = "https://m.service.example";
	
	
	
	public String getAction(){
		return this.getClass().getAnnotation(Action.class).action();
	}
	
	public String getRequestUrl(){
		
		// getDeclaredFields returns only the runtime class's own fields, so fields declared in
		// intermediate superclasses are ignored.
		Field[]	 fields = this.getClass().getDeclaredFields();
		// For an action "login", the URL starts as BASEURL + "/api/login".
		Uri.Builder builder = Uri.parse(this.getBaseUrl() +"/" + this.getAction()).buildUpon();
		
		for(Field field : fields){
			RequestParam param = field.getAnnotation(RequestParam.class);
			if(param!=null && !"".equals(param.key())){
				try {
					Method method = this.getGetterMethodForField(field);
					// Null values are left out of the query. The getter is invoked again for every
					// later use of the value.
					if(method.invoke(this)!=null){
						LogUtils.log("urlparam", "ori =  " + method.invoke(this));
						LogUtils.log("urlparam", "aft =  " + URLEncoder.encode(String.valueOf(method.invoke(this))));
						// appendQueryParameter encodes the value itself, so the URLEncoder output
						// above only goes to the log.
						builder.appendQueryParameter(param.key(), String.valueOf(method.invoke(this)));
					}
				} catch (NoSuchMethodException e) {
					// If a getter is missing or fails, that field is skipped after the stack trace
					// is printed, and the URL is still built from the other fields.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		
		return builder.build().toString();
	}
	
	@Override
	public JSONObject toJSONObject() {
		Field[]	fields = this.getClass().getDeclaredFields();
		JSONObject object = new JSONObject();
		for(Field field : fields){
			PostEntityParam param = field.getAnnotation(PostEntityParam.class);
			if(param!=null && !"".equals(param.key())){
				try {
					Method method = this.getGetterMethodForField(field);
					if(method.invoke(this)!=null){
						try {
							// Every value is stored as its String.valueOf text, so 5 is stored as
							// "5" and true as "true".
							object.put(param.key(), String.valueOf(method.invoke(this)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}	
		return object;
	}

	/**
	 * Subclasses may override this to target another host or path.
	 */
	public String getBaseUrl() {
		return BASEURL + "/api";
	}

	@Override
	public Map<String, String> getFormMap() {
		// Null marks this entity as not a form entity.
		return null;
	}

	@Override
	public MultipartEntity getFormEntity() {
		return null;
	}
}
