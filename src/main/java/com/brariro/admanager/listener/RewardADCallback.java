/*
 * Reports reward ad progress: completion, loading, a load error message, or closing.
 */
package com.brariro.admanager.listener;

public interface RewardADCallback {
    void loadCompete();
    void adLoaded();
    void loadError(String errorMsg);
    void adClosed();
}
