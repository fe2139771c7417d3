/*
 * Carries one page of post cards with a total count and a next-page value, without grouping them
 * by date.
 */
package com.ixlevel.app.repository.model.post

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

import java.util.ArrayList

@Keep
data class PostCardList(
        @Expose
        val docs: ArrayList<PostCard>? = null,
        @Expose
        val total: Int? = null,
        @Expose
        val nextPage: String? = null
)
