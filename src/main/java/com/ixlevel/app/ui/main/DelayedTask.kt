/*
 * Runnable singleton that reports device info; handleDeepLink schedules it ten seconds later.
 */
package com.ixlevel.app.ui.main

import com.ixlevel.app.events.DeviceInfoReporter

object DelayedTask : Runnable {
    override fun run() {
        DeviceInfoReporter().reportDeviceInfo()
    }
}
