/*
 * Holds one rating as returned by the server: its score object, numeric value, criterion kind and
 * name.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.RatingCriterion

@Keep
data class RateModelGetFromServer(
    @Expose val contentScore: ContentScoreGetFromServer? = null,
    @Expose val value: Float? = null,
    @Expose val kind: RatingCriterion? = null,
    @Expose val name: String? = null,
)
