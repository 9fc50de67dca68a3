/*
 * Mutable record of name, url, time and an edit flag, each set through a plain setter; time is a
 * String rather than a date type, so no format is checked on set, and edit starts false.
 */
package com.alveria.downloader.bean;

/**
 * 搜索记录, 书签, 浏览记录, 网址导航
 */
public class SearchBean {
    private String name;
    private String url;
    private String time;
    private boolean edit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
