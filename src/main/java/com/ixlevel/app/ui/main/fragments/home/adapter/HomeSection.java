/*
 * Lists four home section kinds: search, list, explorer and web.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter;

public enum HomeSection {
    SEARCH,
    LIST,
    EXPLORER,
    WEB
}
