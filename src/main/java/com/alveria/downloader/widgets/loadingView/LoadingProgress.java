/*
 * Shows a modal loading dialog with a spinner and a message, on a title-less window with a
 * transparent background. The layout is inflated in onCreate, which the framework runs during the
 * first show(), so tvContent is null until a dialog has been shown once. For that reason each
 * showLoading variant calls show() before touching the text, and does nothing if the dialog is
 * already visible. closeLoading hides it again, and the instance can be shown again later.
 */
package com.alveria.downloader.widgets.loadingView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syd.oden.circleprogressdialog.view.RotateLoading;
import com.alveria.downloader.R;

import java.util.Objects;

public class LoadingProgress extends Dialog {
    private boolean cancelAble = true;
    private TextView tvContent;
    private RotateLoading loading;
    private RotateAnimation rotateAnimation;
    private String text = "请稍候...";

    public LoadingProgress(@NonNull Context context) {
        super(context);
    }

    /**
     * Called only from onCreate. It reads cancelAble and text at that moment, so values set before
     * the first show take effect here.
     */
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_progress,
                null, false);
        setContentView(contentView);
        setCancelable(cancelAble);
        tvContent = contentView.findViewById(R.id.tvContent);
        tvContent.setText(text);
        loading = contentView.findViewById(R.id.loading);
    }

    public void closeLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before init calls setContentView, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        init();
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
            // The default text is reapplied, undoing any message left by showLoading(String).
            tvContent.setText(text);
        }
    }

    public void showLoading(String content) {
        if (!isShowing()) {
            show();
            // The message is not saved to the text field, so a later plain showLoading() shows the
            // default message again.
            tvContent.setText(content);
        }
    }

    public void showLoading(boolean isCancelAble) {
        // The value is stored as well as applied, so the first show() still uses it when onCreate
        // runs init.
        cancelAble = isCancelAble;
        setCancelable(cancelAble);
        if (!isShowing()) {
            show();
        }
    }
}
