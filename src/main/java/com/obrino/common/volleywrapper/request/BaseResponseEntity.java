/*
 * Base for response entities. It holds the request that produced the response and the raw response
 * text, and builds a reflective dump of fields for debugging. It refuses JSON conversion and
 * returns null for both form representations.
 */
package com.obrino.common.volleywrapper.request;

import com.alibaba.fastjson.JSONObject;
import com.obrino.common.volleywrapper.MultipartEntity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class BaseResponseEntity extends AbstractEntity{

	private BaseRequestEntity request;

	public BaseRequestEntity getRequest() {
		return request;
	}

	public void setRequest(BaseRequestEntity request) {
		this.request = request;
	}
	
	private String responesText;
	
	@Override
	public JSONObject toJSONObject() {
		// Always throws, so a response must never be sent through a JSON serialization path.
		throw new RuntimeException("Response entity should NOT be convert to json object!!!");
	}

	public String debugMe() {
		// Only fields declared by the runtime class are listed, so a subclass dump leaves out
		// request and responesText.
		Field[] fields = this.getClass().getDeclaredFields();
		StringBuilder builder = new StringBuilder();
		for(Field f :fields){
			try {
				// A field without a public getter adds nothing to the output.
				Method method = this.getGetterMethodForField(f);
				builder.append(f.getName());
				builder.append(":");
				// Each line reads name:value, for example "count:3". A null value prints as
				// "null".
				builder.append(method.invoke(this));
				builder.append("\n");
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
		return builder.toString();
	}

	public String getResponesText() {
		return responesText;
	}

	public void setResponesText(String responesText) {
		this.responesText = responesText;
	}

	@Override
	public Map<String, String> getFormMap() {
		return null;
	}

	@Override
	public MultipartEntity getFormEntity() {
		return null;
	}

}
