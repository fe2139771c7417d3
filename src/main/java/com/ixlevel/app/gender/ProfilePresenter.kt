/*
 * Presenter contract for the profile screen, adding nothing to ResultCallback over ProfileView.
 */
package com.ixlevel.app.gender

import com.ixlevel.app.message.ResultCallback

interface ProfilePresenter : ResultCallback<ProfileView>
