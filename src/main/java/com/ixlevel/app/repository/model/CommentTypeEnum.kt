/*
 * Two comment types; Gson matches the JSON strings "KEYWORD" and "TEXT" to these constants by
 * name.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
enum class CommentTypeEnum {
    @Expose
    KEYWORD, @Expose
    TEXT
}
