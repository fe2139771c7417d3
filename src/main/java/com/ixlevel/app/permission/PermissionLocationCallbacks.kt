/*
 * Marker interface: location permission screen's callbacks, adding nothing to MessageDisplay.
 */
package com.ixlevel.app.permission

import com.ixlevel.app.message.MessageDisplay

interface PermissionLocationCallbacks : MessageDisplay
