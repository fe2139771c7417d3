/*
 * Availability states of an experience; Gson maps NOT_AVAILABLE and SOLD_OUT to the hyphenated
 * JSON names NOT-AVAILABLE and SOLD-OUT.
 */
package com.ixlevel.app.repository.model.experience;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum ExperienceAvailability {
    @Expose AVAILABLE,
    @SerializedName("NOT-AVAILABLE")
    NOT_AVAILABLE,
    @SerializedName("SOLD-OUT")
    SOLD_OUT,
    @Expose EXPIRED,
}
