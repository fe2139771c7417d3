/*
 * Gives each RecyclerView item an inset taken from one of three caller-supplied lists. Which list
 * is used depends on whether the item is first, last or in between. Each side is read by index
 * with Kotlin's getOrNull, so short lists are allowed.
 */
package com.ixlevel.app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ListItemDecoration extends RecyclerView.ItemDecoration {
    // Each list holds insets in the order top, left, right, bottom; missing entries count as 0
    private final ArrayList<Integer> firstInsets;
    private final ArrayList<Integer> middleInsets;
    private final ArrayList<Integer> lastInsets;

    /**
     * The lists are kept as the same references that were passed in, so later changes made by the
     * caller show up on the next layout pass.
     */
    public ListItemDecoration(
            ArrayList<Integer> firstInsets,
            ArrayList<Integer> middleInsets,
            ArrayList<Integer> lastInsets
    ) {
        this.firstInsets = firstInsets;
        this.middleInsets = middleInsets;
        this.lastInsets = lastInsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position decides which list is used, and the item count comes from the
        // RecyclerView state.
        int position = parent.getChildAdapterPosition(view);
        // The first-item test runs before the last-item test, so a one-item list uses firstInsets
        // only.
        if (position == 0) {
            // getOrNull returns null for an index past the end, and a stored null element also
            // gives null. Either way the side becomes 0. For example, firstInsets [16, 8] gives
            // top 16, left 8, right 0 and bottom 0.
            outRect.top = CollectionsKt.getOrNull(firstInsets, 0) == null ? 0 : CollectionsKt.getOrNull(firstInsets, 0);
            outRect.left = CollectionsKt.getOrNull(firstInsets, 1) == null ? 0 : CollectionsKt.getOrNull(firstInsets, 1);
            outRect.right = CollectionsKt.getOrNull(firstInsets, 2) == null ? 0 : CollectionsKt.getOrNull(firstInsets, 2);
            outRect.bottom = CollectionsKt.getOrNull(firstInsets, 3) == null ? 0 : CollectionsKt.getOrNull(firstInsets, 3);
        } else if (position == state.getItemCount() - 1) {
            outRect.top = CollectionsKt.getOrNull(lastInsets, 0) == null ? 0 : CollectionsKt.getOrNull(lastInsets, 0);
            outRect.left = CollectionsKt.getOrNull(lastInsets, 1) == null ? 0 : CollectionsKt.getOrNull(lastInsets, 1);
            outRect.right = CollectionsKt.getOrNull(lastInsets, 2) == null ? 0 : CollectionsKt.getOrNull(lastInsets, 2);
            outRect.bottom = CollectionsKt.getOrNull(lastInsets, 3) == null ? 0 : CollectionsKt.getOrNull(lastInsets, 3);
        } else {
            outRect.top = CollectionsKt.getOrNull(middleInsets, 0) == null ? 0 : CollectionsKt.getOrNull(middleInsets, 0);
            outRect.left = CollectionsKt.getOrNull(middleInsets, 1) == null ? 0 : CollectionsKt.getOrNull(middleInsets, 1);
            outRect.right = CollectionsKt.getOrNull(middleInsets, 2) == null ? 0 : CollectionsKt.getOrNull(middleInsets, 2);
            outRect.bottom = CollectionsKt.getOrNull(middleInsets, 3) == null ? 0 : CollectionsKt.getOrNull(middleInsets, 3);
        }
    }

    /**
     * Nothing is drawn here; only the offsets above take effect.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {

    }
}
