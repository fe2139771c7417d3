/*
 * Describes one page of post cards from the server, with an identifier taken from "_id", a
 * horizontal list type, tag suggestions, and a title and subtitle.
 */
package com.ixlevel.app.repository.model.post

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.RecyclerViewHorizontalType

import java.util.ArrayList

@Keep
data class PostCardGetServerList(
        @SerializedName("_id")
        val id: String? = null,
        @Expose
        val docs: ArrayList<PostCard>? = null,
        @Expose
        val total: Int? = null,
        @Expose
        val nextPage: String? = null,
        @Expose
        val type: RecyclerViewHorizontalType? = null,
        @Expose
        val suggestions: ArrayList<TagSuggestionModel>? = null,
        @Expose
        val title: String? = null,
        @Expose
        val subtitle: String? = null
)
