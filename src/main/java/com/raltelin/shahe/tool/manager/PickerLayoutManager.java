/*
 * Lays out a horizontal RecyclerView and shrinks each visible child by its distance from the
 * centre. Scaling reruns after every full layout and before each scroll step. onMeasure sizes the
 * view from the padding and the view's minimum size, so it relies on the RecyclerView stored on
 * attach and cleared on detach.
 */
package com.raltelin.shahe.tool.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so it is null whenever the
     * manager is not attached.
     */
    public RecyclerView recyclerView;

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Pre-layout passes only place temporary positions for animations, so scaling waits for
        // the real layout pass.
        if (getItemCount() < 0 || state.isPreLayout()) {
            return;
        }

        scaleHorizontalItems();
    }

    @Override
    public final void onAttachedToWindow(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Turning off clip-to-padding lets children be drawn into the padding area instead of
        // being cut at its edge.
        this.recyclerView.setClipToPadding(false);

        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public final void onDetachedFromWindow(RecyclerView recyclerView) {
        // Cleared on detach. onMeasure dereferences this field, so it needs a stored view.
        this.recyclerView = null;
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling runs before super.scrollHorizontallyBy, so it uses the child positions from before that call.
        scaleHorizontalItems();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // RecyclerView does not call this while the orientation stays HORIZONTAL as set in the
        // constructor. When it is called, scaling again uses the positions from before the scroll.
        scaleVerticalItems();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    protected PickerLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }


    @Override
    public final void onScrollStateChanged(int state) {
    }

    public final void scaleHorizontalItems() {
        final float mid = getWidth() / 2.0f;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child != null) {
                final int right = getDecoratedRight(child);
                // The child's midpoint is the average of its decorated left and right.
                final float childMid = (getDecoratedLeft(child) + right) / 2.0f;

                // The scale is 1 - min(mid, distance) / mid, so it runs from 1 at the centre down
                // to 0 at half the width or farther. For example, a width of 1000 gives mid 500; a
                // child spanning 600..900 has childMid 750, distance 250 and scale 0.5, applied to
                // both axes.
                final float scale = -1.0f * Math.min(mid, Math.abs(mid - childMid)) / mid + 1;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    public final void scaleVerticalItems() {
        // Same formula as the horizontal case, using the height and the top/bottom midpoint.
        final float mid = getHeight() / 2.0f;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child != null) {
                final int bottom = getDecoratedBottom(child);
                final float childMid = (getDecoratedTop(child) + bottom) / 2.0f;

                final float scale = -1.0f * Math.min(mid, Math.abs(mid - childMid)) / mid + 1;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // 按 padding 与 RecyclerView 的最小宽高确定测量尺寸
        final int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), recyclerView.getMinimumWidth());
        final int height = chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), recyclerView.getMinimumHeight());

        // chooseSize returns the spec size for EXACTLY. For AT_MOST it returns the larger of the
        // padding sum and the minimum, capped by the spec size, and for UNSPECIFIED it returns
        // that larger value uncapped. No child sizes take part.
        setMeasuredDimension(width, height);
    }
}
