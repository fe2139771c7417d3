/*
 * Post categories as Gson reads and writes them, each carrying two drawable resource ids: a filled
 * icon and an outline icon. Every constant overrides both abstract methods in its own body, so a
 * new constant that omits either one does not compile. JSON strings come from the @SerializedName
 * values rather than the constant names, and the two match except for SPORT-GAME.
 */
package com.ixlevel.app.repository.model.post

import com.google.gson.annotations.SerializedName
import com.ixlevel.app.R

/**
 * values() and ordinal follow declaration order, so inserting a category anywhere but the end
 * shifts the ordinal of every constant after it.
 */
enum class PostCategory {

    /**
     * Gson's enum adapter reads a category string that matches no annotation value as null rather
     * than throwing, so a field of this type can be null even when the JSON carries a value.
     */
    @SerializedName("MORE")
    MORE {
        // MORE returns the same drawable from iconFill and iconOutline, so both icon styles render
        // identically for this category.
        override fun iconFill(): Int = R.drawable.ic_more_horiz_black_24dp
        override fun iconOutline(): Int = R.drawable.ic_more_horiz_black_24dp
    },
    @SerializedName("FOOD")
    FOOD {
        override fun iconFill(): Int = R.drawable.ic_s_food_fill
        override fun iconOutline(): Int =  R.drawable.ic_s_food
    },
    @SerializedName("ART")
    ART {
        override fun iconFill(): Int = R.drawable.ic_s_art_fill
        override fun iconOutline(): Int =  R.drawable.ic_s_art
    },
    @SerializedName("SHOPPING")
    SHOPPING {
        override fun iconFill(): Int = R.drawable.ic_s_shopping_fill
        override fun iconOutline(): Int =  R.drawable.ic_s_shopping
    },
    @SerializedName("CITY")
    CITY {
        override fun iconFill(): Int = R.drawable.ic_s_city_fill
        override fun iconOutline(): Int = R.drawable.ic_s_city
    },
    /**
     * The wire string uses a hyphen where the constant uses an underscore, so name() gives
     * SPORT_GAME while JSON carries SPORT-GAME; compare server strings against the annotation
     * value.
     */
    @SerializedName("SPORT-GAME")
    SPORT_GAME {
        override fun iconFill(): Int = R.drawable.ic_s_sport_game_fill
        override fun iconOutline(): Int = R.drawable.ic_s_sport_game
    },
    @SerializedName("OUTDOORS")
    OUTDOORS {
        override fun iconFill(): Int = R.drawable.ic_s_outdoors_fill
        override fun iconOutline(): Int = R.drawable.ic_s_outdoors
    },
    @SerializedName("EDUCATION")
    EDUCATION {
        override fun iconFill(): Int = R.drawable.ic_s_education_fill
        override fun iconOutline(): Int = R.drawable.ic_s_education
    },
    @SerializedName("MUSIC")
    MUSIC {
        override fun iconFill(): Int = R.drawable.ic_s_music_fill
        override fun iconOutline(): Int = R.drawable.ic_c_music
    },
    @SerializedName("VISUALART")
    VISUALART {
        override fun iconFill(): Int = R.drawable.ic_s_visualart_fill
        override fun iconOutline(): Int = R.drawable.ic_s_visualart
    },
    @SerializedName("SHOW")
    SHOW {
        override fun iconFill(): Int = R.drawable.ic_s_show_fill
        override fun iconOutline(): Int = R.drawable.ic_s_show
    },
    @SerializedName("SNACK")
    SNACK {
        override fun iconFill(): Int = R.drawable.ic_s_snack_fill
        override fun iconOutline(): Int = R.drawable.ic_s_snack
    },
    @SerializedName("TRADITIONAL")
    TRADITIONAL {
        override fun iconFill(): Int = R.drawable.ic_s_traditional_fill
        override fun iconOutline(): Int = R.drawable.ic_s_traditional
    },
    @SerializedName("RESTAURANT")
    RESTAURANT {
        override fun iconFill(): Int = R.drawable.ic_s_restaurant_fill
        override fun iconOutline(): Int = R.drawable.ic_s_restaraunt
    },
    @SerializedName("CAFE")
    CAFE {
        override fun iconFill(): Int = R.drawable.ic_s_cafe_fill
        override fun iconOutline(): Int = R.drawable.ic_s_cafe
    },
    @SerializedName("INDOORS")
    INDOORS {
        override fun iconFill(): Int = R.drawable.ic_s_indoors_fill
        override fun iconOutline(): Int = R.drawable.ic_s_indoors
    },
    @SerializedName("ECOTOURIST")
    ECOTOURIST {
        override fun iconFill(): Int = R.drawable.ic_s_ecotourist_fill
        override fun iconOutline(): Int = R.drawable.ic_s_ecotourist
    },
    @SerializedName("TOEXPLORE")
    TOEXPLORE {
        override fun iconFill(): Int = R.drawable.ic_s_toexplore_fill
        override fun iconOutline(): Int = R.drawable.ic_s_toexplore
    },
    @SerializedName("TOEAT")
    TOEAT {
        override fun iconFill(): Int = R.drawable.ic_s_toeat_fill
        override fun iconOutline(): Int = R.drawable.ic_s_toeat
    },
    @SerializedName("TOSHOOT")
    TOSHOOT {
        override fun iconFill(): Int = R.drawable.ic_s_toshoot_fill
        override fun iconOutline(): Int = R.drawable.ic_s_toshoot
    },
    @SerializedName("TOEXCURSION")
    TOEXCURSION {
        override fun iconFill(): Int = R.drawable.ic_s_toexcursion_fill
        override fun iconOutline(): Int = R.drawable.ic_s_toexcursion
    },
    @SerializedName("TOTHRILL")
    TOTHRILL {
        override fun iconFill(): Int = R.drawable.ic_s_tothrill_fill
        override fun iconOutline(): Int = R.drawable.ic_s_tothrill
    },
    @SerializedName("EXPERIENCE")
    EXPERIENCE {
        override fun iconFill(): Int = R.drawable.ic_s_experience_fill
        override fun iconOutline(): Int = R.drawable.ic_s_experience
    };

    /**
     * Returns a drawable resource id, not a Drawable; callers resolve it through Resources or
     * ContextCompat, or pass it to an API that takes a resource id.
     */
    abstract fun iconFill(): Int
    /**
     * Outline counterpart of iconFill; every constant except MORE returns a different drawable
     * here than from iconFill.
     */
    abstract fun iconOutline(): Int
}
