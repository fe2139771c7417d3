/*
 * Holds one parsed deep link: whether it is valid, its kind, and an order id or a post id with its
 * post type.
 */
package com.ixlevel.app.utils.deeplink

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.PostQueryType

@Keep
data class DeepLinkModel(
    @Expose
    var isValid : Boolean? = false,
    @Expose
    var kind : DeepLinkKind? = DeepLinkKind.POST,

    @Expose
    var postId : String? = null,
    @Expose
    var orderId : String? = null,
    @Expose
    var postType : PostQueryType? = null




)
