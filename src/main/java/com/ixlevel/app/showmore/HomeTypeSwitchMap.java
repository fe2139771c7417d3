/*
 * Holds two ordinal-indexed lookup tables: $EnumSwitchMapping$0 numbers six HomeTypeEnum constants
 * 1 to 6, and $EnumSwitchMapping$1 numbers four ListItemType constants 1 to 4. Unlisted constants
 * keep the default 0.
 */
package com.ixlevel.app.showmore;

import com.ixlevel.app.listing2.ListItemType;
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum;

public final class HomeTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[HomeTypeEnum.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[HomeTypeEnum.NEWEST.ordinal()] = 1;
    $EnumSwitchMapping$0[HomeTypeEnum.BESTSELLER.ordinal()] = 2;
    $EnumSwitchMapping$0[HomeTypeEnum.WEEKEND.ordinal()] = 3;
    $EnumSwitchMapping$0[HomeTypeEnum.CATEGORY.ordinal()] = 4;
    $EnumSwitchMapping$0[HomeTypeEnum.ENTERTAINING_COLLECTIONS.ordinal()] = 5;
    $EnumSwitchMapping$0[HomeTypeEnum.FOOD_POSTS.ordinal()] = 6;
    // This second table is sized by ListItemType rather than HomeTypeEnum, because ListItemType
    // ordinals index it.
    $EnumSwitchMapping$1 = new int[ListItemType.values().length];
    $EnumSwitchMapping$1[ListItemType.TITLE.ordinal()] = 1;
    $EnumSwitchMapping$1[ListItemType.SUB_TITLE.ordinal()] = 2;
    $EnumSwitchMapping$1[ListItemType.LAZY_LOAD_FOOTER.ordinal()] = 3;
    $EnumSwitchMapping$1[ListItemType.SORT.ordinal()] = 4;
  }
}
