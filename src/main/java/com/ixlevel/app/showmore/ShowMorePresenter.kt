/*
 * Presenter type that adds nothing beyond ResultCallback typed to ShowMoreView.
 */
package com.ixlevel.app.showmore

import com.ixlevel.app.message.ResultCallback

interface ShowMorePresenter : ResultCallback<ShowMoreView>
