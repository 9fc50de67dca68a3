/*
 * Reports insert ad progress: completion, the loaded views, a load error, or a click.
 */
package com.brariro.admanager.listener;

import android.view.View;

import java.util.List;

public interface InsertADCallback {

    void loadCompete();
    void adLoaded(List<View> list);
    void loadError(String errorMsg);
    void adClick();

}
