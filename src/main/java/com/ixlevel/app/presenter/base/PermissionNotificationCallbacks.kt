/*
 * Marker interface: notification permission screen's callbacks, adding nothing to MessageDisplay.
 */
package com.ixlevel.app.presenter.base

import com.ixlevel.app.message.MessageDisplay

interface PermissionNotificationCallbacks : MessageDisplay
