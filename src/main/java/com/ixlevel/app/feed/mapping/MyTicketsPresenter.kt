/*
 * Presenter contract for the ticket list, adding nothing beyond ResultCallback typed to
 * MyTicketsView.
 */
package com.ixlevel.app.feed.mapping

import com.ixlevel.app.message.ResultCallback

interface MyTicketsPresenter : ResultCallback<MyTicketsView>
