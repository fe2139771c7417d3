/*
 * Holds a post's id, name and kind from the fragment's arguments and accumulates list items,
 * handing the whole list to the view after every addition.
 */
package com.ixlevel.app.ui.insidePages.post.information

import android.os.Bundle
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.repository.model.post.PostQueryType

class PostInformationPresenterImpl(
    view : PostInformationView
) : PostInformationPresenter {
    lateinit var postKind: PostQueryType
    lateinit var postId: String
    lateinit var postName: String
    private val items = arrayListOf<ListItem>()
    var view: PostInformationView? = view
        private set


    override fun onResult(result: PostInformationView?) {
        view = result
    }

    fun loadArguments(bundle: Bundle?) {
        // Missing keys fall back to an empty string, and a missing kind falls back to
        // PostQueryType.PLACE.
        postId = bundle?.getString("postId") ?: ""
        postName = bundle?.getString("postName") ?: ""
        postKind = bundle?.get("postType") as PostQueryType? ?: PostQueryType.PLACE
    }

    fun addItems(list: ArrayList<ListItem>) {
        // Items accumulate across calls, so adding 2 items after 3 shows 5.
        items.addAll(list)
        view?.showPosts(postKind,postId, postName,items)
    }


}
