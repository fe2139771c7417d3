/*
 * Lists the experience kinds that Gson maps from the matching upper-case JSON strings through
 * @SerializedName. Each constant overrides icon() to return its own drawable resource id.
 */
package com.ixlevel.app.repository.model.experience

import com.google.gson.annotations.SerializedName
import com.ixlevel.app.R

enum class ExperienceKind {
    @SerializedName("TRANSPORT") TRANSPORT {
        override fun icon() = R.drawable.ic_s_e_transport
    },
    @SerializedName("FOOD") FOOD {
        override fun icon() = R.drawable.ic_s_e_food
    },
    @SerializedName("EQUIPMENT") EQUIPMENT {
        override fun icon() = R.drawable.ic_s_e_equipment
    },
    @SerializedName("SNACK") SNACK {
        override fun icon() = R.drawable.ic_s_e_snack
    },
    @SerializedName("TICKET") TICKET {
        override fun icon() = R.drawable.ic_s_e_ticket
    },
    @SerializedName("OTHER") OTHER {
        override fun icon() = R.drawable.ic_s_e_other
    };

    /**
     * Abstract, so any new constant must supply its own drawable or the enum will not compile.
     */
    abstract fun icon(): Int
}
