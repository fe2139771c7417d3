/*
 * Lists what a post detail screen must render: title, subtitle, location, tag, rates, count, the
 * post itself with its media or author, item lists, features, contacts and bottom buttons, plus
 * control of scrolling, expansion, loading and reloading. List-taking methods expect ArrayList of
 * ListItem rather than a read-only List, except showRates.
 */
package com.ixlevel.app.post.detail.contract

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.repository.model.post.RateDetailModel

interface DetailView : MessageDisplay {
    fun showTitle(title: String)
    fun showSubtitle(subtitle: String)
    fun showLocation(latitude: Double, longitude: Double)
    fun showPost(post: PostQueryType)
    /**
     * This is the only method here that accepts a null post; showPost and showPostMedia require
     * one.
     */
    fun showPostWithAuthor(post: PostQueryType?, comment: String, extraField: String)
    fun showPostMedia(post: PostQueryType, comment: String, mediaList: ArrayList<Media>)
    fun showItems(items: ArrayList<ListItem>, post: PostQueryType, key: String, title: String)
    fun showItemsWithTitle(items: ArrayList<ListItem>, comment: String, post: PostQueryType, extraField: String)
    fun showRates(rates: List<RateDetailModel>)
    fun setCollectionState(collection: CollectionState)
    fun showTag(tag: String)
    fun setExpanded(expanded: Boolean)
    fun showFeatures(items: ArrayList<ListItem>)
    fun showContacts(items: ArrayList<ListItem>)
    fun scrollToPosition(position: Int)
    fun initAppBarListener()
    fun showBottomButtons(postType: PostQueryType)
    fun setupLoadingView()
    fun reloadPost()
    fun showCount(count: Int)
}
