package com.ixlevel.app.experience;

import com.ixlevel.app.repository.model.experience.ExperienceStatus;

/**
 * Two tables over ExperienceStatus with different numbering, and unlisted statuses map to 0 in
 * both.
 */
public final class ExperienceStatusOrderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ExperienceStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ExperienceStatus.AVAILABLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ExperienceStatus.NOT_AVAILABLE.ordinal()] = 2;
        $EnumSwitchMapping$0[ExperienceStatus.SOLD_OUT.ordinal()] = 3;
        $EnumSwitchMapping$0[ExperienceStatus.EXPIRED.ordinal()] = 4;
        // Here NOT_AVAILABLE is 4, after SOLD_OUT (2) and EXPIRED (3), while in the first table it
        // is 2.
        $EnumSwitchMapping$1 = new int[ExperienceStatus.values().length];
        $EnumSwitchMapping$1[ExperienceStatus.AVAILABLE.ordinal()] = 1;
        $EnumSwitchMapping$1[ExperienceStatus.SOLD_OUT.ordinal()] = 2;
        $EnumSwitchMapping$1[ExperienceStatus.EXPIRED.ordinal()] = 3;
        $EnumSwitchMapping$1[ExperienceStatus.NOT_AVAILABLE.ordinal()] = 4;
    }
}
