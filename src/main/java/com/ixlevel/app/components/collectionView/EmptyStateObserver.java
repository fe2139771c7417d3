package com.ixlevel.app.components.collectionView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Used by {@link CollectionView2} show empty state set in loading view in case adapter is empty
 */
public final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Held for the observer's lifetime; every override ends in owner.updateEmptyState().
     */
    final CollectionView2 owner;

    EmptyStateObserver(CollectionView2 owner) {
        super();
        this.owner = owner;
    }

    /**
     * CollectionView2.setAdapter also calls this directly to refresh the empty state at once.
     */
    @Override
    public void onChanged() {
        owner.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        owner.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        owner.updateEmptyState();
    }
}
