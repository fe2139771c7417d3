package com.ixlevel.app.components.collectionView;

/**
 * Loading target.
 */
public enum LoadingTarget {
    /**
     * Loading on the whole screen.
     */
    FIRST_CALL_FULL_SCREEN,

    /**
     * Passed to CollectionCallback.showLoadingFor, like the other targets.
     */
    SWIPE_REFRESH_LAYOUT,

    /**
     * Loading in the list footer.
     */
    FOOTER;
}
