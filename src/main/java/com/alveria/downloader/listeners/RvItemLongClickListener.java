/*
 * Single-method callback that receives the integer position when an item is long-clicked.
 */
package com.alveria.downloader.listeners;

public interface RvItemLongClickListener {

    void longClickItem(int position);
}
