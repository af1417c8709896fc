package com.raltelin.shahe.tool.manager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerLayoutManager extends LinearLayoutManager {

    public RecyclerView recyclerView;

    @Override
    public final void j0(RecyclerView.v_2 recycler, RecyclerView.z state) {
        super.j0(recycler, state);

        if (G() < 0 || state.g) {
            return;
        }

        scaleHorizontalItems();
    }

    @Override
    public final void Y(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Lets children draw into the padding area, so items scaled near the edges are not
        // clipped.
        this.recyclerView.setClipToPadding(false);

        throw null;
    }

    @Override
    public final void Z(RecyclerView recyclerView) {
        // Cleared on detach. l0 dereferences this field, so it needs a stored view.
        this.recyclerView = null;
    }

    @Override
    public final int w0(int dx, RecyclerView.v_2 recycler, RecyclerView.z state) {
        // Scaling runs before super.w0, so it uses the child positions from before that call.
        scaleHorizontalItems();
        return super.w0(dx, recycler, state);
    }

    @Override
    public final int y0(int dy, RecyclerView.v_2 recycler, RecyclerView.z state) {
        scaleVerticalItems();
        return super.y0(dy, recycler, state);
    }

    protected PickerLayoutManager() {
        super(0, false);
    }


    /**
     * Overridden empty so the superclass handling of this state change never runs.
     */
    @Override
    public final void o0(int state) {
    }

    public final void scaleHorizontalItems() {
        // Each child's scale is 1 - min(mid, |mid - childMid|) / mid, which is kept in [0, 1].
        // With mid 500: childMid 500 gives 1, 250 gives 0.5, and 0 or less gives 0.
        final float mid = p / 2.0f;

        for (int i = 0; i < y(); i++) {
            final View child = x(i);
            if (child != null) {
                final int _centralChild = C(child);
                // The child's midpoint is the average of D(child) and C(child).
                final float childMid = (D(child) + _centralChild) / 2.0f;

                final float scale = -1.0f * Math.min(mid, Math.abs(mid - childMid)) / mid + 1;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    public final void scaleVerticalItems() {
        // Same formula as the horizontal case, using q and the B(child)/E(child) midpoint.
        final float mid = q / 2.0f;

        for (int i = 0; i < y(); i++) {
            final View child = x(i);
            if (child != null) {
                final int _centralChild = E(child);
                final float childMid = (B(child) + _centralChild) / 2.0f;

                final float scale = -1.0f * Math.min(mid, Math.abs(mid - childMid)) / mid + 1;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    @Override
    public final void l0(RecyclerView.z state, int widthSpec, int heightSpec) {
        // 按 padding 与 RecyclerView 的最小宽高确定测量尺寸
        final int width = RecyclerView.o.i(widthSpec, L() + M(), recyclerView.getMinimumWidth());
        final int height = RecyclerView.o.i(heightSpec, N() + K(), recyclerView.getMinimumHeight());

        B0(width, height);
    }
}
