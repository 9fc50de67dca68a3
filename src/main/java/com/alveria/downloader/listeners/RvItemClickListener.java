/*
 * Single-method callback that receives the integer position of a clicked item.
 */
package com.alveria.downloader.listeners;

public interface RvItemClickListener {
    void clickItem(int position);
}
