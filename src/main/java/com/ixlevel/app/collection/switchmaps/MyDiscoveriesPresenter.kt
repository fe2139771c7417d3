/*
 * Presenter contract for the discoveries screen, which receives its view through a result
 * callback.
 */
package com.ixlevel.app.collection.switchmaps

import com.ixlevel.app.message.ResultCallback

interface MyDiscoveriesPresenter : ResultCallback<MyDiscoveriesView>
