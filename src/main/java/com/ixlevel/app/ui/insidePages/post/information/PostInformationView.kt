/*
 * Receives the post kind, id, name and full accumulated item list each time the presenter adds
 * items.
 */
package com.ixlevel.app.ui.insidePages.post.information

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.repository.model.post.PostQueryType

interface PostInformationView : MessageDisplay{
    fun showPosts(postKind: PostQueryType,postId:String,postName:String,items:ArrayList<ListItem>)
}
