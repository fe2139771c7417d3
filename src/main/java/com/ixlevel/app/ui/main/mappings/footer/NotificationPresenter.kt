/*
 * Presenter contract for the profile and notification screen: loading the profile, changing its
 * photo, and loading tickets.
 */
package com.ixlevel.app.ui.main.mappings.footer

import com.ixlevel.app.message.ResultCallback

interface NotificationPresenter : ResultCallback<NotificationView> {
    fun loadMyProfile()
    fun uploadProfilePhoto(bitmap: android.graphics.Bitmap?)
    fun deleteProfilePhoto()
    /**
     * callFrom names the LoadingTarget that requested the load.
     */
    fun loadTickets(callFrom: com.ixlevel.app.components.collectionView.LoadingTarget)
}
