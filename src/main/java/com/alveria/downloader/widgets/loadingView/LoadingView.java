/*
 * A FrameLayout that shows an endlessly spinning loading indicator. On construction it inflates a
 * small layout, takes its spinner view, starts it rotating and moves it into itself. The spinner
 * keeps turning until release() clears the animation.
 */
package com.alveria.downloader.widgets.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.syd.oden.circleprogressdialog.view.RotateLoading;
import com.alveria.downloader.R;

public class LoadingView extends FrameLayout {
    private RotateLoading ivLoading;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context mContext) {
        View subLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_view, null, false);
        ivLoading = subLayout.findViewById(R.id.loading);
        // Rotation is about the spinner's own center, since both pivots are half its size relative
        // to itself.
        RotateAnimation animation = new RotateAnimation(0f, 361f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The linear interpolator gives a constant speed, one turn per 1200 ms, repeated forever.
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1200);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        ivLoading.startAnimation(animation);
        // The spinner is still a child of the inflated layout, and addView throws if a view
        // already has a parent, so it is detached first.
        if (ivLoading.getParent() != null) {
            ((ViewGroup) ivLoading.getParent()).removeView(ivLoading);
        }
        this.addView(ivLoading);
    }

    /**
     * Only the animation stops. The spinner stays attached and visible.
     */
    public void release() {
        ivLoading.clearAnimation();
    }
}
