/*
 * Stand-in for the com.boge.update app-update library (not served): a small working replacement.
 */
package com.boge.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.boge.update.entity.VersionModel;

/**
 * 版本比应用新时, 用对话框提示更新; 确定后打开下载地址
 */
public class UpdateWrapper {
    private final Context context;
    private final VersionModel model;

    private UpdateWrapper(Context context, VersionModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * @return 是否提示了更新
     */
    public boolean start() {
        if (model == null || model.getVersionCode() <= appVersionCode()) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + model.getVersionName())
                .setMessage(model.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (!TextUtils.isEmpty(model.getUrl())) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                    }
                })
                .show();
        return true;
    }

    private long appVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static class Builder {
        private final Context context;
        private VersionModel model;

        public Builder(Context context, String url) {
            this.context = context;
        }

        public Builder model(VersionModel model) {
            this.model = model;
            return this;
        }

        public UpdateWrapper build() {
            return new UpdateWrapper(context, model);
        }
    }
}
