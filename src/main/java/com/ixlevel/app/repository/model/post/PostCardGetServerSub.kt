/*
 * Groups the posts for one date, with a direction value, as a single entry in the dated page list.
 */
package com.ixlevel.app.repository.model.post

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

import java.util.ArrayList

@Keep
data class PostCardGetServerSub(
        @Expose
        val posts: ArrayList<PostCard>? = null,
        @Expose
        val date: String? = null,
        @Expose
        val direction: DirectionEnum? = null
)
