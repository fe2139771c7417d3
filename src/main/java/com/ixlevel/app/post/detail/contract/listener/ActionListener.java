/*
 * Callback that takes an integer action code and an untyped value.
 */
package com.ixlevel.app.post.detail.contract.listener;

public interface ActionListener {
    void onEvent(int actionType, Object value);
}
