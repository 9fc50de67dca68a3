/*
 * Shows the beginner tutorial screen: the action bar title is set and every other part of the
 * content comes from its layout through the binding.
 */
package com.alveria.downloader.ui.activity;

import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.databinding.ActivityNewerCourseBinding;

public class NewerCourseActivity extends BaseActivity<ActivityNewerCourseBinding> {




    @Override
    public void initData() {
        actionBar.setTitle("新手教程");
        setStatusBarDarkMode(false);



    }

    @Override
    public ActivityNewerCourseBinding createBinding() {
        return ActivityNewerCourseBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId(int resId) {
        return R.layout.activity_newer_course;
    }

    @Override
    public boolean showActionBar() {
        return true;
    }


}
