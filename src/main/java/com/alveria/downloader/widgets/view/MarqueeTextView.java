/*
 * A text view that always reports itself as focused. Marquee scrolling only runs while a TextView
 * counts as focused, so the text keeps scrolling even when real focus is elsewhere.
 */
package com.alveria.downloader.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(@NonNull @NotNull Context context) {
        super(context);
    }

    public MarqueeTextView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true whatever the real focus state is. Any other logic that checks focus also treats
     * this view as focused.
     */
    @Override
    public boolean isFocused() {
        return true;//必须强制获取焦点
    }
}
