/*
 * Lets the debug settings screen show messages through MessageDisplay.
 */
package com.ixlevel.app.debugConfig

import com.ixlevel.app.message.MessageDisplay

interface DebugConfigDialogView : MessageDisplay
