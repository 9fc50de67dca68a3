/*
 * Keeps one lazily created client that builds Retrofit APIService proxies and caches one per base
 * URL. Each getXApi reads its static URL field and calls getService, which on first use builds a
 * proxy with the shared OkHttpClient, Gson conversion and RxJava2 call adapters, then reuses it.
 */
package com.alveria.downloader.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求: 每个服务器一个APIService
 */
public class RetrofitClient {
    /**
     * 服务器地址(设置项): 反馈与系统配置, 热搜, 商品, 登录与支付
     */
    public static String API_URL = "https://api.example/";
    /**
     * These base URL fields are public and mutable; getService keys its cache by the value read at
     * call time, so assigning a new URL makes the next call build a new proxy while the old one
     * stays in the map.
     */
    public static String MTIME_API_URL = "https://mtime.example/";
    public static String VX_API_URL = "https://shop.example/";
    public static String TEST_API_URL = "https://test.example/";

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    private static volatile RetrofitClient instance;

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Map<String, APIService> services = new HashMap<>();

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public APIService getApi() {
        return getService(API_URL);
    }

    public APIService getMTimeApi() {
        return getService(MTIME_API_URL);
    }

    public APIService getVXApi() {
        return getService(VX_API_URL);
    }

    public APIService getTestApi() {
        return getService(TEST_API_URL);
    }

    /**
     * synchronized guards the HashMap so two threads asking for the same URL cannot both build and
     * store a proxy.
     */
    private synchronized APIService getService(String baseUrl) {
        APIService service = services.get(baseUrl);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
            services.put(baseUrl, service);
        }
        return service;
    }
}
