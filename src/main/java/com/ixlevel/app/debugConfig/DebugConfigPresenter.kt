package com.ixlevel.app.debugConfig

import android.os.Bundle

/**
 * Presenter of the debug settings screen. The fragment writes the address straight into
 * AppConfigCenter's debug config, which AppConfig.baseUrl reads for every client, so this keeps
 * only the view.
 */
class DebugConfigPresenter(var view: DebugConfigDialogView?) : DebugConfigView {

    override fun onResult(result: DebugConfigDialogView?) {
        view = result
    }

    /**
     * The screen keeps nothing in its arguments; the address is read from the debug config.
     */
    fun restoreState(savedInstanceState: Bundle?) {
    }
}
