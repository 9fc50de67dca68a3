/*
 * Reports that a fullscreen ad either loaded or failed with a message.
 */
package com.brariro.admanager.listener;

public interface FullscreenADCallback {
    void adLoaded();
    void adError(String errorMsg);
}
