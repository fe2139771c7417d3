/*
 * Row holder for an empty or loading slot in a RecyclerView list: the constructor looks up the
 * LoadingView once, and the getter hands it to the adapter.
 */
package com.ixlevel.app.ui.center.itemCenter.empty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;
import com.ixlevel.app.components.collectionView.loadingView.LoadingView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    private final LoadingView loadingView;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the row layout has no view with this id, and the getter
        // passes that null on unchanged.
        this.loadingView = itemView.findViewById(ViewIds.loadingView);
    }
    public final LoadingView getLoadingView() {
        return loadingView;
    }
}
