/*
 * Presenter contract for the login screen, which receives its LoginView through ResultCallback.
 */
package com.ixlevel.app.ui.login

import com.ixlevel.app.message.ResultCallback

interface LoginPresenter : ResultCallback<LoginView>
