/*
 * Holds the post identity read from the fragment's arguments and accumulates list items, pushing
 * the full list to the view on each addItems.
 */
package com.ixlevel.app.ui.insidePages.post.sections.about

import android.os.Bundle
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.repository.model.post.PostQueryType

internal class PostAboutPresenter(var view: PostAboutView?) : PostAboutContract {


    private val items: ArrayList<ListItem> = ArrayList()
    lateinit var postId: String
    lateinit var postName: String
    lateinit var postKind: PostQueryType


    override fun onResult(view: PostAboutView?) {
        this.view = view
    }

    /**
     * Must run before addItems, which reads the lateinit fields. A missing postId or postName
     * becomes empty, and a missing postType becomes PLACE.
     */
    fun loadArguments(arguments: Bundle?) {
        postId = arguments?.getString("postId") ?: ""
		postName = arguments?.getString("postName") ?:""
        postKind = arguments?.get("postType") as PostQueryType? ?: PostQueryType.PLACE
    }


    fun addItems(list: ArrayList<ListItem>) {

        items.addAll(list)
        view?.showList(postKind, postId, postName, items)
    }
}
