/*
 * Receives banner load results: an error message, the loaded views, or a click.
 */
package com.brariro.admanager.listener;

import android.view.View;

import java.util.List;

public interface BannerADCallback {
    void error(String msg);
    void adLoaded(List<View> list);
    void adClick();
}
