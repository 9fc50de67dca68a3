/*
 * Receives express ad outcomes: the loaded views, a load error message, or a click.
 */
package com.brariro.admanager.listener;

import android.view.View;

import java.util.List;

public interface ExpressADCallback {

    void adLoaded(List<View> list);
    void loadError(String errorMsg);
    void adClick();

}
