package com.ixlevel.app.message

import android.os.Bundle

interface ResultCallback<T : MessageDisplay?> {
    fun onResult(result: T?)

    /**
     * By default a dismissal is reported as a null result, so onResult must treat null as
     * dismissed.
     */
    fun onDismiss() {
        onResult(null)
    }

    /**
     * No-op by default; only implementers that care about extra arguments override it.
     */
    fun notifyResultWithArgs(args: Bundle?) {
        // Optional implementation
    }
}
