/*
 * Builds an AlertDialog that wraps caller-supplied views in an inflated frame with a close label
 * and closes itself on a five-second countdown. The Builder inflates the layout and starts the
 * timer in its constructor, setView adds content to the frame, and create attaches the layout to
 * the dialog. Tapping the label or the timer running out both dismiss the same dialog instance.
 */
package com.brariro.admanager.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brariro.admanager.R;

public class DelayeInfoDialog extends AlertDialog {
    private DelayeInfoDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private DelayeInfoDialog mDialog;
        private View mLayout;
        private FrameLayout frameLayout;
        private TextView textView;

        public Builder(Context context) {
            mDialog = new DelayeInfoDialog(context);
            mLayout = LayoutInflater.from(context).inflate(R.layout.item_delaye_insert_layout, null);
            frameLayout = mLayout.findViewById(R.id.fl);
            textView = mLayout.findViewById(R.id.tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();

                }
            });

            // The countdown starts when the Builder is constructed, not when the dialog is shown,
            // so any delay before show() eats into the five seconds.
            new CountDownTimer(5000, 1000) {

                //millisUntilFinished 还剩下多少时间
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("TAG", "onTick: " + millisUntilFinished);
                    // closeSeconds is initialised to 5 before this constructor body runs, despite
                    // being declared below it, so the first tick shows 5, then 4, and so on.
                    textView.setText("关闭 " + closeSeconds);
                    closeSeconds--;
                }

                @Override
                public void onFinish() {
                    // Dismisses only if the label is in a window, so a dialog that was never shown
                    // or was already closed is left alone.
                    if (textView.isAttachedToWindow()) {
                        getDialog().dismiss();
                    }
                    // Resets the counter so the label would start from 5 again.
                    closeSeconds = 5;
                }
            }.start();


        }

        public int closeSeconds = 5;


        private DelayeInfoDialog getDialog() {
            return mDialog;
        }

        public DelayeInfoDialog create() {
            mDialog.setView(mLayout);
            mDialog.setCancelable(true);
            // The back button can still cancel the dialog, but touches outside it do not.
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        public Builder setView(View view) {
            // Views are added as children of the frame container, so each call stacks another view
            // in it.
            frameLayout.addView(view);
            return this;
        }

    }
}
