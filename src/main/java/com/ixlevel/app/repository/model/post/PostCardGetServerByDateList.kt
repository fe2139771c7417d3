/*
 * Carries one page of posts grouped by date, together with a total count and a next-page value.
 */
package com.ixlevel.app.repository.model.post

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

import java.util.ArrayList

@Keep
data class PostCardGetServerByDateList(
        @Expose
        val docs: ArrayList<PostCardGetServerSub>? = null,
        @Expose
        val total: Int? = null,
        @Expose
        val nextPage: String? = null
)
