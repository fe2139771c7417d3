/*
 * Callbacks a gallery screen implements to show its toolbar title and media pages.
 */
package com.ixlevel.app.ui.gallery

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.post.Media

interface GalleryView : MessageDisplay {
    fun showTitle(string: String)
    fun showMedia(mediaList: ArrayList<Media>, position: Int)
}
