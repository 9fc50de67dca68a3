/*
 * Shows a privacy consent dialog that cannot be cancelled. Its agree and disagree buttons report 0
 * or 1 to an optional ClickCallback and then close it. Two underlined links open
 * PrivacyPolicyActivity with a "type" extra naming the page to show. onCreate sizes the window
 * first and then builds the content.
 */
package com.alveria.downloader.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.LayoutPrivacyPolicyDialogBinding;
import com.alveria.downloader.listeners.ClickCallback;
import com.alveria.downloader.ui.activity.PrivacyPolicyActivity;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PrivacyPolicyDialog extends Dialog {

    /**
     * Optional; when it is unset, the buttons only dismiss the dialog.
     */
    private ClickCallback clickCallback;

    public PrivacyPolicyDialog(@NonNull @NotNull Context context) {
        super(context);
    }

    /**
     * Reports 0 before dismissing, so the callback runs while the dialog is still showing.
     */
    private void onAgreeClick(View view) {
        if (null != clickCallback) {
            clickCallback.click(0);
        }
        dismiss();
    }

    private void onDisagreeClick(View view) {
        if (null != clickCallback) {
            clickCallback.click(1);
        }
        dismiss();
    }

    /**
     * The two link handlers differ only in the "type" value, "privacy_policy" or "user_agreement".
     */
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "privacy_policy");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void openUserAgreement(View view) {
        Intent intent = new Intent(getContext(), PrivacyPolicyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "user_agreement");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void init() {
        // The back key cannot close the dialog, so the user must choose one of the buttons.
        setCancelable(false);
        LayoutPrivacyPolicyDialogBinding binding = LayoutPrivacyPolicyDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        binding.tvContent.setText(Html.fromHtml(getContext().getResources().getString(R.string.privacy_policy)));
        binding.tvBtn.setOnClickListener(this::onAgreeClick);
        binding.tvCancelBtn.setOnClickListener(this::onDisagreeClick);
        // setFlags replaces all of the paint's flags with only the underline flag.
        binding.tvDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvDetail.setOnClickListener(this::openPrivacyPolicy);
        binding.tvDetail1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvDetail1.setOnClickListener(this::openUserAgreement);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, because requesting a window feature after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen width, with height fitted to the content.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * Call before the dialog is shown, so that button clicks reach the callback.
     */
    public void setClickCallback(ClickCallback callback) {
        clickCallback = callback;
    }
}
