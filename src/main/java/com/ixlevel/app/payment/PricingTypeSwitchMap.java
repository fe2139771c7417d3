package com.ixlevel.app.payment;

import com.ixlevel.app.repository.model.experience.PricingType;

public final class PricingTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[PricingType.values().length];

  static {
    // QUANTITY is not mapped here, so its slot stays 0.
    $EnumSwitchMapping$0[PricingType.TIME.ordinal()] = 1;
    $EnumSwitchMapping$0[PricingType.PRICE.ordinal()] = 2;
  }
}
