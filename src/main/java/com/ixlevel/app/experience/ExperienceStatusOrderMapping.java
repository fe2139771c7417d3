/*
 * The two tables number AVAILABLE as 1 in both, so switches on either table treat it alike. The
 * first table then counts NOT_AVAILABLE 2, SOLD_OUT 3 and EXPIRED 4. The second moves
 * NOT_AVAILABLE to 4, which shifts SOLD_OUT to 2 and EXPIRED to 3.
 */
package com.ixlevel.app.experience;

import com.ixlevel.app.repository.model.experience.ExperienceAvailability;

/**
 * Two tables over ExperienceAvailability with different numbering, and unlisted statuses map to 0 in
 * both.
 */
public final class ExperienceStatusOrderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ExperienceAvailability.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ExperienceAvailability.AVAILABLE.ordinal()] = 1;
        $EnumSwitchMapping$0[ExperienceAvailability.NOT_AVAILABLE.ordinal()] = 2;
        $EnumSwitchMapping$0[ExperienceAvailability.SOLD_OUT.ordinal()] = 3;
        $EnumSwitchMapping$0[ExperienceAvailability.EXPIRED.ordinal()] = 4;
        // The second array is created in the static block, after the first one has been filled.
        $EnumSwitchMapping$1 = new int[ExperienceAvailability.values().length];
        $EnumSwitchMapping$1[ExperienceAvailability.AVAILABLE.ordinal()] = 1;
        $EnumSwitchMapping$1[ExperienceAvailability.SOLD_OUT.ordinal()] = 2;
        $EnumSwitchMapping$1[ExperienceAvailability.EXPIRED.ordinal()] = 3;
        // NOT_AVAILABLE is set last here, giving it the highest number in this table.
        $EnumSwitchMapping$1[ExperienceAvailability.NOT_AVAILABLE.ordinal()] = 4;
    }
}
