package com.ixlevel.app.components.collectionView;

/**
 * Describes which view the collection view needs to display.
 */
public enum CollectionState {
    /**
     * Ignored by CollectionView2.applyState; leaves visibility as it is.
     */
    NON,

    /**
     * Show loading screen.
     */
    LOADING,

    NORMAL,

    EMPTY_STATE,

    NO_INTERNET,

    RETRY;
}
