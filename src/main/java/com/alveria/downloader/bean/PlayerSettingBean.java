/*
 * Mutable holder pairing a name with an int icon and a selected flag; selected starts false and
 * icon starts 0 until the setters run, and no setter checks its value.
 */
package com.alveria.downloader.bean;

/**
 * 播放器设置项: 倍速, 画面尺寸, 旋转角度, 菜单
 */
public class PlayerSettingBean {
    private String name;
    private int icon;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
