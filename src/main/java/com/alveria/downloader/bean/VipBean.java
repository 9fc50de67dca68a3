/*
 * Response holder with an integer errno and a data object of openid, isvip and vipEndTime, none of
 * which any constructor or setter assigns.
 */
package com.alveria.downloader.bean;

/**
 * 用户及会员信息
 */
public class VipBean {
    private int errno;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String openid;
        /**
         * isvip is a boxed Boolean, so getIsvip can return null, and unboxing that in a condition
         * would throw.
         */
        private Boolean isvip;
        private String vipEndTime;

        public String getOpenid() {
            return openid;
        }

        public Boolean getIsvip() {
            return isvip;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }
    }
}
