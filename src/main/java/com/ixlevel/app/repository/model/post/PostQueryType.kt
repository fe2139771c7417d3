/*
 * Maps each kind of post to the path segment that callers put into post URLs. queryParameter()
 * returns that segment, and some constants share one: ARTICLE_CONNECT_TO_PLACE_OR_EVENT goes to
 * "article" and SUPERPLACE goes to "place".
 */
package com.ixlevel.app.repository.model.post

import com.google.gson.annotations.Expose

/**
 * [PLACE, EVENT, ARTICLE, ARTICLE_CONNECT_TO_PLACE_OR_EVENT, COLLECTION, SUPERPLACE, ROUTE, FESTIVAL, USERPLACE, EXPERIENCE]
 */
enum class PostQueryType {

    @Expose
    PLACE {
        override fun queryParameter(): String = "place"
    },

    @Expose
    EVENT {
        override fun queryParameter(): String = "event"
    },

    @Expose
    ARTICLE {
        override fun queryParameter(): String = "article"
    },

    @Expose
    ARTICLE_CONNECT_TO_PLACE_OR_EVENT {
        // Returns the same segment as ARTICLE, so the two constants build identical request paths.
        override fun queryParameter(): String = "article"
    },

    @Expose
    COLLECTION {
        override fun queryParameter(): String = "collection"
    },

    @Expose
    SUPERPLACE {
        // Returns the same "place" segment as PLACE, so a superplace is requested under the place
        // path.
        override fun queryParameter(): String = "place"
    },

    @Expose
    ROUTE {
        override fun queryParameter(): String = "route"
    },

    @Expose
    FESTIVAL {
        override fun queryParameter(): String = "festival"
    },

    @Expose
    USERPLACE {
        override fun queryParameter(): String = "userplace"
    },

    @Expose
    EXPERIENCE {
        override fun queryParameter(): String = "experience"
    };


    /**
     * Every constant overrides this with a fixed lowercase string.
     */
    abstract fun queryParameter(): String

}
