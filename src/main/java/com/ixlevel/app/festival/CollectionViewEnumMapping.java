/*
 * Six static lookup tables, each indexed by an enum constant's ordinal and filled once by the
 * static block when the class loads. Five cover LoadingMode and one covers HorizontalListType. A
 * listed constant reads its positive code, and any constant left out reads 0. Each array keeps its
 * own numbering, so a code only has meaning next to the array it came from.
 */
package com.ixlevel.app.festival;

import com.ixlevel.app.components.collectionView.LoadingMode;
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.HorizontalListType;

public final class CollectionViewEnumMapping {

  /**
   * Only FIRST_CALL_FULL_SCREEN is set here, so SWIPE_REFRESH_LAYOUT, FOOTER and any other mode
   * read 0.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[LoadingMode.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;
  public static final int[] $EnumSwitchMapping$3;
  public static final int[] $EnumSwitchMapping$4;
  public static final int[] $EnumSwitchMapping$5;

  static {
    $EnumSwitchMapping$0[LoadingMode.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$1 = new int[LoadingMode.values().length];
    $EnumSwitchMapping$1[LoadingMode.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$1[LoadingMode.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    $EnumSwitchMapping$2 = new int[LoadingMode.values().length];
    $EnumSwitchMapping$2[LoadingMode.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$2[LoadingMode.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    // Sized by HorizontalListType, not LoadingMode; the six listed types get codes 1 to 6 in the
    // order written.
    $EnumSwitchMapping$3 = new int[HorizontalListType.values().length];
    $EnumSwitchMapping$3[HorizontalListType.RELATED.ordinal()] = 1;
    $EnumSwitchMapping$3[HorizontalListType.CHILD_PLACE.ordinal()] = 2;
    $EnumSwitchMapping$3[HorizontalListType.TREND.ordinal()] = 3;
    $EnumSwitchMapping$3[HorizontalListType.NEARBY.ordinal()] = 4;
    $EnumSwitchMapping$3[HorizontalListType.CATEGORY.ordinal()] = 5;
    $EnumSwitchMapping$3[HorizontalListType.COLLECTION.ordinal()] = 6;
    $EnumSwitchMapping$4 = new int[LoadingMode.values().length];
    $EnumSwitchMapping$4[LoadingMode.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    // The only table that also codes FOOTER, as 3.
    $EnumSwitchMapping$5 = new int[LoadingMode.values().length];
    $EnumSwitchMapping$5[LoadingMode.FIRST_CALL_FULL_SCREEN.ordinal()] = 1;
    $EnumSwitchMapping$5[LoadingMode.SWIPE_REFRESH_LAYOUT.ordinal()] = 2;
    $EnumSwitchMapping$5[LoadingMode.FOOTER.ordinal()] = 3;
  }
}
