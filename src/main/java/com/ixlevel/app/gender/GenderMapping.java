/*
 * Maps GenderEnum ordinals for a switch: FEMALE is 1, MALE is 2 and OTHER is 3. The array is sized
 * to values().length, and any further constant stays 0.
 */
package com.ixlevel.app.gender;

import com.ixlevel.app.repository.model.GenderEnum;

public final class GenderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[GenderEnum.values().length];

    static {
        $EnumSwitchMapping$0[GenderEnum.FEMALE.ordinal()] = 1;
        $EnumSwitchMapping$0[GenderEnum.MALE.ordinal()] = 2;
        $EnumSwitchMapping$0[GenderEnum.OTHER.ordinal()] = 3;
    }
}
