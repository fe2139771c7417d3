/*
 * Row action callback; onItemAction defaults to doing nothing, so implementers must supply only
 * onItemActionWithPost.
 */
package com.ixlevel.app.post.detail.contract.listener

import com.ixlevel.app.repository.model.post.PostQueryType

interface ItemActionListener {

    fun onItemAction(position: Int, action: String) {
        // Default no-op
    }

    fun onItemActionWithPost(position: Int, action: String, post: PostQueryType, action2: String)

}
