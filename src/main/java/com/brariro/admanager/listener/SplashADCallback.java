/*
 * Reports splash ad events, with separate error methods for TX and TT failures.
 */
package com.brariro.admanager.listener;

public interface SplashADCallback {
    void adLoaded();
    void loadTXError(String errorMsg);
    void loadTTError(String errorMsg);
    void loadCompete();
    void adClick();
}
