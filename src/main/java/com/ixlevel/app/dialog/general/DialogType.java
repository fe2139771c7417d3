/*
 * Lists five dialog kinds: a plain one and four list variants.
 */
package com.ixlevel.app.dialog.general;

public enum DialogType {
    NORMAL,
    LIST,
    LIST_PHONE,
    LIST_PLACE_CHECKIN,
    LIST_SORT_SEARCH;
}
