/*
 * Wraps one shared Gson. jsonToBean and objectToJson are static, while jsonToList needs an
 * instance of JsonUtils<T> for its element type.
 */
package com.zennotec.usercenter.sdk.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson for the SDK's beans and the user center's error bodies.
 */
public class JsonUtils<T> {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<T> jsonToList(String json, Class<T> clazz) {
        // Builds the type ArrayList<clazz> at run time, e.g. ArrayList<ErrorMessage> for a 422
        // body.
        return (ArrayList<T>) GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
