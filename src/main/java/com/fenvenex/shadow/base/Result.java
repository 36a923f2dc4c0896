/*
 * Holds either a success value with its ResultExtra or a VAdError, built only through the success
 * and failure factories; isSuccess checks nothing but whether error is null.
 */
package com.fenvenex.shadow.base;

import app.cache.ResultCache.ResultExtra;

public class Result<T> {
    public final T data;
    public final VAdError error;
    public final ResultExtra extra;
    /**
     * Mutable and starting at false and 0; neither factory sets them.
     */
    public boolean fromCache = false;
    public long timestamp = 0L;

    private Result(T data, ResultExtra extra) {
        this.data = data;
        this.extra = extra;
        this.error = null;
    }

    private Result(VAdError error) {
        this.data = null;
        this.extra = null;
        this.error = error;
    }

    /**
     * A success carrying null data still counts as a success.
     */
    public static <T> Result<T> success(T data, ResultExtra extra) {
        return new Result<>(data, extra);
    }

    public static <T> Result<T> failure(VAdError error) {
        return new Result<>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    /**
     * 异步结果回调接口
     * @param <T> 结果数据类型
     */
    public interface ResultCallback<T> {
        /** 请求成功回调 */
        void onSuccess(Result<T> result);
        /** 请求失败回调 */
        void onFailure(Result<T> result);
    }
}
