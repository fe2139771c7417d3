/*
 * Presenter contract for the tickets list; it adds nothing beyond ResultCallback typed to
 * TicketsView.
 */
package com.ixlevel.app.collection.mapping

import com.ixlevel.app.message.ResultCallback

interface TicketsPresenter : ResultCallback<TicketsView>
