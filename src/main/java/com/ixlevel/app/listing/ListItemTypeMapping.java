/*
 * Maps ItemViewType ordinals so TITLE gives 1 and LAZY_LOAD_FOOTER gives 2; every other view type
 * reads 0 here.
 */
package com.ixlevel.app.listing;

import com.ixlevel.app.listing.adapter.ItemViewType;

// Ordinal lookup table for switches over ItemViewType
public final class ListItemTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ItemViewType.values().length];

    static {
        $EnumSwitchMapping$0[ItemViewType.TITLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ItemViewType.LAZY_LOAD_FOOTER.ordinal()] = 2;
    }
}
