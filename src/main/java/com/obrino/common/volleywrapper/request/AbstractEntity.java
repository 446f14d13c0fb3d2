package com.obrino.common.volleywrapper.request;

import com.alibaba.fastjson.JSONObject;
import com.obrino.common.volleywrapper.MultipartEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractEntity {

	/**
	 *  convert {@link AbstractEntity} to {@link JSONObject}
	 *  
	 * @return json object parsed from this entity
	 */
	public abstract JSONObject toJSONObject();
	
	/**
	 *  get a map of from a {@link AbstractEntity}
	 *  
	 * @return {@link Map} from a {@link AbstractEntity}, or null if {@link AbstractEntity} is not a qualify form entity
	 */
	public abstract Map<String, String> getFormMap();
	
	/**
	 *  get a {@link MultipartEntity}
	 *  @return {@link MultipartEntity} from a {@link AbstractEntity}, or null if {@link AbstractEntity} is not a qualify form entity
	 */
	public abstract MultipartEntity getFormEntity();
	
	
	/**
	 * Builds the accessor name from the field. A primitive boolean "isOpen" or "open" gives
	 * "isOpen", and any other field "name" gives "getName". The getter must be public, since
	 * getMethod finds public methods only.
	 */
	protected Method getGetterMethodForField(final Field field) throws NoSuchMethodException{
		String prefix = "get";
		String name = field.getName();
		if(field.getType().equals(boolean.class)){
			prefix = "is";
			// Only remove is if the field starts with is...
			if (field.getName().startsWith("is")) {
				name = name.substring(2);
			}
		}
        // Locale.ENGLISH keeps the capitalisation independent of the device locale. A boolean
        // field named just "is" leaves an empty name here, and charAt throws.
        String upperName = String.valueOf(name.charAt(0)).toUpperCase(Locale.ENGLISH) + name.substring(1);
        String methodName = prefix + upperName;
        return this.getClass().getMethod(methodName);
	}
	
	/**
	 * The same "is" prefix is dropped, so "isOpen" maps to "setOpen". The parameter type must
	 * equal the field type exactly.
	 */
	protected Method getSetterMethodForField(final Field field) throws NoSuchMethodException{
		String name = field.getName();
		if(field.getType().equals(boolean.class) &&
				field.getName().startsWith("is")){
				name = name.substring(2);
			}
        String upperName = String.valueOf(name.charAt(0)).toUpperCase(Locale.ENGLISH) + name.substring(1);
        String methodName = "set" + upperName;
        return this.getClass().getMethod(methodName, field.getType());
	}
	
	
	/**
	 * Primitive and wrapper share one name, so int and Integer both give "optInt". Unlisted types
	 * keep plain "opt". getDeclaredMethod sees only methods declared on JSONObject itself.
	 */
	protected Method getCorespondingGetterOfJSONObject(Class<?> clazz) throws NoSuchMethodException{
		String type = "opt";
		if(clazz.equals(int.class) || clazz.equals(Integer.class)){
			type += "Int";
		}else if(clazz.equals(double.class) || clazz.equals(Double.class)){
			type += "Double";
		}else if(clazz.equals(boolean.class) || clazz.equals(Boolean.class)){
			type += "Boolean";
		}else if(clazz.equals(String.class)){
			type += "String";
		}else if(clazz.equals(long.class) || clazz.equals(Long.class)){
			type += "Long";
		}
		
		return JSONObject.class.getDeclaredMethod(type, String.class);
	}
	
}
