/*
 * Holds a response with an integer errno and a nested data object whose goodsList entries each
 * carry name, picUrl, counterPrice and retailPrice strings. No constructor or setter assigns any
 * field, so every value stays null or 0 unless written from outside by reflection.
 */
package com.alveria.downloader.bean;

import java.util.List;

/**
 * 热门商品
 */
public class HotGoosBean {
    private int errno;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoodsListBean> goodsList;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {
            private String name;
            private String picUrl;
            /**
             * Both prices are stored as String, so any arithmetic on them needs parsing first.
             */
            private String counterPrice;
            private String retailPrice;

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getCounterPrice() {
                return counterPrice;
            }

            public String getRetailPrice() {
                return retailPrice;
            }
        }
    }
}
