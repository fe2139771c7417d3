/*
 * Gson model wrapping a nullable rates list, with no id field.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class CommentRateModel (

    @Expose val rates: ArrayList<RateModel>? = null
        )
