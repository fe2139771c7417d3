package com.ixlevel.app.dialog.general

import com.ixlevel.app.master.network.model.Action

/**
 * Callbacks del diálogo general; todas tienen una implementación vacía por defecto.
 */
interface DialogActionListener {

    /**
     * Implementers override only the callbacks they react to. The rest do nothing.
     */
    fun onActionConfirmed(action: Action?) {

    }

    fun onActionCancelled(action: Action?) {

    }

    fun onActionDismissed(action: Action?) {

    }

    fun onValueChanged(value: Any?) {

    }

}
