/*
 * Lists the two action kinds; each constant's `value` equals its own name.
 */
package com.ixlevel.app.master.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
enum class ActionsTypeEnum(val value: String) {
    @Expose
    CONTINUE("CONTINUE"),

    @Expose
    QUIT("QUIT");
}
