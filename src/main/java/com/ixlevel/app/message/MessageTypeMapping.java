/*
 * Both tables give each DisplayType the same number, so a switch on either table takes the same
 * case for a given constant.
 */
package com.ixlevel.app.message;

import app.control.AppConfig.DisplayType;

/**
 * Two tables map DisplayType ordinals to case numbers 1 to 4, and constants not listed map
 * to 0.
 */
public final class MessageTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[DisplayType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[DisplayType.TOAST.ordinal()] = 1;
        $EnumSwitchMapping$0[DisplayType.SNACK_BAR_TOP.ordinal()] = 2;
        $EnumSwitchMapping$0[DisplayType.SNACK_BAR_BOTTOM.ordinal()] = 3;
        $EnumSwitchMapping$0[DisplayType.PIMJI.ordinal()] = 4;
        // The second array is allocated inside the static block, after the first one has been
        // filled.
        $EnumSwitchMapping$1 = new int[DisplayType.values().length];
        $EnumSwitchMapping$1[DisplayType.TOAST.ordinal()] = 1;
        $EnumSwitchMapping$1[DisplayType.SNACK_BAR_TOP.ordinal()] = 2;
        $EnumSwitchMapping$1[DisplayType.SNACK_BAR_BOTTOM.ordinal()] = 3;
        // PIMJI takes 4 in both tables, which matches the first table.
        $EnumSwitchMapping$1[DisplayType.PIMJI.ordinal()] = 4;
    }
}
