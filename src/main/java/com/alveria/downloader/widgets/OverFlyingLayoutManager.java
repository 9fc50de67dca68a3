/*
 * Lays items out in one row or column at a fixed pitch of itemSize plus itemSpace. It tracks a
 * single scroll offset. On every layout and scroll it detaches all views, adds back only the items
 * that overlap the visible area, and shrinks each one by the distance of its centre from the
 * centre of the viewport, down to minScale. Views left unused are then recycled.
 */
package com.alveria.downloader.widgets;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 卡片排成一行(或一列)滚动, 离中间越远的卡片越小
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final float minScale;
    /**
     * Length of each item along the scroll axis, in pixels; it is forced onto each child's layout
     * params.
     */
    private final int itemSize;
    private final int orientation;
    private int itemSpace;
    /**
     * Pixels scrolled from the start, kept between 0 and maxOffset().
     */
    private int offset;

    /**
     * @param minScale    最小的缩放比例
     * @param itemSize    卡片的宽(横向)或高(纵向), 像素
     * @param orientation HORIZONTAL 或 VERTICAL
     */
    public OverFlyingLayoutManager(float minScale, int itemSize, int orientation) {
        this.minScale = minScale;
        this.itemSize = itemSize;
        this.orientation = orientation;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        // The pitch changes, so positions are recomputed on the next layout.
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /**
     * Visible length along the scroll axis, inside the padding.
     */
    private int mainSize() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Total content length minus the visible length. Example: 10 items of 200 with space 20 in a
     * 1000-pixel view gives 10 * 220 - 20 - 1000 = 1180. Short content gives 0, so nothing
     * scrolls.
     */
    private int maxOffset() {
        return Math.max(0, getItemCount() * (itemSize + itemSpace) - itemSpace - mainSize());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Re-clamps after the item count or view size changes, so a shrunk list does not stay
        // scrolled past its end.
        offset = Math.min(offset, maxOffset());
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        float center = mainSize() / 2f;
        for (int i = 0; i < getItemCount(); i++) {
            int start = i * (itemSize + itemSpace) - offset;
            // Skips items lying wholly before or after the visible area; they are never bound.
            if (start + itemSize < 0 || start > mainSize()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            if (orientation == HORIZONTAL) {
                // Set before measuring so that the main-axis size is always itemSize, whatever the
                // item layout asks for.
                child.getLayoutParams().width = itemSize;
            } else {
                child.getLayoutParams().height = itemSize;
            }
            measureChildWithMargins(child, 0, 0);
            int left = getPaddingLeft() + (orientation == HORIZONTAL ? start : 0);
            int top = getPaddingTop() + (orientation == VERTICAL ? start : 0);
            layoutDecoratedWithMargins(child, left, top, left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
            // Distance from the centre as a fraction of half the visible length. Math.max guards
            // against dividing by zero before the view has a size.
            float distance = Math.abs(start + itemSize / 2f - center) / Math.max(1f, center);
            // Example: with a centre at 500, an item at start 0 and size 200 has its centre at
            // 100, so distance is 0.8; with minScale 0.6, scale is 1 - 0.4 * 0.8 = 0.68. Items
            // half a view or more away from the centre stay at minScale.
            float scale = Math.max(minScale, 1f - (1f - minScale) * Math.min(1f, distance));
            // Scaling is visual only and does not change the laid-out bounds, so shrunk cards
            // leave gaps between them.
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // Items scrolled out of view were detached above but not re-added; recycling them here
        // returns their views to the pool. The copy avoids changing the scrap list while iterating
        // over it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Clamps the scroll so the offset stays within 0 to maxOffset. Example: offset 1100 with
        // max 1180 and delta 200 consumes only 80. The consumed amount is returned so RecyclerView
        // knows the edge was reached.
        int consumed = Math.max(-offset, Math.min(delta, maxOffset() - offset));
        offset += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }
}
