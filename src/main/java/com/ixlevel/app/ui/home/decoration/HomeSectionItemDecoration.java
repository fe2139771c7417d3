/*
 * Sets spacing around each item of a RecyclerView list whose first rows may be a title, subtitle
 * and sort row, followed by grid items and a last footer row. getItemOffsets picks one of the
 * three offset lists given to the constructor by adapter position and view type, reading each list
 * by index as top, left, right, bottom. Positions 0 to 2 use header offsets only when the adapter
 * reports the expected view type, the last position uses footer offsets, and the rest use item top
 * and bottom with fixed side gaps that alternate by position parity. onDraw draws nothing, so the
 * decoration only reserves space.
 */
package com.ixlevel.app.ui.home.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.listing2.ListItemType;

import app.control.util.DimensionUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class HomeSectionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Each of the three lists is read by index as top, left, right, bottom; getOrNull turns a
     * missing index into 0, so a short or empty list gives zero spacing on those sides.
     */
    private final ArrayList<Integer> headerOffsets;
    private final ArrayList<Integer> itemOffsets;
    private final ArrayList<Integer> footerOffsets;

    public HomeSectionItemDecoration(ArrayList<Integer> headerOffsets,
                                     ArrayList<Integer> itemOffsets,
                                     ArrayList<Integer> footerOffsets) {
        super();
        // The lists are stored by reference, so later changes by the caller show up in later
        // layout passes.
        this.headerOffsets = headerOffsets;
        this.itemOffsets = itemOffsets;
        this.footerOffsets = footerOffsets;
    }

    /**
     * Called for each child during layout; the four fields of outRect become the view's insets in
     * pixels. List values are used as given, while fixed values go through dpToPx.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION comes back for a view that has no adapter position at that moment.
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        // No position specified
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // Shared by the branches below, which each read their own bottom value into it.
        Integer bottom;

        // Title Type
        if (childAdapterPosition == 0) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            // With no adapter attached the type is null, which sends position 0 to the item-offset
            // branch.
            Integer childViewType = adapter != null ? adapter.getItemViewType(childAdapterPosition) : null;
            int viewType = ListItemType.TITLE.getViewType();
            // Not a title view: use the item offsets
            if (childViewType == null || childViewType != viewType) {
                Integer top = CollectionsKt.getOrNull(itemOffsets, 0);
                outRect.top = (top != null) ? top : 0;
                Integer left = CollectionsKt.getOrNull(itemOffsets, 1);
                outRect.left = (left != null) ? left : 0;
                Integer right = CollectionsKt.getOrNull(itemOffsets, 2);
                outRect.right = (right != null) ? right : 0;
                bottom = CollectionsKt.getOrNull(itemOffsets, 3);
                outRect.bottom = (bottom != null) ? bottom : 0;
            } else {
                Integer top = CollectionsKt.getOrNull(headerOffsets, 0);
                outRect.top = (top != null) ? top : 0;
                Integer left = CollectionsKt.getOrNull(headerOffsets, 1);
                outRect.left = (left != null) ? left : 0;
                Integer right = CollectionsKt.getOrNull(headerOffsets, 2);
                outRect.right = (right != null) ? right : 0;
                // The title's bottom is 0 px, so headerOffsets index 3 is not read for the title.
                outRect.bottom = DimensionUtils.dpToPx(0);
            }
        }

        // Subtitle Type
        else if (childAdapterPosition == 1) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            Integer childViewType = adapter != null ? adapter.getItemViewType(childAdapterPosition) : null;
            int viewType = ListItemType.SUB_TITLE.getViewType();
            // Not a subtitle view: use the item offsets
            if (childViewType == null || childViewType != viewType) {
                Integer top = CollectionsKt.getOrNull(itemOffsets, 0);
                outRect.top = (top != null) ? top : 0;
                Integer left = CollectionsKt.getOrNull(itemOffsets, 1);
                outRect.left = (left != null) ? left : 0;
                Integer right = CollectionsKt.getOrNull(itemOffsets, 2);
                outRect.right = (right != null) ? right : 0;
                bottom = CollectionsKt.getOrNull(itemOffsets, 3);
                outRect.bottom = (bottom != null) ? bottom : 0;
            } else {
                // The subtitle's top is 0 px, matching the title's zero bottom, so headerOffsets
                // index 0 is not read here.
                outRect.top = DimensionUtils.dpToPx(0);
                Integer left = CollectionsKt.getOrNull(headerOffsets, 1);
                outRect.left = (left != null) ? left : 0;
                Integer right = CollectionsKt.getOrNull(headerOffsets, 2);
                outRect.right = (right != null) ? right : 0;
                bottom = CollectionsKt.getOrNull(headerOffsets, 3);
                outRect.bottom = (bottom != null) ? bottom : 0;
            }
        }

            // Sort Type
            else if (childAdapterPosition == 2) {
                RecyclerView.Adapter<?> adapter = parent.getAdapter();
                Integer childViewType = adapter != null ? adapter.getItemViewType(childAdapterPosition) : null;
                int viewType = ListItemType.SORT.getViewType();
                // Not a sort view: use the item offsets
                if (childViewType == null || childViewType != viewType) {
                    Integer top = CollectionsKt.getOrNull(itemOffsets, 0);
                    outRect.top = (top != null) ? top : 0;
                    Integer left = CollectionsKt.getOrNull(itemOffsets, 1);
                    outRect.left = (left != null) ? left : 0;
                    Integer right = CollectionsKt.getOrNull(itemOffsets, 2);
                    outRect.right = (right != null) ? right : 0;
                    bottom = CollectionsKt.getOrNull(itemOffsets, 3);
                    outRect.bottom = (bottom != null) ? bottom : 0;
                } else {
                    // Unlike the title and subtitle, the sort row takes all four header offsets.
                    Integer top = CollectionsKt.getOrNull(headerOffsets, 0);
                    outRect.top = (top != null) ? top : 0;
                    Integer left = CollectionsKt.getOrNull(headerOffsets, 1);
                    outRect.left = (left != null) ? left : 0;
                    Integer right = CollectionsKt.getOrNull(headerOffsets, 2);
                    outRect.right = (right != null) ? right : 0;
                    bottom = CollectionsKt.getOrNull(headerOffsets, 3);
                    outRect.bottom = (bottom != null) ? bottom : 0;
                }
            }

        // Footer Item
        else if (childAdapterPosition == state.getItemCount() - 1) {
            Integer top = CollectionsKt.getOrNull(footerOffsets, 0);
            outRect.top = (top != null) ? top : 0;
            Integer left = CollectionsKt.getOrNull(footerOffsets, 1);
            outRect.left = (left != null) ? left : 0;
            Integer right = CollectionsKt.getOrNull(footerOffsets, 2);
            outRect.right = (right != null) ? right : 0;
            bottom = CollectionsKt.getOrNull(footerOffsets, 3);
            outRect.bottom = (bottom != null) ? bottom : 0;
        } else {
            // Only the top and bottom of itemOffsets are read here; the left and right entries are
            // replaced by the fixed gaps below.
            Integer top = CollectionsKt.getOrNull(itemOffsets, 0);
            outRect.top = (top != null) ? top : 0;
            bottom = CollectionsKt.getOrNull(itemOffsets, 3);
            outRect.bottom = (bottom != null) ? bottom : 0;
            // Grid Item
            if (childAdapterPosition % 2 == 0) {
                outRect.left = DimensionUtils.dpToPx(16);
                outRect.right = DimensionUtils.dpToPx(8);
            } else {
                outRect.left = DimensionUtils.dpToPx(8);
                outRect.right = DimensionUtils.dpToPx(16);
            }
        }
    }

    /**
     * Draws nothing, so all spacing comes from getItemOffsets.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    }

}
