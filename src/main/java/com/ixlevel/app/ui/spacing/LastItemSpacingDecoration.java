package com.ixlevel.app.ui.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.control.util.DimensionUtils;

/**
 * A decorator for adding a custom bottom spacing after the last item of a RecyclerView
 */
public final class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the view at the last adapter position gets the 70dp bottom gap; every other view
        // gets 0.
        outRect.bottom =
                parent.getChildAdapterPosition(view) == state.getItemCount() - 1 ? DimensionUtils.dpToPx(70) : 0;
    }

}
