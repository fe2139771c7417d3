/*
 * Presenter contract for the main screen, a ResultCallback over MainView.
 */
package com.ixlevel.app.ui.main

import com.ixlevel.app.message.ResultCallback

interface MainPresenter : ResultCallback<MainView>
