package com.ixlevel.app.experience;

import com.ixlevel.app.repository.model.experience.ExperienceAvailability;

/**
 * Maps ExperienceAvailability ordinals to case numbers 1 to 4, and any status not listed maps to 0.
 */
public final class ExperienceStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ExperienceAvailability.values().length];

    static {
        $EnumSwitchMapping$0[ExperienceAvailability.AVAILABLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ExperienceAvailability.NOT_AVAILABLE.ordinal()] = 2;
        $EnumSwitchMapping$0[ExperienceAvailability.SOLD_OUT.ordinal()] = 3;
        $EnumSwitchMapping$0[ExperienceAvailability.EXPIRED.ordinal()] = 4;
    }
}
