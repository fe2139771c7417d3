/*
 * Wraps a payload of type T, covariant through out, with an optional Notification and gamification
 * list.
 */
package com.ixlevel.app.master.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ResponseMasterModel<out T>(
    @Expose val data: T,
    @Expose val notification: Notification?,
    @Expose val gamification: ArrayList<GamificationModel>?
)
