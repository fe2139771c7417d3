/*
 * Adds spacing around the items of a two-column grid, choosing each side from the item's adapter
 * position.
 */
package com.ixlevel.app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.control.util.DimensionUtils;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The spacing depends only on the adapter position, so a view that has been moved or
        // rebound gets offsets that match its current slot.
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION returns early and leaves outRect untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Position 0 is tested before the parity check, so it gets 16 on every side even though 0
        // is even. Position 4 is even and gets left 16 and right 8. Position 3 is odd and gets
        // left 8 and right 16.
        if (position == 0) {
            // First item
            outRect.top = DimensionUtils.dpToPx(16);
            outRect.left = DimensionUtils.dpToPx(16);
            outRect.right = DimensionUtils.dpToPx(16);
            outRect.bottom = DimensionUtils.dpToPx(16);
        } else if (position % 2 == 0) {
            // Left column
            outRect.top = DimensionUtils.dpToPx(8);
            outRect.left = DimensionUtils.dpToPx(16);
            outRect.right = DimensionUtils.dpToPx(8);
            outRect.bottom = DimensionUtils.dpToPx(8);
        } else {
            // Right column
            outRect.top = DimensionUtils.dpToPx(8);
            outRect.left = DimensionUtils.dpToPx(8);
            outRect.right = DimensionUtils.dpToPx(16);
            outRect.bottom = DimensionUtils.dpToPx(8);
        }
    }

    /**
     * Nothing is drawn here; this decoration only adds offsets.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {

    }
}
