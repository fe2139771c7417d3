/*
 * Presenter contract for the gallery screen; attachPresenter passes a presenter to
 * ResultCallback's notifyNullResult default.
 */
package com.ixlevel.app.ui.gallery

import com.ixlevel.app.message.ResultCallback

interface GalleryPresenter : ResultCallback<GalleryView> {
    fun setView(view: GalleryView)

    object PresenterDelegate {
        @JvmStatic
        fun attachPresenter(presenter: GalleryPresenter) {
            ResultCallback.ResultCallbackDefaults.notifyNullResult(presenter)
        }
    }
}
