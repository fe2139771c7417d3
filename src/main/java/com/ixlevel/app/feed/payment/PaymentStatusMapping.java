/*
 * Maps PaymentStatus ordinals to case numbers PAID 1, FAILED 2 and CANCELED 3 for an int switch;
 * any unlisted status reads 0.
 */
package com.ixlevel.app.feed.payment;

import com.ixlevel.app.repository.model.PaymentStatus;

// Ordinal lookup table for switches over PaymentStatus
public final class PaymentStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[PaymentStatus.values().length];

    static {
        $EnumSwitchMapping$0[PaymentStatus.PAID.ordinal()] = 1;
        $EnumSwitchMapping$0[PaymentStatus.FAILED.ordinal()] = 2;
        $EnumSwitchMapping$0[PaymentStatus.CANCELED.ordinal()] = 3;
    }
}
