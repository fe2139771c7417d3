/*
 * Row holder for a post's main content section, holding a nested RecyclerView for the content
 * items and a read-more button. The constructor looks up both views once, and the getters hand
 * them to the adapter for binding.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class ContentMainViewHolder extends RecyclerView.ViewHolder{
    private final RecyclerView recyclerView;
    private final Button moreReadButton;
    public ContentMainViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(ViewIds.recyclerView);
        moreReadButton = itemView.findViewById(ViewIds.moreReadBtn);
    }
    public final Button getMoreReadButton() {
        return moreReadButton;
    }
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
