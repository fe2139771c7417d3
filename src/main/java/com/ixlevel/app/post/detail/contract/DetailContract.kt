/*
 * Declares post detail actions: reading Bundle arguments, fetching or refreshing the post,
 * sharing, share-image loading and directions.
 */
package com.ixlevel.app.post.detail.contract

import android.os.Bundle
import com.ixlevel.app.message.ResultCallback

interface DetailContract : ResultCallback<DetailView> {
    fun requestDirections()
    fun sharePost()
    fun loadShareImage()
    fun readArguments(bundle: Bundle?)
    fun fetchPost()
    fun refreshByKind()
}
