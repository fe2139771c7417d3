/*
 * Location permission view contract: a ResultCallback typed on PermissionLocationCallbacks.
 */
package com.ixlevel.app.permission

import com.ixlevel.app.message.ResultCallback

interface PermissionLocationView : ResultCallback<PermissionLocationCallbacks>
