/*
 * View contract for the intro screen, adding nothing to MessageDisplay.
 */
package com.ixlevel.app.ui.intro

import com.ixlevel.app.message.MessageDisplay

interface IntroView : MessageDisplay {
}
