/*
 * Holds two lookup tables indexed by PaymentStatus ordinal that give case numbers to PAID, FAILED
 * and CANCELED; any other status stays 0.
 */
package com.ixlevel.app.switchmap.payment;

import com.ixlevel.app.repository.model.PaymentStatus;

public final class PaymentStatusSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[PaymentStatus.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[PaymentStatus.PAID.ordinal()] = 1;
    $EnumSwitchMapping$0[PaymentStatus.FAILED.ordinal()] = 2;
    $EnumSwitchMapping$0[PaymentStatus.CANCELED.ordinal()] = 3;
    // Same three statuses as the first table, but CANCELED gets 2 and FAILED 3, so the two tables
    // are not interchangeable.
    $EnumSwitchMapping$1 = new int[PaymentStatus.values().length];
    $EnumSwitchMapping$1[PaymentStatus.PAID.ordinal()] = 1;
    $EnumSwitchMapping$1[PaymentStatus.CANCELED.ordinal()] = 2;
    $EnumSwitchMapping$1[PaymentStatus.FAILED.ordinal()] = 3;
  }
}
