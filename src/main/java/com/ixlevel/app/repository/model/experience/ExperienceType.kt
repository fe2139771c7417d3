/*
 * Lists the kinds of experience detail and maps each one to a drawable resource id through the
 * abstract icon(), which every constant overrides. Gson reads a constant from a JSON string that
 * matches its SerializedName value.
 */
package com.ixlevel.app.repository.model.experience

import com.google.gson.annotations.SerializedName
import com.ixlevel.app.R

enum class ExperienceType{

    @SerializedName("PROVISIONS")
    PROVISIONS{
        override
        fun icon(): Int {
            return R.drawable.ic_s_e_provisions
        }
    },

    @SerializedName("PLACE")
    PLACE{
        override
        fun icon(): Int {
            return R.drawable.ic_s_e_place
        }
    },

    @SerializedName("DURATION")
    DURATION{
        override
        fun icon(): Int {
            return R.drawable.ic_s_e_duration
        }
    },

    /**
     * TIME, QUANTITY and PRICE return the same drawable as DURATION, so replacing that resource
     * changes the icon for all four.
     */
    @SerializedName("TIME")
    TIME{
        override
        fun icon(): Int {
            return R.drawable.ic_s_e_duration
        }
    },

    @SerializedName("QUANTITY")
    QUANTITY{
        override
        fun icon(): Int {
            return R.drawable.ic_s_e_duration
        }
    },

    @SerializedName("PRICE")
    PRICE{
        override
        fun icon(): Int {
            return R.drawable.ic_s_e_duration
        }
    };

    abstract fun icon(): Int

}
