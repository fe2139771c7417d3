package com.ixlevel.app.comment

import android.view.MotionEvent
import android.view.View

// Lets touches through so the pager can be swiped again.
internal class PassTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    companion object {
        /**
         * Stateless, so one shared instance serves every pager.
         */
        val instance = PassTouchListener()
    }
}
