/*
 * Maps GamificationEnum ordinals for a switch: ALERT is 1, GAMIFICATION is 2, and any other
 * constant defaults to 0.
 */
package com.ixlevel.app.gamification;

import com.ixlevel.app.master.network.model.GamificationEnum;

public final class GamificationMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[GamificationEnum.values().length];

    static {
        $EnumSwitchMapping$0[GamificationEnum.ALERT.ordinal()] = 1;
        $EnumSwitchMapping$0[GamificationEnum.GAMIFICATION.ordinal()] = 2;
    }
}
