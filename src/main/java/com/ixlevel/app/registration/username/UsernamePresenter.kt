/*
 * Defines the username presenter contract as a ResultCallback bound to UsernameView.
 */
package com.ixlevel.app.registration.username

import com.ixlevel.app.message.ResultCallback

interface UsernamePresenter : ResultCallback<UsernameView>
