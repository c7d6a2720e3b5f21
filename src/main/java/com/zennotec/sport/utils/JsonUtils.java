/*
 * Converts between beans and JSON through one shared Gson, with fixed rules for empty input and
 * null. toJson and listToJson turn null into an empty string, fromJson turns empty text into null,
 * and fromJsonList turns it into an empty list. buildKeyValueJson builds a small org.json object
 * holding one key and one value.
 */
package com.zennotec.sport.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennotec.sport.bean.RecordRangeBean;
import com.zennotec.sport.bean.RuntimeDataBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * A single Gson instance is shared by every method in this class.
	 */
	private static Gson gson = new Gson();

    /**
     * A null bean gives an empty string rather than Gson's "null".
     */
    public static <T> String toJson(T bean) {
        if (bean == null) {
            return "";
        }
        return gson.toJson(bean);
    }

  
	public static String toJsonRuntimeDataList(List<RuntimeDataBean> runtimeDataList){
		// Goes through toJson, so a null list gives an empty string.
		return toJson(runtimeDataList);
	}

    /**
     * A null or empty string returns null without calling Gson.
     */
    public static <T> T fromJson(String jsonStr, Class<T> clazz) {
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Malformed text throws JsonSyntaxException instead of returning null.
        return gson.fromJson(jsonStr, clazz);
    }

    /**
     * Gives an object such as {"key":"a","Value":"b"}; a null value leaves the Value field out,
     * because JSONObject.put with null removes the name.
     */
    public static JSONObject buildKeyValueJson(String key, String value){
        JSONObject json = new JSONObject();
        try{
            json.put("key", key);
            // The keys are written exactly as "key" and "Value"; JSON readers match them
            // case-sensitively.
            json.put("Value", value);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    public static String recordRangeToJson(RecordRangeBean bean){
        // Through toJson, a null bean gives an empty string.
        return toJson(bean);
    }

    public static <T> List<T> fromJsonList(String jsonStr, Class<T> clazz) {
        if (StringUtils.isEmpty(jsonStr)) {
            // Empty input gives a new mutable list, never null.
            return new ArrayList<T>();
        }

        // The target type is a List of clazz, so each element is read as a clazz.
        Type type=TypeToken.getParameterized(List.class, clazz).getType();
        // Each element becomes a clazz object instead of the generic maps Gson would build for an
        // untyped list.
        return gson.fromJson(jsonStr, type);
    }
    public static <T> String listToJson(List<T> list) {
        // Same null rule as toJson: an empty string instead of Gson's text null.
        if (list == null) {
            return "";
        }
        return gson.toJson(list);
    }
}
