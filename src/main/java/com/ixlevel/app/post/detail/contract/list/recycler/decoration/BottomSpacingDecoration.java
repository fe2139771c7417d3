/*
 * Sets per-item RecyclerView offsets from each item's adapter view type and its position in the
 * list. The post type passed to the constructor picks the size of the bottom gap under the last
 * item.
 */
package com.ixlevel.app.post.detail.contract.list.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.post.adapter2.ViewType;
import com.ixlevel.app.repository.model.post.PostQueryType;

import app.control.util.DimensionUtils;

/**
 * Adds side spacing to collection items and bottom spacing after the last item.
 */
public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private final PostQueryType postType;

    public BottomSpacingDecoration(PostQueryType postType) {
        this.postType = postType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation zeroes outRect, which clears values left over from earlier
        // calls before the checks below add to it.
        super.getItemOffsets(outRect, view, parent, state);

        int i = parent.getChildAdapterPosition(view);
        // On NO_POSITION, the offsets stay as the superclass set them.
        if(i==RecyclerView.NO_POSITION)
            return;

        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter attached the type stays null, so the side padding is skipped but the
        // last-item check still runs.
        Integer integer =  adapter!=null ? adapter.getItemViewType(i) : null;
        int collectionType = ViewType.COLLECTION.getViewType();

        // Unboxes the Integer only after the null check, which avoids a NullPointerException.
        if(integer!=null && integer==collectionType) {
            outRect.left = DimensionUtils.dpToPx(16);
            outRect.right = DimensionUtils.dpToPx(16);
        }
        // state.getItemCount() is used as the list size: with 10 items, position 9 gets 16dp if
        // postType is COLLECTION and 70dp for any other type, including null.
        if(i==state.getItemCount()-1)
            outRect.bottom = postType==PostQueryType.COLLECTION? DimensionUtils.dpToPx(16) : DimensionUtils.dpToPx(70);
    }
}
