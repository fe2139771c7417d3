/*
 * Amenities a post can list, each mapped to one drawable resource id; without @SerializedName,
 * Gson matches constants by their exact names.
 */
package com.ixlevel.app.repository.model.post

import com.google.gson.annotations.Expose
import com.ixlevel.app.R

enum class PostAmenity {

    @Expose
    SMOKING {
        override fun icon(): Int = R.drawable.ic_s_smoking
    },
    @Expose
    DELIVERY {
        override fun icon(): Int = R.drawable.ic_s_delivery
    },
    @Expose
    WC {
        override fun icon(): Int = R.drawable.ic_s_wc
    };

    abstract fun icon(): Int
}
