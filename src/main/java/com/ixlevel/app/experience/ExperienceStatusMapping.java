package com.ixlevel.app.experience;

import com.ixlevel.app.repository.model.experience.ExperienceStatus;

/**
 * Maps ExperienceStatus ordinals to case numbers 1 to 4, and any status not listed maps to 0.
 */
public final class ExperienceStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ExperienceStatus.values().length];

    static {
        $EnumSwitchMapping$0[ExperienceStatus.AVAILABLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ExperienceStatus.NOT_AVAILABLE.ordinal()] = 2;
        $EnumSwitchMapping$0[ExperienceStatus.SOLD_OUT.ordinal()] = 3;
        $EnumSwitchMapping$0[ExperienceStatus.EXPIRED.ordinal()] = 4;
    }
}
