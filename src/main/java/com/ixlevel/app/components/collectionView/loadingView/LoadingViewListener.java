package com.ixlevel.app.components.collectionView.loadingView;

/**
 * Listen for loading view state
 */
public interface LoadingViewListener {
    /**
     * called when you need to start retry request
     */
    void onRetry();
}
