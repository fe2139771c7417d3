/*
 * Three payment outcomes, exchanged as JSON by Gson using the constant names.
 */
package com.ixlevel.app.repository.model;

import com.google.gson.annotations.Expose;

public enum PaymentStatus {
    @Expose PAID,
    @Expose FAILED,
    @Expose CANCELED
}
