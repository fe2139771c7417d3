/*
 * Actions a conversation element can carry, read from and written to JSON by constant name.
 */
package com.ixlevel.app.repository.model.conversatin;

import com.google.gson.annotations.Expose;

public enum ConversationAction {
    @Expose NON,
    @Expose CONTINUE,
    @Expose REDIRECT,
    @Expose SELECT,
}
