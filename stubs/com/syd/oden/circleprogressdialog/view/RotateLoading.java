/*
 * Stand-in for the RotateLoading view of the circleprogressdialog library (not served):
 * a plain View; the app turns it with its own animation (LoadingView) and calls nothing on it.
 */
package com.syd.oden.circleprogressdialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
