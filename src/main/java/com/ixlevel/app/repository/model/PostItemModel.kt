/*
 * Groups the post cards listed under one date; either may be null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.PostCard

@Keep
data class PostItemModel(
    @Expose var date: String? = null,
    @Expose val posts: ArrayList<PostCard>? = null,
)
