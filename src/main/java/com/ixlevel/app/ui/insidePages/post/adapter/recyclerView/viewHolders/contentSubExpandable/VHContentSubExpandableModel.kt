/*
 * Pairs a post id with one ContentSub; both are nullable and can be reassigned after creation.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable

import androidx.annotation.Keep

import com.ixlevel.app.repository.model.post.ContentSub

@Keep
data class VHContentSubExpandableModel(
    var postId: String?,
    var contentSub: ContentSub?
)
