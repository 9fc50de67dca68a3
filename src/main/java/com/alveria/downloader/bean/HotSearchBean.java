/*
 * Wraps a data object holding the list ms of MsDTO entries, each exposing only the string t
 * through getT; no setter or constructor assigns them, so they stay null unless written from
 * outside.
 */
package com.alveria.downloader.bean;

import java.util.List;

/**
 * 热搜: 正在热映的影片
 */
public class HotSearchBean {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<MsDTO> ms;

        public List<MsDTO> getMs() {
            return ms;
        }

        public static class MsDTO {
            /**
             * 影片名
             */
            private String t;

            public String getT() {
                return t;
            }
        }
    }
}
