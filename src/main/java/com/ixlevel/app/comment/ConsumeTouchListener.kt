package com.ixlevel.app.comment

import android.view.MotionEvent
import android.view.View

// Consumes every touch so the pager cannot be swiped.
internal class ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    companion object {
        /**
         * Stateless, so one shared instance serves every pager.
         */
        val instance = ConsumeTouchListener()
    }
}
