/*
 * Types the debug config result callback on DebugConfigDialogView.
 */
package com.ixlevel.app.debugConfig

import com.ixlevel.app.message.ResultCallback

interface DebugConfigView : ResultCallback<DebugConfigDialogView>
