package com.ixlevel.app.purchase;

import com.ixlevel.app.repository.model.experience.PricingType;

public final class ExperienceTypeSwitchMap {
  /**
   * Indexed by PricingType ordinal. Constants not listed below stay 0, which matches no case
   * number.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[PricingType.values().length];

  static {
    $EnumSwitchMapping$0[PricingType.TIME.ordinal()] = 1;
    $EnumSwitchMapping$0[PricingType.QUANTITY.ordinal()] = 2;
    $EnumSwitchMapping$0[PricingType.PRICE.ordinal()] = 3;
  }
}
