/*
 * Holds a nullable list of suggestion models read from a docs field.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class SuggestionsModelList(
    @Expose
    val docs:ArrayList<SuggestionModel>?=null
)
