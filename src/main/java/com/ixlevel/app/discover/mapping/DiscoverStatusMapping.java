/*
 * Maps each DiscoverEnum constant's ordinal to a fixed case number, DRAFT 1 through REJECTED 4, so
 * a switch can branch on ints; constants not assigned stay 0.
 */
package com.ixlevel.app.discover.mapping;

import com.ixlevel.app.repository.model.DiscoverEnum;

// Ordinal lookup table for switches over DiscoverEnum
public final class DiscoverStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[DiscoverEnum.values().length];

    static {
        $EnumSwitchMapping$0[DiscoverEnum.DRAFT.ordinal()] = 1;
        $EnumSwitchMapping$0[DiscoverEnum.PUBLISHED.ordinal()] = 2;
        $EnumSwitchMapping$0[DiscoverEnum.UNPUBLISHED.ordinal()] = 3;
        $EnumSwitchMapping$0[DiscoverEnum.REJECTED.ordinal()] = 4;
    }
}
