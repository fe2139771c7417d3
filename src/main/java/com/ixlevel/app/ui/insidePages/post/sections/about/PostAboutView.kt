/*
 * Lets the presenter hand the fragment the post kind, identifiers and full item list to draw.
 */
package com.ixlevel.app.ui.insidePages.post.sections.about

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.repository.model.post.PostQueryType

interface PostAboutView : MessageDisplay {

    fun showList(postKind: PostQueryType, placeId: String, placeName: String, items: ArrayList<ListItem>)
}
