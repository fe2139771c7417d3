/*
 * Screen-side contract for the profile presenter, covering loaded fields, field errors, save and
 * delete outcomes, progress and neighborhood suggestions. It extends MessageDisplay, so the
 * presenter can hand it to MasterListener callbacks and call showStyledMessage on it.
 */
package com.ixlevel.app.gender

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification

interface ProfileView : MessageDisplay {
    fun showProfileSaved(notification:Notification?,gamificationModelList:ArrayList<GamificationModel>?)

    fun setState(state: CollectionState)

    fun showName()

    fun showUserName()

    fun showEmailField()

    fun showGenderField()

    fun showNeighborhoodField()

    fun setupChangeListeners()

    fun showAvatar()

    fun setPhotoUploadEnabled(enabled: Boolean)

    fun showBiography()

    fun showUsernameError(message: String)

    fun showEmailError(message: String)

    fun showNameError(message: String)

    fun setLoading(show: Boolean)

    fun showAccountDeleted()

    /**
     * Receives View.VISIBLE when a photo request starts and View.GONE when it finishes.
     */
    fun setPhotoProgressVisibility(visibility: Int)

    fun setNeighborhoodProgressVisibility(visibility: Int)

    fun showNeighborhoodSuggestions(suggestions: ArrayList<String>?)

}
