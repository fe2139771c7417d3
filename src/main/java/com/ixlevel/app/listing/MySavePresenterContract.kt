/*
 * Presenter contract for the saved posts screen: a ResultCallback bound to MySaveView, with no
 * members of its own.
 */
package com.ixlevel.app.listing

import com.ixlevel.app.message.ResultCallback

interface MySavePresenterContract : ResultCallback<MySaveView>
