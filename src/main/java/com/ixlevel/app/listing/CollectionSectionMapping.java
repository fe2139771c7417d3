/*
 * Builds four identical lookup tables keyed by LoadingType ordinal, giving FIRST_CALL_FULL_SCREEN
 * 1, SWIPE_REFRESH_LAYOUT 2 and FOOTER 3, while any constant without an entry reads 0. Each switch
 * gets its own array even though the contents are the same.
 */
package com.ixlevel.app.listing;

import com.ixlevel.app.components.collectionView.LoadingType;

// Ordinal lookup tables for switches over LoadingType
public final class CollectionSectionMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[LoadingType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$0[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$0[LoadingType.FOOTER.ordinal()] = 3;
        // Each later table is created and filled the same way, so LoadingType.FOOTER.ordinal()
        // looks up 3 in any of the four.
        $EnumSwitchMapping$1 = new int[LoadingType.values().length];
        $EnumSwitchMapping$1[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$1[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$1[LoadingType.FOOTER.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[LoadingType.values().length];
        $EnumSwitchMapping$2[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$2[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$2[LoadingType.FOOTER.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[LoadingType.values().length];
        $EnumSwitchMapping$3[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$3[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$3[LoadingType.FOOTER.ordinal()] = 3;
    }
}
