/*
 * Map presenter contract; its MapView2 arrives through the ResultCallback result.
 */
package com.ixlevel.app.map

import com.ixlevel.app.message.ResultCallback

interface MapPresenter : ResultCallback<MapView2>
