/*
 * Defines the calls a post screen's view receives from its presenter, covering the experience
 * shown, navigation to a post by query type and id, text fields, refresh and collection state,
 * counts and list contents, and the current position. It extends MessageDisplay, so any
 * implementation must also display messages.
 */
package com.ixlevel.app.experience

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.repository.model.experience.ExperienceAvailability
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.PostQueryType

interface PostView : MessageDisplay {

    fun showExperience(experienceAvailability: ExperienceAvailability)
    fun showPost(type: PostQueryType, id: String)
    /**
     * Same target as showPost, but it also passes a mutable list of media for that post.
     */
    fun showPostWithMedia(type: PostQueryType, id: String, items: ArrayList<Media>)
    fun showTitle(title: String?)
    fun showDescription(title: String?)
    fun showLink(link: String?)
    fun setRefreshing(show: Boolean)
    fun showCollection(collectionState: CollectionState)
    fun showCount(count: Int)
    fun showTotal(count: Int)
    fun showItems(
        items: ArrayList<ListItem>,
        type: PostQueryType,
        postId: String
    )

    fun showPosition(currentPosition: Int)
}
