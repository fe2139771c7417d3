package com.ixlevel.app.events

import com.ixlevel.app.network.MasterListener

// Relies on the listener's default handling for every callback
class DeviceInfoCallback internal constructor() : MasterListener<Any>
