package com.alveria.downloader;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MMKV.initialize(this);
    }
}
