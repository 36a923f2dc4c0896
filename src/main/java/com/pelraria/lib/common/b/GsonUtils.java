/*
 * Wraps a shared Gson instance so parse and serialize errors are logged and answered with null
 * instead of thrown.
 */
package com.pelraria.lib.common.b;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * json序列化和反序列化
 */
public class GsonUtils {
    private static Gson gson = new Gson();
    private static Gson gsonWithConfig = new GsonBuilder().create();



    /**
     * Returns null for malformed JSON or a type mismatch; Gson also returns null for null input.
     */
    public static <T> T fromJson(String json, Class<T> tClass){
        T resultObj =null;
        try {
            resultObj = gson.fromJson(json,tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObj;
    }
    /**
     * 泛型对象
     */
    public static <T> T fromJson(String json, Type tType){
        T resultObj = null;
        try {
            resultObj= gson.fromJson(json,tType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObj;
    }

    /**
     * 传换字符串
     */
    public static String toJson(Object object){
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    public static ArrayList<String> jsonToStringList(String json){
        ArrayList<String> resultObj =null;
        try {
            // The anonymous TypeToken subclass keeps the ArrayList<String> element type that
            // erasure would drop. Any failure or null result becomes an empty list, so callers
            // never get null.
            Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            resultObj = gson.fromJson(json,listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObj!=null?resultObj:new ArrayList<String>();
    }
}
