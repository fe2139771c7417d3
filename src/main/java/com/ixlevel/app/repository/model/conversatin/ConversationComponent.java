/*
 * Kinds of conversation UI component; Gson maps TEXT_BOX to and from the JSON name TEXT-BOX, and
 * the other constants use their own names.
 */
package com.ixlevel.app.repository.model.conversatin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum ConversationComponent {
    @Expose COLLECTION,
    @Expose STACK,
    @Expose CARD,
    @Expose BUTTON,
    @SerializedName("TEXT-BOX")
    TEXT_BOX

}
