package com.ixlevel.app.festival

import com.ixlevel.app.message.ResultCallback

/**
 * Contract for the festival info screen; its result callbacks are typed to InfoView.
 */
interface InfoContract : ResultCallback<InfoView>
