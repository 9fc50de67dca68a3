/*
 * Builds an AlertDialog that places caller-supplied views inside an inflated frame with a tappable
 * close label. The Builder inflates the layout and wires the label in its constructor, setView
 * adds content views to the frame, and create attaches the layout to the dialog and returns it.
 */
package com.brariro.admanager.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brariro.admanager.R;

public class InfoDialog extends AlertDialog {
    private InfoDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private InfoDialog mDialog;
        private View mLayout;
        private FrameLayout frameLayout;
        private TextView textView;
        private View.OnClickListener mButtonClickListener;

        public Builder(Context context) {
            mDialog = new InfoDialog(context);
            mLayout = LayoutInflater.from(context).inflate(R.layout.item_insert_layout, null);
            frameLayout = mLayout.findViewById(R.id.fl);
            textView = mLayout.findViewById(R.id.tv);
            // Tapping the label dismisses the dialog this Builder made.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();

                }
            });

        }

        private InfoDialog getDialog() {
            return mDialog;
        }

        public InfoDialog create() {
            // The back button can cancel the dialog, while touches outside it are ignored.
            mDialog.setView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        public Builder setView(View view) {
            // Each call adds one more child to the frame, so several views can be stacked.
            frameLayout.addView(view);
            return this;
        }

    }
}
