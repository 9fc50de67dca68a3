/*
 * Starts a WeChat payment from either a JSON string or six separate fields, checking that every
 * field is non-empty before passing them to WeiXinPay. The JSON overload parses the string and
 * checks the fields, then calls the field overload. That overload checks them again and forwards
 * them with the listener. Each rejected input is reported through onPayError with code 2 and the
 * same message, and a null listener is simply skipped.
 */
package com.alveria.downloader.util.wxjapy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 微信支付
 */
public class JPay {
    /**
     * Single shared instance, created lazily by getIntance.
     */
    private static JPay mJPay;
    /**
     * Holds the application context rather than the Activity, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private Context mContext;

    private JPay(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation: only the first caller's activity supplies the context, and later
     * calls return the same instance whatever activity they pass.
     */
    public static JPay getIntance(Activity activity) {
        if (mJPay == null) {
            synchronized (JPay.class) {
                if (mJPay == null) {
                    mJPay = new JPay(activity.getApplicationContext());
                }
            }
        }
        return mJPay;
    }

    /**
     * 发起微信支付
     *
     * @param params   支付参数
     * @param listener 支付回调
     */
    public void toWxPay(String params, WxPayListener listener) {
        if (params != null) {
            JSONObject object;
            try {
                // A malformed string such as "{appId" throws here, and the call ends after the
                // error is reported.
                object = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onPayError(2, "参数异常");
                }
                return;
            }
            // optString returns an empty string for a missing key, so an absent field fails this
            // check the same way as a blank one.
            if (!TextUtils.isEmpty(object.optString("appId")) &&
                    !TextUtils.isEmpty(object.optString("partnerId")) &&
                    !TextUtils.isEmpty(object.optString("prepayId")) &&
                    !TextUtils.isEmpty(object.optString("nonceStr")) &&
                    !TextUtils.isEmpty(object.optString("timeStamp")) &&
                    !TextUtils.isEmpty(object.optString("sign"))) {
                toWxPay(object.optString("appId"), object.optString("partnerId"), object.optString("prepayId"),
                        object.optString("nonceStr"), object.optString("timeStamp"), object.optString("sign"), listener);
            } else {
                if (listener != null) {
                    listener.onPayError(2, "参数异常");
                }
            }
        } else {
            if (listener != null) {
                listener.onPayError(2, "参数异常");
            }
        }
    }

    /**
     * 发起微信支付
     *
     * @param appId     appid
     * @param partnerId partnerId
     * @param prepayid  prepayid
     * @param noncestr  noncestr
     * @param timestamp timestamp
     * @param sign      sign
     * @param listener  支付回调
     */
    public void toWxPay(String appId, String partnerId, String prepayid, String noncestr, String timestamp, String sign, WxPayListener listener) {
        // The fields are checked again because this overload is public and can be called directly.
        if (!TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(partnerId)
                && !TextUtils.isEmpty(prepayid)
                && !TextUtils.isEmpty(noncestr)
                && !TextUtils.isEmpty(timestamp)
                && !TextUtils.isEmpty(sign)) {
            WeiXinPay.getInstance(mContext)
                    .startWXPay(appId, partnerId, prepayid, noncestr, timestamp, sign, listener);
        } else {
            if (listener != null) {
                listener.onPayError(2, "参数异常");
            }
        }
    }
}
