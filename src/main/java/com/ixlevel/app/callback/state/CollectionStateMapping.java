package com.ixlevel.app.callback.state;

import com.ixlevel.app.components.collectionView.CollectionState;

/**
 * Maps CollectionState ordinals to case numbers 1 to 3, and any other state maps to 0.
 */
public final class CollectionStateMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[CollectionState.values().length];

    static {
        $EnumSwitchMapping$0[CollectionState.NO_INTERNET.ordinal()] = 1;
        $EnumSwitchMapping$0[CollectionState.LOADING.ordinal()] = 2;
        $EnumSwitchMapping$0[CollectionState.RETRY.ordinal()] = 3;
    }
}
