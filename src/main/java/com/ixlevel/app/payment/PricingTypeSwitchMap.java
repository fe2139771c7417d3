/*
 * Holds a lookup table indexed by ExperienceType ordinal that gives TIME case number 1 and PRICE
 * case number 2; every other constant stays 0.
 */
package com.ixlevel.app.payment;

import com.ixlevel.app.repository.model.experience.ExperienceType;

public final class PricingTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[ExperienceType.values().length];

  static {
    $EnumSwitchMapping$0[ExperienceType.TIME.ordinal()] = 1;
    $EnumSwitchMapping$0[ExperienceType.PRICE.ordinal()] = 2;
  }
}
