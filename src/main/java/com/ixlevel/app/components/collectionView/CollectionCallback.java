package com.ixlevel.app.components.collectionView;

// callback for collection view related events

public interface CollectionCallback {
    void onRefresh();

    /**
     * The target picks where loading shows; hideLoading takes none.
     */
    void showLoadingFor(LoadingTarget loadingTarget);

    void hideLoading();
}
