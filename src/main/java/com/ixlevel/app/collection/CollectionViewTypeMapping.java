/*
 * Four lookup tables turn a LoadingIndicatorType constant into a small case number that a switch
 * can branch on, with one table per switch. All four give the same numbers: FIRST_CALL_FULL_SCREEN
 * is 1, SWIPE_REFRESH_LAYOUT is 2 and FOOTER is 3. Any constant not listed keeps Java's default
 * int value of 0.
 */
package com.ixlevel.app.collection;

import com.ixlevel.app.components.collectionView.LoadingIndicatorType;

public final class CollectionViewTypeMapping {
    /**
     * Each array is sized to values().length, so every ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LoadingIndicatorType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[LoadingIndicatorType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$0[LoadingIndicatorType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$0[LoadingIndicatorType.FOOTER.ordinal()] = 3;
        // The other three arrays are created inside the static block, where each final field gets
        // its one assignment.
        $EnumSwitchMapping$1 = new int[LoadingIndicatorType.values().length];
        $EnumSwitchMapping$1[LoadingIndicatorType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$1[LoadingIndicatorType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$1[LoadingIndicatorType.FOOTER.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[LoadingIndicatorType.values().length];
        $EnumSwitchMapping$2[LoadingIndicatorType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$2[LoadingIndicatorType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$2[LoadingIndicatorType.FOOTER.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[LoadingIndicatorType.values().length];
        $EnumSwitchMapping$3[LoadingIndicatorType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
        $EnumSwitchMapping$3[LoadingIndicatorType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
        $EnumSwitchMapping$3[LoadingIndicatorType.FOOTER.ordinal()] = 3;
    }
}
