/*
 * Row holder for a post information entry; it keeps the CInformationCell found by
 * ViewIds.cInformation for the adapter to bind.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.information;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class InformationViewHolder extends RecyclerView.ViewHolder {
    private final CInformationCell informationCell;
    public InformationViewHolder(View itemView) {
        super(itemView);
        informationCell =itemView.findViewById(ViewIds.cInformation);

    }
    public final CInformationCell getInformationCell() {
        return informationCell;
    }
}
