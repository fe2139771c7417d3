/*
 * Presenter contract whose ResultCallback delivers a NavigationView.
 */
package com.ixlevel.app.ui.login

import com.ixlevel.app.message.ResultCallback

interface NavigationPresenter : ResultCallback<NavigationView>
