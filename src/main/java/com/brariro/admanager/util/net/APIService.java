/*
 * Declares a Retrofit endpoint that POSTs a key as a query parameter and emits the ad
 * configuration as a Flowable.
 */
package com.brariro.admanager.util.net;

import com.brariro.admanager.bean.AdConfigJsonRootBean;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {


    @POST("/adconfig/adconfig")
    Flowable<AdConfigJsonRootBean> adconfig(@Query("key") String key);

}
