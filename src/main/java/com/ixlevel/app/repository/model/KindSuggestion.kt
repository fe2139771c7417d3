/*
 * Lists seven suggestion kinds, and each one overrides queryParameter to return text identical to
 * its own constant name.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
enum class KindSuggestion() {
    @Expose CATEGORY {
        override fun queryParameter() = "CATEGORY"
    },
    @Expose SUBCATEGORY {
        override fun queryParameter() = "SUBCATEGORY"
    },
    @Expose HISTORY {
        override fun queryParameter() = "HISTORY"
    },
    @Expose POST {
        override fun queryParameter() = "POST"
    },
    @Expose NEARBY {
        override fun queryParameter() = "NEARBY"
    },
    @Expose QUERY {
        override fun queryParameter() = "QUERY"
    },
    @Expose NONE {
        override fun queryParameter() = "NONE"
    };

    /**
     * Because this is abstract, any new constant must supply its own value, since nothing here
     * derives it from the name.
     */
    abstract fun queryParameter(): String
}
