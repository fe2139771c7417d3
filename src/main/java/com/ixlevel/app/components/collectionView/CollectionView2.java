/*
 * Keeps a RecyclerView and a separate LoadingView switching visibility according to a
 * CollectionState and to whether the adapter holds any items. setStateView stores the state, and
 * applyState shows either the list or the loading view. For NORMAL, updateEmptyState still shows
 * the loading view in its empty state when the adapter reports zero items. setAdapter moves an
 * EmptyStateObserver to the new adapter, so inserts, removals and full changes re-run that check.
 * The loading view must be supplied through setLoadingStateView, and every step skips it while it
 * is null.
 */
package com.ixlevel.app.components.collectionView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.components.collectionView.loadingView.LoadingView;

/**
 * Collection view
 */
public final class CollectionView2 extends RecyclerView {
    /**
     * Kept across adapter swaps; its callbacks only call back into updateEmptyState.
     */
    private final EmptyStateObserver dataObserver = new EmptyStateObserver(this);

    /**
     * The adapter the observer is registered on, kept so that it can be unregistered when the
     * adapter is replaced.
     */
    private Adapter observedAdapter;

    private LoadingView loadingView;
    /**
     * Starts as LOADING, but the constructor does not apply it; visibility first changes on
     * setStateView, setAdapter or an observer callback.
     */
    private CollectionState stateView = CollectionState.LOADING;

    public CollectionView2(Context context) {
        super(context);
    }

    /**
     * A null state or NON leaves both views exactly as they are.
     */
    private final void applyState() {
        CollectionState state = this.stateView;
        if (state != null) {
            switch (state) {
                case NORMAL:
                    ViewGroup group = this.loadingView;
                    if (group != null) {
                        group.setVisibility(View.GONE);
                    }
                    this.setVisibility(View.VISIBLE);
                    // NORMAL still yields the empty state when adapter.getItemCount() returns 0.
                    this.updateEmptyState();
                    break;
                // Each non-list state shows the loading view, hands it the state to render, and
                // hides the list with GONE so it takes no layout space.
                case LOADING:
                case EMPTY_STATE:
                case NO_INTERNET:
                case RETRY:
                    group = this.loadingView;
                    if (group != null) {
                        group.setVisibility(View.VISIBLE);
                    }

                    LoadingView view = this.loadingView;
                    if (view != null) {
                        view.setStateView(this.stateView);
                    }

                    this.setVisibility(View.GONE);
                    break;
                default:
                    return;
            }

        }
    }

    /**
     * A simple helper that updates the visibility for the empty state.
     * If an adapter is attached and it is not empty, empty view will be hidden, otherwise
     * it will be shown.
     */
    public final void updateEmptyState() {
        // A null adapter counts as non-empty, so the list is shown. This check ignores stateView:
        // while LOADING, an adapter update with 3 items reveals the list, and one with 0 items
        // shows EMPTY_STATE.
        Adapter adapter = this.getAdapter();
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                ViewGroup group = this.loadingView;
                if (group != null) {
                    group.setVisibility(View.VISIBLE);
                }

                LoadingView view = this.loadingView;
                if (view != null) {
                    view.setStateView(CollectionState.EMPTY_STATE);
                }

                this.setVisibility(View.GONE);
                return;
            }
        }

        ViewGroup group = this.loadingView;
        if (group != null) {
            group.setVisibility(View.GONE);
        }

        this.setVisibility(View.VISIBLE);
    }

    public final void setLoadingStateView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public final LoadingView getLoadingStateView() {
        return this.loadingView;
    }

    public final CollectionState getStateView() {
        return this.stateView;
    }

    public final void setStateView(CollectionState value) {
        this.stateView = value;
        this.applyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregister first so the previous adapter no longer triggers updates on this view.
        if (this.observedAdapter != null) {
            this.observedAdapter.unregisterAdapterDataObserver(this.dataObserver);
            this.observedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
            this.observedAdapter = adapter;
        }

        // Syncs visibility right away, because registering an observer does not fire a callback by
        // itself.
        this.dataObserver.onChanged();
    }
}
