/*
 * Loads and shows the same feed ad as its parent class and swaps only the dialog, wrapping the ad
 * view in a DelayeInfoDialog instead of an InfoDialog. It keeps a singleton of its own, separate
 * from the parent's.
 */
package com.brariro.admanager.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.brariro.admanager.view.DelayeInfoDialog;

/**
 * 延迟关闭的信息流插屏(穿山甲)
 */
public class CSjDelayeInsertInformationFlow extends CSjInsertInformationFlow {

    private volatile static CSjDelayeInsertInformationFlow singleton;

    private CSjDelayeInsertInformationFlow() {
    }

    public static CSjDelayeInsertInformationFlow getInstance() {
        if (singleton == null) {
            synchronized (CSjDelayeInsertInformationFlow.class) {
                if (singleton == null) {
                    singleton = new CSjDelayeInsertInformationFlow();
                }
            }
        }
        return singleton;
    }

    /**
     * The parent's load callback calls this after the ad has been rendered.
     */
    @Override
    AlertDialog createDialog(Context context, View adView) {
        return new DelayeInfoDialog.Builder(context).setView(adView).create();
    }
}
