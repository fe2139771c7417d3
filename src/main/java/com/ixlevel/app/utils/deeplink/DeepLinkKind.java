/*
 * Enumerates three deep-link target kinds, with no fields or behaviour.
 */
package com.ixlevel.app.utils.deeplink;

public enum DeepLinkKind {
    POST,
    ORDER,
    EXPERINCE_LIST_IN_HOME_PAGE
}
