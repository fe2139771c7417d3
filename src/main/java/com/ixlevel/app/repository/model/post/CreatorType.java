/*
 * Two creator roles for a post, exchanged as JSON by constant name.
 */
package com.ixlevel.app.repository.model.post;

import com.google.gson.annotations.Expose;

public enum CreatorType {
    @Expose VIDEOGRAPHER,
    @Expose PHOTOGRAPHER
}
