/*
 * Contract for the intro screen's presenter, typed on IntroView. Its @JvmStatic helper lets Java
 * call attach as a static method.
 */
package com.ixlevel.app.ui.intro

import com.ixlevel.app.message.ResultCallback

interface IntroPresenter : ResultCallback<IntroView> {

    object PresenterDefaults {
        /** Runs the presenter's set-up step. */
        @JvmStatic
        fun attach(presenter: IntroPresenter) {
            presenter.attach()
        }
    }
}
