/*
 * Sets up shared services when the process starts, then fires two background requests for remote
 * settings. The order in onCreate matters: the static context, the library setup and ADConfig's
 * context are all in place before loadSysConfig and loadAdConfig start. The system config is
 * stored as JSON under SP_SYS_CONFIG. The ad config is parsed into a string map whose keys become
 * ADConfig setter names, which are applied by reflection. Failures on either request are only
 * logged, and neither result is awaited.
 */
package com.alveria.downloader;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.util.GsonUtil;
import com.alveria.downloader.util.MMKVUtils;
import com.blankj.utilcode.util.Utils;
import com.brariro.admanager.bean.AdConfigJsonRootBean;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.util.net.APIService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.xunlei.downloadlib.XLTaskHelper;

import java.lang.reflect.Method;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        MMKV.initialize(this);
        XLTaskHelper.init(this);
        ADConfig.mContext = this;
        // No observeOn is used, so both result callbacks, including saveAdConfig, run on an io
        // thread, and onCreate returns without waiting.
        loadSysConfig();
        loadAdConfig();
    }

    /**
     * 获取系统配置, 保存到 SP_SYS_CONFIG
     */
    private void loadSysConfig() {
        RetrofitClient.getInstance().getApi().getSysConfigs()
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                    // A failed or empty response leaves any earlier stored value as it was.
                    if (bean.getErrno() == 0 && bean.getData() != null) {
                        MMKVUtils.put(MMKVUtils.SP_SYS_CONFIG, GsonUtil.GsonString(bean.getData()));
                    }
                }, throwable -> Log.e(TAG, "loadSysConfig: " + throwable));
    }

    /**
     * 从广告配置地址(AdconfigUrl)获取广告配置, 保存到 ADConfig
     */
    private void loadAdConfig() {
        // HttpUrl.parse returns null for a malformed address, in which case no request is made.
        HttpUrl adConfigUrl = HttpUrl.parse(ADConfig.getAdconfigUrl());
        if (adConfigUrl == null) {
            return;
        }
        new Retrofit.Builder()
                .baseUrl(adConfigUrl.resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class)
                .adconfig(getPackageName())
                .subscribeOn(Schedulers.io())
                .subscribe(this::saveAdConfig, throwable -> Log.e(TAG, "loadAdConfig: " + throwable));
    }

    /**
     * 配置项与 ADConfig.getAdjson() 的键相同, 每项交给对应的 ADConfig.setXxx
     */
    private void saveAdConfig(AdConfigJsonRootBean bean) {
        if (bean.getErrno() != 0 || bean.getData() == null) {
            return;
        }
        Map<String, String> config = new Gson().fromJson(bean.getData(), new TypeToken<Map<String, String>>() {
        }.getType());
        for (Map.Entry<String, String> item : config.entrySet()) {
            // Key foo becomes setFoo; only the first character changes case.
            String setterName = "set" + Character.toUpperCase(item.getKey().charAt(0)) + item.getKey().substring(1);
            // The loop does not stop at the first match, so every public one-argument method with
            // that name is invoked; keys with no such method are skipped silently.
            for (Method setter : ADConfig.class.getMethods()) {
                if (setter.getName().equals(setterName) && setter.getParameterCount() == 1) {
                    try {
                        // An int parameter gets the value parsed, e.g. "3" gives 3, and any other
                        // type gets the raw string; the null receiver means the setters are called
                        // as static methods.
                        boolean isInt = setter.getParameterTypes()[0] == int.class;
                        setter.invoke(null, isInt ? Integer.parseInt(item.getValue()) : item.getValue());
                    } catch (ReflectiveOperationException | NumberFormatException e) {
                        // A bad entry is logged and skipped, and the remaining entries are still
                        // applied.
                        Log.e(TAG, "saveAdConfig: " + item.getKey() + " " + e);
                    }
                }
            }
        }
    }
}
