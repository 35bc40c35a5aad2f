/*
 * Spaces RecyclerView items and paints a divider in each gap. getItemOffsets reserves size pixels
 * after every adapter item except the last, and onDraw paints the theme's listDivider drawable
 * into the gap after each attached child but the last. Both use the constructor's orientation to
 * choose the bottom or the right edge.
 */
package com.pelreNo.cryptodroid.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size in dp after every item but the last, and draws the theme's list
 * divider across it. The orientation is LinearLayoutManager's VERTICAL or HORIZONTAL.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    Drawable divider;
    int orientation;
    int size;

    public DividerItemDecoration(Context context, int orientation, int sizeInDp) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        // Converts dp to pixels with the screen density, rounded; for example, 8 dp at density 1.5
        // gives 12 pixels.
        size = Math.round(sizeInDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no gap, so the list ends flush with its final row.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only views currently attached are drawn, stopping one short of the last attached child.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            }
            divider.draw(c);
        }
    }
}
