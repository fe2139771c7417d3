package com.ixlevel.app.message;

import app.control.message.MessageDisplayType;

/**
 * Two tables map MessageDisplayType ordinals to case numbers 1 to 4, and constants not listed map
 * to 0.
 */
public final class MessageTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[MessageDisplayType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[MessageDisplayType.TOAST.ordinal()] = 1;
        $EnumSwitchMapping$0[MessageDisplayType.SNACK_BAR_TOP.ordinal()] = 2;
        $EnumSwitchMapping$0[MessageDisplayType.SNACK_BAR_BOTTOM.ordinal()] = 3;
        $EnumSwitchMapping$0[MessageDisplayType.PIMJI.ordinal()] = 4;
        // This table uses the same numbering as the first one but is a separate array.
        $EnumSwitchMapping$1 = new int[MessageDisplayType.values().length];
        $EnumSwitchMapping$1[MessageDisplayType.TOAST.ordinal()] = 1;
        $EnumSwitchMapping$1[MessageDisplayType.SNACK_BAR_TOP.ordinal()] = 2;
        $EnumSwitchMapping$1[MessageDisplayType.SNACK_BAR_BOTTOM.ordinal()] = 3;
        $EnumSwitchMapping$1[MessageDisplayType.PIMJI.ordinal()] = 4;
    }
}
