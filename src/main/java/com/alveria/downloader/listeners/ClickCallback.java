/*
 * Single-method callback that receives the integer position of a clicked item.
 */
package com.alveria.downloader.listeners;

/**
 * 描述： 通用点击回调接口
 */

public interface ClickCallback {
    void click(int position);
}
