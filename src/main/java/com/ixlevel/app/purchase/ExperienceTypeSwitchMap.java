package com.ixlevel.app.purchase;

import com.ixlevel.app.repository.model.experience.ExperienceType;

public final class ExperienceTypeSwitchMap {
  /**
   * Indexed by ExperienceType ordinal. Constants not listed below stay 0, which matches no case
   * number.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[ExperienceType.values().length];

  static {
    $EnumSwitchMapping$0[ExperienceType.TIME.ordinal()] = 1;
    $EnumSwitchMapping$0[ExperienceType.QUANTITY.ordinal()] = 2;
    $EnumSwitchMapping$0[ExperienceType.PRICE.ordinal()] = 3;
  }
}
