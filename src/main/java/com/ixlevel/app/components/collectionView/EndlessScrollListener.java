package com.ixlevel.app.components.collectionView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel;

/**
Endless scroll listener is implemented for collectionview *
 Detects that last item on screen return you a callback for calling the next api
 e.g is used to attach the collection view to handle lazy loading*/
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Slack: loadMore may run while firstVisibleItem minus the child count stays at most
     * wouldBeVisibleItem plus this.
     */
    private final int visibleThreshold = 2;
    private LazyLoadModel model;
    private int previousCount;
    private boolean ready = true;

    public final void setModel(LazyLoadModel model) {
        this.model = model;
    }

    /**
     * Without a reset, loadMore waits until firstVisibleItem passes the highest value recorded so
     * far.
     */
    public final void reset() {
        previousCount = 0;
        ready = true;
    }

    /**
     * Callback method to be invoked when the RecyclerView has been scrolled. This will be
     * called after the scroll has completed.
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, dx and dy will be 0.
     *
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx           The amount of horizontal scroll.
     * @param dy           The amount of vertical scroll.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // No model or no next page: nothing changes.
        if (model != null && model.getNextPage() != null) {

            int completeItemCount = recyclerView.getChildCount();
            int firstVisibleItem = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                firstVisibleItem = layoutManager.getItemCount();
            }

            RecyclerView.LayoutManager rvLayoutManager = recyclerView.getLayoutManager();
            LinearLayoutManager linearLayoutManager = null;
            if (rvLayoutManager instanceof LinearLayoutManager) {
                linearLayoutManager = (LinearLayoutManager) rvLayoutManager;
            }
            // Stays 0 for any layout manager other than LinearLayoutManager.
            int wouldBeVisibleItem = linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0;

            // Arms a load only when firstVisibleItem rises above previousCount, the highest value
            // seen.
            if (ready && firstVisibleItem > this.previousCount) {
                ready = false;
                this.previousCount = firstVisibleItem;
            }

            // Example: firstVisibleItem 5, 4 children, wouldBeVisibleItem 3: 5 - 4 = 1 is at most
            // 3 + 2, so loadMore runs.
            if (!(ready || (firstVisibleItem - completeItemCount > (wouldBeVisibleItem + this.visibleThreshold)))) {
                loadMore();
                ready = true;
            }
        }
    }

    public abstract void loadMore();
}
