/*
 * Holds an id, title, Rate and PostQueryType, all nullable and read-only; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.informationTitleArticleConnectToPlaceOrEvent

import androidx.annotation.Keep

import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.repository.model.post.Rate

@Keep
data class VHInformationTitleArticleConnectToPlaceOrEventModel(
    val id: String?,
    val title: String?,
    val rate: Rate?,
    val postKind: PostQueryType?
)
