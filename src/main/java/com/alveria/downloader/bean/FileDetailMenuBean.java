/*
 * Plain name and icon pair with the same fields as BrowserMenuItemBean. icon is a bare int, and
 * nothing here checks it.
 */
package com.alveria.downloader.bean;

/**
 * 任务菜单项
 */
public class FileDetailMenuBean {
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
