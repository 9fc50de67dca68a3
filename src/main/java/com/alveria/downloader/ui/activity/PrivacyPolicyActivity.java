/*
 * Shows either the privacy policy or the user agreement, chosen by the "type" extra, by rendering
 * HTML string resources into one text view and titling the action bar to match.
 */
package com.alveria.downloader.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivityPrivacyPolicyBinding;

public class PrivacyPolicyActivity extends BaseActivity<ActivityPrivacyPolicyBinding> {


    @Override
    public void initData() {
        setStatusBarDarkMode(false);
        String title = "";
        Spanned content = null;
        // Reads the launching intent's extras directly.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("type");
            // Any type other than "privacy_policy", including a missing one, shows the user
            // agreement.
            if ("privacy_policy".equals(type)) {
                content = Html.fromHtml(getResources().getString(R.string.privacy_policy));
                title = "隐私政策";
            } else {
                content = Html.fromHtml(getResources().getString(R.string.user_agreement));
                title = "用户协议";
            }
        }
        // Without extras the title stays "" and the content stays null, so the screen is left
        // blank.
        actionBar.setTitle(title);
        binding.tvContent.setText(content);
    }

    @Override
    public ActivityPrivacyPolicyBinding createBinding() {
        return ActivityPrivacyPolicyBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId(int resId) {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public boolean showActionBar() {
        return true;
    }


}
