/*
 * Row holder for a block of post text with a more button; it keeps the
 * CustomTextExpandedAbleWithMoreButton found by ViewIds.customTextExpandedAbleWithMoreButton, and
 * the adapter binds the row through that one view.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;
import com.ixlevel.app.components.general.CustomTextExpandedAbleWithMoreButton;

public final class TextExpandableViewHolder extends RecyclerView.ViewHolder {
        private final CustomTextExpandedAbleWithMoreButton textExpandable;
        public TextExpandableViewHolder(View itemView) {
            super(itemView);
            textExpandable = itemView.findViewById(ViewIds.customTextExpandedAbleWithMoreButton);
        }
        public final CustomTextExpandedAbleWithMoreButton getTextExpandable() {
            return textExpandable;
        }

}
