/*
 * Two no-argument callbacks, one for confirm and one for dismiss.
 */
package com.ixlevel.app.comment.questions;

public interface ActionListener {
    void onConfirm();

    void onDismiss();
}
