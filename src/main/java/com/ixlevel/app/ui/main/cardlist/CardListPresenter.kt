/*
 * Declares the card list presenter as a ResultCallback bound to CardListView.
 */
package com.ixlevel.app.ui.main.cardlist

import com.ixlevel.app.message.ResultCallback

interface CardListPresenter : ResultCallback<CardListView>
