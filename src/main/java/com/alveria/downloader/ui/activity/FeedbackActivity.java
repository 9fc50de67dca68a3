/*
 * Collects feedback text and sends it through the Retrofit API on an IO thread, handling the reply
 * on the main thread. An errno of 0 shows a success toast and closes the screen; any other errno
 * or error shows a failure toast. Two underlined links open the common-questions screen and a QQ
 * group join request, and the request subscription is kept so onDestroy can cancel it.
 */
package com.alveria.downloader.ui.activity;

import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alveria.downloader.R;
import com.alveria.downloader.base.BaseActivity;
import com.alveria.downloader.bean.BaseGsonBean;
import com.alveria.downloader.databinding.ActivityFeedBackBinding;
import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.util.QQGroupUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity<ActivityFeedBackBinding> {
    /**
     * Kept so that onDestroy can dispose a request still in flight and stop its callbacks after
     * the screen is gone.
     */
    private Disposable reportDisposable;

    @Override
    public void initData() {
        actionBar.setTitle("联系我们");
        setStatusBarDarkMode(false);
        binding.tvSubmit.setOnClickListener(this::onSubmitClick);
        binding.tvMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        binding.tvMore.setOnClickListener(v -> onMoreClick(v));
        binding.tvJoinQQGroup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        binding.tvJoinQQGroup.setOnClickListener(this::onJoinQqGroupClick);
    }

    @Override
    public ActivityFeedBackBinding createBinding() {
        return ActivityFeedBackBinding.inflate(inflater);
    }

    @Override
    public int getContentLayoutId(int layoutResID) {
        return R.layout.activity_feed_back;
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }

    private void onSubmitClick(View v) {
        doSubmit();
    }

    private void doSubmit() {
        // Only completely empty input is rejected; text that is only whitespace passes and is sent
        // exactly as typed.
        if (TextUtils.isEmpty(binding.etQuestion.getText().toString())) {
            showToast("请输入您要提交反馈的内容");
            return;
        }
        // The network call runs on the IO scheduler, and the callbacks run on the main thread,
        // where showing toasts and calling finish are allowed. Each tap starts a new request and
        // overwrites reportDisposable, so onDestroy disposes only the latest one.
        reportDisposable = RetrofitClient.getInstance().getApi().report("55555", binding.etQuestion.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseGsonBean>() {
                    @Override
                    public void accept(BaseGsonBean objectBaseGsonBean) throws Exception {
                        if (objectBaseGsonBean.getErrno() == 0) {
                            showToast("已提交反馈！");
                            finish();
                        } else {
                            showToast("提交失败,请稍后再试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("提交失败,请稍后再试");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (reportDisposable != null) {
            reportDisposable.dispose();
        }
        super.onDestroy();
    }

    private void onMoreClick(View v) {
        startActivity(CommonQuestionActivity.class);
    }

    private void onJoinQqGroupClick(View v) {
        // The loader shows for half a second while the join request is handed off, then a delayed
        // dismissLoading hides it whatever the outcome.
        showLoading();
        QQGroupUtil.joinQQGroup(this, "YOUR_QQ_GROUP_NUMBER", "YOUR_QQ_GROUP_KEY");
        new Handler().postDelayed(this::dismissLoading, 500);
    }
}
