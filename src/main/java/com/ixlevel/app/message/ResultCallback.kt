package com.ixlevel.app.message

import android.os.Bundle

interface ResultCallback<T : MessageDisplay?> {

    /**
     * No-op by default; presenters that keep their view take it from here.
     */
    fun onResult(result: T?) {}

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

    /** Called once the presenter is set up; no-op by default. */
    fun attach() {}

    /** Attaches the view the presenter drives; no-op by default. */
    fun attach(view: T) {}

    /** Attaches the view the presenter drives; no-op by default. */
    fun attachView(view: T) {}

    /** Releases the view; no-op by default. */
    fun detach() {}

    /** Starts the presenter's work; no-op by default. */
    fun start() {}

    /** Starts the presenter's work with the screen's arguments; no-op by default. */
    fun start(bundle: Bundle?) {}

    /** Sets the presenter up from the screen's arguments; no-op by default. */
    fun init(bundle: Bundle?) {}

    /** Sets the presenter up with the view it drives; no-op by default. */
    fun init(view: T?) {}

    object ResultCallbackDefaults {
        /**
         * Reports a null (dismissed) result to the presenter.
         */
        fun notifyNullResult(presenter: ResultCallback<*>) {
            presenter.onResult(null)
        }
    }
}
