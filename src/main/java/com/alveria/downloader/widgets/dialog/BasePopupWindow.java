/*
 * Hosts a subclass's view-binding content inside a shared full-screen popup with a tappable
 * backdrop, and animates it in and out. The constructor builds the subclass binding, wraps it in
 * the base layout and the popup, then hands control to initViews. Showing fades the backdrop in
 * and slides the content up from below. Hiding reverses this, and the window only closes when the
 * backdrop fade ends. isShowing and cancelable are the shared state: the first tracks the
 * requested visibility and the second gates backdrop taps.
 */
package com.alveria.downloader.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alveria.downloader.databinding.LayoutBasePopupwindowBinding;
import com.alveria.downloader.util.ScreenUtils;

public abstract class BasePopupWindow<T extends ViewBinding> {

    /**
     * Subclass content, created by createBinding before init needs its root view.
     */
    public T binding;

    public LayoutInflater inflater;
    public Context context;
    public PopupWindow popupWindow;
    private LayoutBasePopupwindowBinding baseBinding;

    /**
     * Set true when showing starts and false when the hide animation starts, so during a hide it
     * is already false while the window is still on screen.
     */
    public boolean isShowing;
    /**
     * Defaults to false, so backdrop taps do nothing until setCancelable(true) is called.
     */
    private boolean cancelable;

    public BasePopupWindow(@NonNull Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Order matters: init adds the root of binding to the container, and initViews expects
        // binding and popupWindow to exist. This runs inside the superclass constructor, so a
        // subclass's own field initializers have not run yet when createBinding and initViews are
        // called.
        this.binding = createBinding();
        init();
        initViews();
    }

    /**
     * 初始化相关视图
     */
    public abstract void initViews();

    /**
     * 初始化Binding
     *
     * @return 返回ViewBinding
     */
    public abstract T createBinding();

    /**
     * 获取内容布局所对应的id
     *
     * @return 内容布局的id
     */
    public abstract int getContentLayoutId();

    /**
     * Tapping the backdrop view closes the popup only when cancelable is true.
     */
    private void onBackgroundClick(View view) {
        if (cancelable) {
            dismiss();
        }
    }

    private void init() {
        baseBinding = LayoutBasePopupwindowBinding.inflate(inflater, null, false);
        baseBinding.contentContainer.addView(binding.getRoot());
        // The window holds the base layout, whose ivBg backdrop fills the screen and whose
        // contentContainer holds the subclass view.
        popupWindow = new PopupWindow(baseBinding.getRoot());
        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //popupwindow获取焦点
        popupWindow.setFocusable(true);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置popupWindow不被裁剪在屏幕范围内
        popupWindow.setClippingEnabled(false);
        //设置popupWindow隐藏时的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whenever the window is dismissed, such as by the back key while it has focus,
                // the hide animation is run.
                startDismissAni();
            }
        });

        baseBinding.ivBg.setOnClickListener(this::onBackgroundClick);
    }


    /**
     * 隐藏动画
     */
    private void startDismissAni() {
        isShowing = false;

        //设置透明渐变动画
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        //设置动画执行时间
        animation.setDuration(500L);

        // The end callback of this fade is what actually closes the window, so the 400 ms slide
        // finishes first and the window closes after the 500 ms fade.
        baseBinding.ivBg.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //设置位移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
                0.0F,
                ScreenUtils.getScreenH(context) - binding.getRoot().getMeasuredHeight(),
                ScreenUtils.getScreenH(context));
        //设置动画执行时间
        translateAnimation.setDuration(400);
        // With a 2000 px screen and 600 px content, the content moves from 1400 to 2000 px below
        // its place; setFillAfter keeps it at that end offset.
        translateAnimation.setFillAfter(true);
        binding.getRoot().startAnimation(translateAnimation);
    }

    /**
     * 显示动画
     */
    private void startShowAni(View view) {
        // Does nothing when the context is an Activity that is finishing, and leaves isShowing
        // unchanged.
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        isShowing = true;
        // Bottom gravity with zero offsets; init already made the window full-screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        //设置透明渐变动画
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        //设置动画执行时间
        animation.setDuration(500L);
        baseBinding.ivBg.startAnimation(animation);


        //设置位移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, ScreenUtils.getScreenH(context) + binding.getRoot().getMeasuredHeight(), 0.0F);
        //设置动画执行时间
        translateAnimation.setDuration(400);
        // The slide starts at screen height plus content height below, e.g. 2000 + 600 = 2600 px,
        // and ends at 0. getMeasuredHeight may be 0 before the content is first measured, and then
        // the slide starts at 2000.
        translateAnimation.setFillAfter(true);
        binding.getRoot().startAnimation(translateAnimation);

    }

    /**
     * Only starts the hide animation when the window is on screen; the window itself closes when
     * the fade ends.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            startDismissAni();
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * A null parent, a null popup or a window that is already showing makes this a no-op.
     */
    public void show(View parentView) {
        if (parentView == null || popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            startShowAni(parentView);
        }
    }
}
