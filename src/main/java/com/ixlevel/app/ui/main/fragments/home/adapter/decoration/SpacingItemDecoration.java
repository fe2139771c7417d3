/*
 * Sets per-item margins for a RecyclerView and draws nothing. The first item, the last item and
 * every other item each read their spacing from a list taken as top, left, right, bottom, and a
 * missing entry counts as 0. The first item uses the first-item list only when its view type is
 * the sort header. Middle items take top and bottom from the default list, but their side margins
 * are fixed and alternate with the parity of the position.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.listing2.ListItemType;

import app.control.util.DimensionUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read as top, left, right, bottom; for middle items only indices 0 and 3 are used, since
     * their sides come from fixed dp values.
     */
    private final ArrayList<Integer> defaultSpacing;
    private final ArrayList<Integer> firstSpacing;
    private final ArrayList<Integer> lastSpacing;

    public SpacingItemDecoration(ArrayList<Integer> firstSpacing, ArrayList<Integer> defaultSpacing, ArrayList<Integer> lastSpacing) {
        this.firstSpacing = firstSpacing;
        this.defaultSpacing = defaultSpacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Adapter position, not layout position, so parity and first/last checks follow the data
        // order.
        int index = parent.getChildAdapterPosition(view);

        // Leaves outRect untouched when the view has no adapter position, for example while it is
        // being removed.
        if (index == RecyclerView.NO_POSITION)
            return;

        if (index == 0) {

            // If the first item is the sort header, use the first-item spacing; otherwise the default spacing
            Integer viewType = parent.getAdapter() != null ? parent.getAdapter().getItemViewType(index) : null;
            int typeOfSort = ListItemType.SORT.getViewType();
            if (viewType != null && viewType == typeOfSort){
                // getOrNull yields null past the end, so a short list such as [8, 4] gives top 8,
                // left 4, right 0, bottom 0.
                outRect.top = CollectionsKt.getOrNull(firstSpacing, 0)!=null?CollectionsKt.getOrNull(firstSpacing, 0) :0;
                outRect.left = CollectionsKt.getOrNull(firstSpacing, 1)!=null?CollectionsKt.getOrNull(firstSpacing, 1) :0;
                outRect.right = CollectionsKt.getOrNull(firstSpacing, 2)!=null?CollectionsKt.getOrNull(firstSpacing, 2) :0;
                outRect.bottom = CollectionsKt.getOrNull(firstSpacing, 3)!=null? CollectionsKt.getOrNull(firstSpacing, 3):0;
            }else {
                outRect.top = CollectionsKt.getOrNull(defaultSpacing, 0)!=null? CollectionsKt.getOrNull(defaultSpacing, 0):0;
                outRect.left = CollectionsKt.getOrNull(defaultSpacing, 1)!=null? CollectionsKt.getOrNull(defaultSpacing, 1):0;
                outRect.right = CollectionsKt.getOrNull(defaultSpacing, 2)!=null? CollectionsKt.getOrNull(defaultSpacing, 2):0;
                outRect.bottom = CollectionsKt.getOrNull(defaultSpacing, 3)!=null? CollectionsKt.getOrNull(defaultSpacing, 3):0;
            }
        }else if (index == state.getItemCount() - 1) {
            // Reached only for indices above 0, so in a one-item list the item gets first-item or
            // default spacing and never this one.
            outRect.top = CollectionsKt.getOrNull(lastSpacing, 0)!=null? CollectionsKt.getOrNull(lastSpacing, 0):0;
            outRect.left = CollectionsKt.getOrNull(lastSpacing, 1)!=null? CollectionsKt.getOrNull(lastSpacing, 1):0;
            outRect.right = CollectionsKt.getOrNull(lastSpacing, 2)!=null? CollectionsKt.getOrNull(lastSpacing, 2):0;
            outRect.bottom = CollectionsKt.getOrNull(lastSpacing, 3)!=null? CollectionsKt.getOrNull(lastSpacing, 3):0;
        } else {
            outRect.top = CollectionsKt.getOrNull(defaultSpacing, 0)!=null? CollectionsKt.getOrNull(defaultSpacing, 0):0;
            outRect.bottom = CollectionsKt.getOrNull(defaultSpacing, 3)!=null? CollectionsKt.getOrNull(defaultSpacing, 3):0;

            // Two-column grid: wider outer edge, narrower inner edge
            if (index % 2 == 0) {
                // Index 2 gets 16dp left and 8dp right and index 3 gets 8dp left and 16dp right,
                // so the gap between two neighbours adds up to 16dp, the same as the outer edges.
                outRect.left = DimensionUtils.dpToPx(16);
                outRect.right = DimensionUtils.dpToPx(8);
            } else {
                outRect.left = DimensionUtils.dpToPx(8);
                outRect.right = DimensionUtils.dpToPx(16);
            }
        }
    }
}
