/*
 * Layout direction of a conversation component, exchanged as JSON by constant name.
 */
package com.ixlevel.app.repository.model.conversatin;

import com.google.gson.annotations.Expose;

public enum Orientation {
    @Expose VERTICAL,
    @Expose HORIZONTAL
}
