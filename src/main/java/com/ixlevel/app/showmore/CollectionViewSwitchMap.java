/*
 * Holds four lookup tables indexed by LoadingType ordinal, each giving a constant a small case
 * number so a switch on LoadingType can branch on integers. Tables 0, 1 and 3 give
 * FIRST_CALL_FULL_SCREEN 1, SWIPE_REFRESH_LAYOUT 2 and FOOTER 3, while table 2 gives only the
 * first two.
 */
package com.ixlevel.app.showmore;

import com.ixlevel.app.components.collectionView.LoadingType;

public final class CollectionViewSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[LoadingType.values().length];
  /**
   * Arrays 1 to 3 are blank finals, each created in the static block right before it is filled.
   */
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;
  public static final int[] $EnumSwitchMapping$3;

  static {
    $EnumSwitchMapping$0[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$0[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    $EnumSwitchMapping$0[LoadingType.FOOTER.ordinal()] = 3;
    $EnumSwitchMapping$1 = new int[LoadingType.values().length];
    $EnumSwitchMapping$1[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$1[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    $EnumSwitchMapping$1[LoadingType.FOOTER.ordinal()] = 3;
    // FOOTER is not set in this table, so its entry stays 0 and matches no case number.
    $EnumSwitchMapping$2 = new int[LoadingType.values().length];
    $EnumSwitchMapping$2[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$2[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    $EnumSwitchMapping$3 = new int[LoadingType.values().length];
    $EnumSwitchMapping$3[LoadingType.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$3[LoadingType.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    $EnumSwitchMapping$3[LoadingType.FOOTER.ordinal()] = 3;
  }
}
