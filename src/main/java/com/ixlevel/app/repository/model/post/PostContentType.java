/*
 * Kinds of post content block, exchanged as JSON by constant name.
 */
package com.ixlevel.app.repository.model.post;

import com.google.gson.annotations.Expose;

public enum PostContentType {
    @Expose TEXT,
    @Expose IMAGE,
    @Expose BULLET
}
