/*
 * Draws a row of equal-width text tabs and tracks which one is selected. setTitles builds one
 * TextView per title and shows the first tab as selected. A tap or setSelectTab then calls
 * setTitleState, which restyles every tab by its position (left, middle or right drawable,
 * selected or normal). The isSelectedByCode flag is shared by both paths, so the TabClickListener
 * fires for taps but not for selections made through setSelectTab.
 */
package com.alveria.downloader.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alveria.downloader.R;
import com.alveria.downloader.databinding.LayoutCusTabTitleBinding;
import com.alveria.downloader.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CusTabTitleView extends FrameLayout {
    private List<String> titles = new ArrayList<>();
    private LayoutCusTabTitleBinding binding;
    private List<TextView> titleViews = new ArrayList<>();
    /**
     * Text colour of the selected tab; white when the attribute is not set.
     */
    private final int titleTextSelectColor;
    /**
     * Text colour of unselected tabs; the grey color resource when the attribute is not set.
     */
    private final int titleTextNormalColor;
    private TabClickListener tabClickListener;
    /**
     * True after setSelectTab until the next tap or setTitles; while true, setTitleState does not
     * call the listener.
     */
    private boolean isSelectedByCode;

    public CusTabTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CusTabTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusTabTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CusTabTitleView);
        titleTextSelectColor = typedArray.getColor(R.styleable.CusTabTitleView_titleTextSelectColor, Color.WHITE);
        titleTextNormalColor = typedArray.getColor(R.styleable.CusTabTitleView_titleTextNormalColor,
                ContextCompat.getColor(context, R.color.color_grey_aa));
        typedArray.recycle();
        init(context);
    }

    private void onTitleViewClicked(int index, View titleView) {
        // setTitles sets the tag to the same index as the captured position, so this check passes
        // for every tab built there.
        if ((int) titleView.getTag() == index) {
            isSelectedByCode = false;
            setTitleState(index);
        }
    }

    private void init(Context context) {
        // Inflated without a parent, then attached with addView, so the layout root gets this
        // FrameLayout's default layout params.
        binding = LayoutCusTabTitleBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());
    }

    /**
     * Relies on titleViews having one entry per title, which setTitles guarantees. With two
     * titles, index 0 takes the left drawable, and index 1 fails i < 1 and takes the right one. A
     * single title only reaches the left branch. An index with no matching tab leaves every tab in
     * its normal style.
     */
    private void setTitleState(int index) {
        for (int i = 0; i < titles.size(); i++) {
            TextView titleView = titleViews.get(i);
            titleView.setBackgroundResource(0);
            if (i == 0) {
                titleView.setBackgroundResource(i == index ? R.drawable.shape_tab_title_left : R.drawable.shape_tab_title_left_normal);
                titleView.setTextColor(i == index ? titleTextSelectColor : titleTextNormalColor);
            } else if (i < titleViews.size() - 1) {
                titleView.setBackgroundResource(i == index ? R.drawable.shape_tab_title_mid : R.drawable.shape_tab_title_mid_normal);
                titleView.setTextColor(i == index ? titleTextSelectColor : titleTextNormalColor);
            } else {
                titleView.setTextColor(i == index ? titleTextSelectColor : titleTextNormalColor);
                titleView.setBackgroundResource(i == index ? R.drawable.shape_tab_title_right : R.drawable.shape_tab_title_right_normal);
            }
        }
        // Fires even when the tapped tab was already selected.
        if (tabClickListener != null && !isSelectedByCode) {
            tabClickListener.click(index);
        }
    }

    public void setSelectTab(int index) {
        isSelectedByCode = true;
        setTitleState(index);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * The list reference is stored as given. A null or empty list returns here, and the previous
     * tab views stay in place.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        if (ListUtils.isEmpty(titles)) {
            return;
        }
        isSelectedByCode = false;
        binding.layoutContainer.removeAllViews();
        titleViews.clear();
        for (int i = 0; i < this.titles.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(this.titles.get(i));
            // Tab 0 starts with the select colour and the left selected drawable, matching
            // setTitleState(0), but the listener is not called.
            textView.setTextColor(i == 0 ? titleTextSelectColor : titleTextNormalColor);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(i);
            textView.setBackgroundResource(0);
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.shape_tab_title_left);
            } else if (i < this.titles.size() - 1) {
                textView.setBackgroundResource(R.drawable.shape_tab_title_mid_normal);
            } else {
                textView.setBackgroundResource(R.drawable.shape_tab_title_right_normal);
            }
            // Zero width with weight 1 gives each tab an equal share of the container width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            textView.setTag(i);
            // Copied into an effectively final local so the lambda captures this tab's own index.
            int position = i;
            textView.setOnClickListener(v -> onTitleViewClicked(position, v));
            titleViews.add(textView);
            binding.layoutContainer.addView(textView, layoutParams);
        }
    }

    public interface TabClickListener {
        void click(int index);
    }
}
