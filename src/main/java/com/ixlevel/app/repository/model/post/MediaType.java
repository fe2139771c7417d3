/*
 * Media kinds a post item can hold, exchanged as JSON by constant name.
 */
package com.ixlevel.app.repository.model.post;

import com.google.gson.annotations.Expose;

public enum MediaType {
    @Expose VIDEO,
    @Expose IMAGE
}
