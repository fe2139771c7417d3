/*
 * View contract that adds nothing beyond MessageDisplay.
 */
package com.ixlevel.app.ui.login

import com.ixlevel.app.message.MessageDisplay

interface NotificationView : MessageDisplay
