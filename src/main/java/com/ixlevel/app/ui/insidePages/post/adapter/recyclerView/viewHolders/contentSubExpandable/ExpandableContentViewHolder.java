/*
 * Row holder for an expandable sub-content section of a post. The constructor finds the
 * CustomContentSubExpandableLinear once, and the getter hands it to the adapter for binding.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;
import com.ixlevel.app.components.general.CustomContentSubExpandableLinear;

public final  class ExpandableContentViewHolder extends RecyclerView.ViewHolder {
    private final CustomContentSubExpandableLinear expandableLinear;
    public ExpandableContentViewHolder(View itemView) {
        super(itemView);
        // If the row layout lacks this id, the field holds null and the getter returns null.
        expandableLinear = itemView.findViewById(ViewIds.contentSubExpandableLinear);

    }
    public final CustomContentSubExpandableLinear getExpandableLinear() {
        return expandableLinear;
    }
}
