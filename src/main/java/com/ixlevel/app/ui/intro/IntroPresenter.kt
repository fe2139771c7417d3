package com.ixlevel.app.ui.intro

import com.ixlevel.app.message.ResultCallback

/**
 * Adds no members. It only binds the ResultCallback type to IntroView.
 */
interface IntroPresenter : ResultCallback<IntroView> {
}
