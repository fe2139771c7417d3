/*
 * Lists the two payload kinds; each constant's `value` equals its own name.
 */
package com.ixlevel.app.master.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
enum class GamificationEnum(val value: String) {
    @Expose
    GAMIFICATION("GAMIFICATION"),

    @Expose
    ALERT("ALERT");
}
