/*
 * Declares the Retrofit endpoints for the app's HTTP calls. Each method returns an RxJava Flowable
 * that emits the response body after it is parsed into the declared type. Arguments are sent as
 * URL query parameters, even on POST requests.
 */
package com.alveria.downloader.net;

import com.alveria.downloader.bean.BaseGsonBean;
import com.alveria.downloader.bean.HotGoosBean;
import com.alveria.downloader.bean.HotSearchBean;
import com.alveria.downloader.bean.VipBean;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path
 * segment in the base URL.
 */
public interface APIService {
    /**
     * 获取配置参数
     *
     * @return 配置信息
     */
    @POST("/hsyt/sysconfig/sysconfiglist")
    Flowable<BaseGsonBean> getSysConfigs();

    /**
     * roomid and text go into the query string, so they are URL-encoded and the POST carries no
     * request body.
     */
    @POST("/hsyt/report/uploadbbxzreport")
    Flowable<BaseGsonBean> report(@Query("roomid") String roomid, @Query("text") String text);

    /**
     * 获取热门商品列表
     */
    @GET("/wx/goods/list?isHot=true")
    Flowable<HotGoosBean> GetHot();

    /**
     * 获取热搜数据
     */
    @GET("/ticket/schedule/showing/movies.api?locationId=290")
    Flowable<HotSearchBean> getHotSearch();

    @POST("/bbxz/adduder")
    Flowable<VipBean> adduder(@Query("opendId") String opendId);

    /**
     * 更新vip标记
     */
    @POST("/bbxz/addUservip")
    Flowable<VipBean> addUservip(@Query("opendId") String opendId);

    /**
     * 发起微信支付
     */
    @POST("/wxPay/appbbxzPay")
    Flowable<Map<String, String>> appPay(@Query("totalFee") BigDecimal totalFee, @Query("attach") String attach);

}
