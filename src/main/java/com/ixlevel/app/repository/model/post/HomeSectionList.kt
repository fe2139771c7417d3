/*
 * Gson-parsed data for one section: an id, a page of post cards with a total and a next-page
 * value, a kind, tag suggestions, and a title and subtitle.
 */
package com.ixlevel.app.repository.model.post

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum

import java.util.ArrayList

@Keep
data class HomeSectionList(
    @SerializedName("_id") val id: String? = null,
    @Expose val docs: ArrayList<PostCard>? = null,
    @Expose val total: Int? = null,
    @Expose val nextPage: String? = null,
    @Expose val kind: HomeTypeEnum? = null,
    @Expose val suggestions: ArrayList<TagSuggestionModel>? = null,
    @Expose val title: String? = null,
    @Expose val subtitle: String? = null
)
