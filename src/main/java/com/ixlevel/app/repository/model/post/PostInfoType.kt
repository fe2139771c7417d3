/*
 * Gives each kind of post info entry a drawable resource id through the abstract icon(), which
 * every constant overrides with a fixed R.drawable value. Gson reads and writes the constants by
 * name, and three constants use a hyphenated name through @SerializedName.
 */
package com.ixlevel.app.repository.model.post

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.R

/**
 * [ADDRESS, TRANSPORT, HOURS, PARKING, DATE, TIME, MOOD, NOTE, SCOPE, BUDGET, TIME_TO_REACH, VISIT_DURATION,
 * ACCESSIBILITY, BEST_TIME_TO_VISIT]
 */
enum class PostInfoType {

    @Expose
    ADDRESS {
        override fun icon(): Int =
            R.drawable.ic_pin_square
    },

    @Expose
    TRANSPORT {
        override fun icon(): Int =
            R.drawable.ic_bus
    },

    @Expose
    HOURS {
        override fun icon(): Int =
            R.drawable.ic_clock
    },

    @Expose
    PARKING {
        override fun icon(): Int =
            R.drawable.ic_parking
    },

    @Expose
    DATE {
        override fun icon(): Int =
            R.drawable.ic_calendar
    },

    @Expose
    TIME {
        // Uses the same clock drawable as HOURS, so the icon alone does not tell a TIME entry from
        // an HOURS entry.
        override fun icon(): Int =
            R.drawable.ic_clock
    },

    @Expose
    MOOD {
        override fun icon(): Int =
            R.drawable.ic_mood
    },

    @Expose
    NOTE {
        override fun icon(): Int =
            R.drawable.ic_note
    },

    @Expose
    SCOPE {
        override fun icon(): Int =
            R.drawable.ic_scope
    },

    @Expose
    BUDGET {
        override fun icon(): Int =
            R.drawable.ic_budget
    },

    @SerializedName("TIME-TO-REACH")
    TIME_TO_REACH {
        override fun icon(): Int =
            R.drawable.ic_time_to_reach
    },

    @SerializedName("VISIT-DURATION")
    VISIT_DURATION {
        override fun icon(): Int =
            R.drawable.ic_visit_duration
    },

    @Expose
    ACCESSIBILITY {
        override fun icon(): Int =
            R.drawable.ic_accessibility
    },

    @SerializedName("BEST-TIME-TO-VISIT")
    BEST_TIME_TO_VISIT {
        override fun icon(): Int =
            R.drawable.ic_best_time_to_visit
    };

    /**
     * Each constant returns an R.drawable id, never a string or layout.
     */
    abstract fun icon(): Int

}
