/*
 * Base activity that builds every page in onCreate in a fixed order: inflater, extras and status
 * bar height first, then the window mode, the binding and an optional action bar wrapped around
 * it. initData runs last, so it can use binding and actionBar. The class also provides dialog,
 * toast, loading and navigation helpers. It has two clipboard hooks: a callback run each time the
 * window gains focus, and a change listener that onDestroy unregisters.
 */
package com.alveria.downloader.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.R;
import com.alveria.downloader.listeners.ResultCallback;
import com.alveria.downloader.util.ScreenUtils;
import com.alveria.downloader.widgets.ActionBar;
import com.alveria.downloader.widgets.loadingView.LoadingProgress;

/**
 * 所有页面的基类: 创建ViewBinding, 沉浸式状态栏, 标题栏, 以及对话框/提示/加载等通用方法
 *
 * @param <T> 页面的ViewBinding
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    protected T binding;
    protected ActionBar actionBar;
    protected LayoutInflater inflater;
    protected Bundle extras;
    /**
     * Pixels from the system status_bar_height dimension, or 0 if that dimension is missing; used
     * to pad the action bar.
     */
    protected int statusBarHeight;

    /**
     * Created by the first showLoading call and reused after that; dismissLoading does nothing
     * before then.
     */
    private LoadingProgress loadingProgress;
    private ResultCallback<String> clipboardObserver;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 创建页面的ViewBinding
     */
    public T createBinding() {
        // Null by default. A subclass must override this or inflateBinding, because onCreate
        // passes the binding's root view to setContentView.
        return null;
    }

    /**
     * 创建页面的ViewBinding(首页使用)
     */
    public T inflateBinding() {
        // onCreate calls only this method, which defaults to createBinding.
        return createBinding();
    }

    /**
     * 页面布局id
     */
    public int getContentLayoutId(int orientation) {
        return 0;
    }

    /**
     * 页面布局id(首页使用)
     */
    public int getLayoutId(int orientation) {
        return getContentLayoutId(orientation);
    }

    /**
     * 是否显示标题栏
     */
    public boolean isActionBarVisible() {
        return false;
    }

    /**
     * 是否显示标题栏
     */
    public boolean showActionBar() {
        // onCreate checks this method. It defaults to isActionBarVisible, so overriding either one
        // controls the bar.
        return isActionBarVisible();
    }

    /**
     * 是否全屏(隐藏状态栏)
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        extras = getIntent().getExtras();
        statusBarHeight = getStatusBarHeight();
        // Full screen hides the status bar. Otherwise the content is laid out under a transparent
        // status bar, so pages without the action bar draw beneath it and can offset their views
        // with statusBarHeight.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        binding = inflateBinding();
        if (showActionBar()) {
            LinearLayout contentView = new LinearLayout(this);
            contentView.setOrientation(LinearLayout.VERTICAL);
            actionBar = new ActionBar(this);
            actionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // The padding keeps the bar's content below the status bar, and the bar's height adds
            // both values, e.g. a 72 px status bar plus a 144 px action_bar_height gives 216 px.
            actionBar.setPadding(0, statusBarHeight, 0, 0);
            contentView.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight + getResources().getDimensionPixelSize(R.dimen.action_bar_height));
            // Height 0 with weight 1 lets the page take all the space left below the action bar.
            contentView.addView(binding.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(contentView);
        } else {
            setContentView(binding.getRoot());
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume runs refreshOnResume, which calls onActivityResumed, so subclasses may override
        // either level.
        refreshOnResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener stored by addClipboardListener before the activity goes away.
        if (clipChangedListener != null) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipChangedListener);
        }
        super.onDestroy();
    }

    /**
     * 页面回到前台时刷新
     */
    public void refreshOnResume() {
        onActivityResumed();
    }

    /**
     * 页面回到前台
     */
    public void onActivityResumed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 剪贴板只能在获得焦点后读取
        if (hasFocus && clipboardObserver != null) {
            clipboardObserver.result(getClipboardText());
        }
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 状态栏图标颜色
     *
     * @param dark true 深色图标, false 浅色图标
     */
    public void setStatusBarDarkMode(boolean dark) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(dark);
    }

    public void setStatusBarColor(int colorRes, boolean dark) {
        // colorRes is a color resource id, resolved through ContextCompat before it is applied to
        // the window.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        setStatusBarDarkMode(dark);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(String msg, DialogInterface.OnClickListener listener) {
        // The default cancel button has no listener, so it only closes the dialog.
        showDialog(msg, listener, "取消", null);
    }

    public void showDialog(String msg, DialogInterface.OnClickListener listener, String negativeText,
                           DialogInterface.OnClickListener negativeListener) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    public void showTipDialog(String msg) {
        showTipDialog(msg, null);
    }

    public void showTipDialog(String msg, DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("知道了", listener)
                .show();
    }

    public void showVipDialog(String msg, DialogInterface.OnClickListener listener) {
        // Same two-button dialog as showDialog, with a different negative label and no action on
        // it.
        showDialog(msg, listener, "以后再说", null);
    }

    public void showLoading() {
        showLoading("请稍候...");
    }

    public void showLoading(String msg) {
        if (loadingProgress == null) {
            loadingProgress = new LoadingProgress(this);
        }
        loadingProgress.showLoading(msg);
    }

    public void dismissLoading() {
        if (loadingProgress != null) {
            loadingProgress.closeLoading();
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public int dip2px(int dp) {
        return ScreenUtils.dip2px(this, dp);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    private String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Returns an empty string when there is no clip, no item, or no text in the first item.
        // Otherwise it returns that text trimmed, e.g. "  abc " gives "abc".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString().trim();
    }

    /**
     * 每次页面回到前台时读取剪贴板
     */
    public void observeClipboard(ResultCallback<String> callback) {
        // Replaces any earlier callback. The read happens in onWindowFocusChanged, so it also runs
        // on other focus gains, such as after a dialog closes.
        clipboardObserver = callback;
    }

    /**
     * 监听剪贴板的变化
     */
    public void addClipboardListener(ResultCallback<String> callback) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The callback gets the same trimmed or empty string as getClipboardText, and the listener
        // is kept so onDestroy can remove it.
        cm.addPrimaryClipChangedListener(clipChangedListener = () -> callback.result(getClipboardText()));
    }

    /**
     * 开始下载剪贴板中的链接后清空剪贴板,避免重复提示
     */
    public void afterDownloadStarted() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // clearPrimaryClip needs API 28. Older versions get an empty plain-text clip instead,
        // which getClipboardText then reads as an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
