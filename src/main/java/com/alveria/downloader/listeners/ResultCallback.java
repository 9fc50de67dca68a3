package com.alveria.downloader.listeners;

/**
 * 结果回调
 *
 * @param <T> 反馈的数据泛型
 */
public interface ResultCallback<T> {

    /**
     * 回调结果
     *
     * @param data 返回的数据
     */
    void result(T data);
}
