/*
 * Gson fills the private fields. Callers treat errno 0 as success, and errmsg has no getter.
 */
package com.alveria.downloader.bean;

/**
 * 接口返回的通用数据
 *
 * @param <T> data的类型
 */
public class BaseGsonBean<T> {
    private int errno;
    private String errmsg;
    private T data;

    public int getErrno() {
        return errno;
    }

    public T getData() {
        return data;
    }
}
