/*
 * Stand-in for the com.boge.update app-update library (not served): a small working replacement.
 */
package com.boge.update.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本的信息: {"versionCode":2,"versionName":"1.1.0","content":"更新内容","url":"下载地址"}
 */
public class VersionModel {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public VersionModel parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        VersionModel model = new VersionModel();
        model.versionCode = object.getInt("versionCode");
        model.versionName = object.optString("versionName");
        model.content = object.optString("content");
        model.url = object.optString("url");
        return model;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
