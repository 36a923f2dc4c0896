/*
 * Getters only: the fields are set during deserialization, and data takes whatever type the caller
 * gives as T.
 */
package com.pelraria.lib.common.network.bean;

/**
 * A server answer as Gson reads it: "code" ("0" is success) and its "data".
 */
public class ResopnseBean<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
