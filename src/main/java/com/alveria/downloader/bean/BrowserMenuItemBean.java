/*
 * Plain holder for one browser menu row. BrowserMenuRvAdapter passes icon to setImageResource, so
 * it holds a drawable resource id.
 */
package com.alveria.downloader.bean;

/**
 * 浏览器菜单项
 */
public class BrowserMenuItemBean {
    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
