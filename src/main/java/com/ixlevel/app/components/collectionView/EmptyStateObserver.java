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
    public void a() {
        owner.updateEmptyState();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        owner.updateEmptyState();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        super.c(positionStart, itemCount);
        owner.updateEmptyState();
    }
}
