/*
 * Single-method callback that hands one string back to whoever registered it.
 */
package com.alveria.downloader.listeners;

public interface InputCallback {
    void getInput(String str);
}
