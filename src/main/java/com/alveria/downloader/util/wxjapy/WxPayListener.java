package com.alveria.downloader.util.wxjapy;

/**
 * Describe: 微信支付回调
 */
public interface WxPayListener {
    /**
     * 微信支付成功回调
     *
     */
    void onPaySuccess();

    /**
     * 微信支付失败回调
     *
     * @param errCode 错误码
     * @param errMsg  错误描述
     */
    void onPayError(int errCode, String errMsg);

    /**
     * 微信支付取消回调
     */
    void onPayCancel();
}
