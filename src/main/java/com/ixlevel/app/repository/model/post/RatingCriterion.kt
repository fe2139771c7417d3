/*
 * Rating criteria as Gson reads and writes them, each bound to one drawable resource id and to a
 * start and an end color resource id. Each constant overrides all three abstract methods in its
 * own body, so the compiler rejects a new constant that is missing any of them. The colors are not
 * unique per criterion: every constant takes its pair from five families, red, green, purple,
 * yellow and blue, and colorEnd is always the _light variant of the colorStart family. JSON
 * strings come from @SerializedName and equal the constant names except for VENUE-QUALITY.
 */
package com.ixlevel.app.repository.model.post

import com.google.gson.annotations.SerializedName
import com.ixlevel.app.R

/**
 * values() and ordinal follow declaration order, so inserting a criterion anywhere but the end
 * shifts the ordinal of every constant after it.
 */
enum class RatingCriterion {

    /**
     * Gson matches the JSON string exactly against these annotation values. A string that matches
     * none is read as null, not as an error, so a List<RatingCriterion> read from JSON can hold
     * null entries.
     */
    @SerializedName("PRICE")
    PRICE {
        override fun icon(): Int = R.drawable.ic_price
        // These are R.color ids, not ARGB values. Resolve them with ContextCompat.getColor or
        // Resources before passing them to anything that expects a color int; otherwise the id
        // itself is used as the color.
        override fun colorStart(): Int = R.color.rate_red
        override fun colorEnd(): Int  = R.color.rate_red_light
    },
    @SerializedName("SERVICE")
    SERVICE {
        override fun icon(): Int = R.drawable.ic_service
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("FOODQUALITY")
    FOODQUALITY {
        override fun icon(): Int = R.drawable.ic_foodquality
        // FOODQUALITY is one of seven criteria on the purple pair, together with FEATURES,
        // AMENITIES, CONTENTQUALITY, PERFORMANCEQUALITY, GOODSQUALITY and UNSPOILED.
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    @SerializedName("LOCATION")
    LOCATION {
        override fun icon(): Int = R.drawable.ic_location_green
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("ANTIQUITY")
    ANTIQUITY {
        override fun icon(): Int = R.drawable.ic_antiquity
        // ANTIQUITY is one of twelve criteria on the yellow pair, the second largest family after
        // green.
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("SERVICEQUALITY")
    SERVICEQUALITY {
        override fun icon(): Int = R.drawable.ic_servicequality
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("USABILITY")
    USABILITY {
        override fun icon(): Int = R.drawable.ic_usability
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("FEATURES")
    FEATURES {
        override fun icon(): Int = R.drawable.ic_features
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    @SerializedName("BUILDING")
    BUILDING {
        override fun icon(): Int = R.drawable.ic_building
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("TUTORS")
    TUTORS {
        override fun icon(): Int = R.drawable.ic_tutors
        // TUTORS is one of thirteen criteria on the blue pair; adding a criterion means choosing
        // one of the five existing families or defining new color resources.
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    /**
     * The wire string and the constant share this spelling. Changing the annotation value changes
     * which JSON string maps here, while renaming the constant alone does not.
     */
    @SerializedName("PRFORMANCEVARIETY")
    PRFORMANCEVARIETY {
        override fun icon(): Int = R.drawable.ic_prformancevariety
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("AMENITIES")
    AMENITIES {
        override fun icon(): Int = R.drawable.ic_amenities
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    @SerializedName("AUDIO")
    AUDIO {
        override fun icon(): Int = R.drawable.ic_audio
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("STAGE")
    STAGE {
        override fun icon(): Int = R.drawable.ic_stage
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("LIGHT")
    LIGHT {
        override fun icon(): Int = R.drawable.ic_light
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("CALM")
    CALM {
        override fun icon(): Int = R.drawable.ic_calm
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("MULTIMEDIA")
    MULTIMEDIA {
        override fun icon(): Int = R.drawable.ic_multimedia
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    /**
     * The wire string has a hyphen the constant lacks, so name() returns VENUEQUALITY while JSON
     * carries VENUE-QUALITY; code comparing against server strings must use the annotation value.
     */
    @SerializedName("VENUE-QUALITY")
    VENUEQUALITY {
        override fun icon(): Int = R.drawable.ic_venue_quality
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("CONTENTQUALITY")
    CONTENTQUALITY {
        override fun icon(): Int = R.drawable.ic_contentquality
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    @SerializedName("HISTORY")
    HISTORY {
        override fun icon(): Int = R.drawable.ic_history
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("ORGANIZER")
    ORGANIZER {
        override fun icon(): Int = R.drawable.ic_organizer
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("SIGHTSEEING")
    SIGHTSEEING {
        override fun icon(): Int = R.drawable.ic_sightseeing
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    /**
     * PERFORMANCEQUALITY and PRFORMANCEVARIETY differ in more than their suffix, so a lookup by
     * string must use each exact spelling.
     */
    @SerializedName("PERFORMANCEQUALITY")
    PERFORMANCEQUALITY {
        override fun icon(): Int = R.drawable.ic_performancequality
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    @SerializedName("CREATIVEIDEA")
    CREATIVEIDEA {
        override fun icon(): Int = R.drawable.ic_creativeidea
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("SURROUNDINGFITS")
    SURROUNDINGFITS {
        override fun icon(): Int = R.drawable.ic_surroundingfits
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("SPREAD")
    SPREAD {
        override fun icon(): Int = R.drawable.ic_spread
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("CLEANING")
    CLEANING {
        override fun icon(): Int = R.drawable.ic_cleaning
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("MUSEUMGUIDEDOMINANCE")
    MUSEUMGUIDEDOMINANCE {
        override fun icon(): Int = R.drawable.ic_museumguidedominance
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("GOODSQUALITY")
    GOODSQUALITY {
        override fun icon(): Int = R.drawable.ic_goodsquality
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    @SerializedName("GOODSVARIETY")
    GOODSVARIETY {
        override fun icon(): Int = R.drawable.ic_goodsvariety
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("STORESVARIETY")
    STORESVARIETY {
        override fun icon(): Int = R.drawable.ic_storesvariety
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("RAREGOODS")
    RAREGOODS {
        override fun icon(): Int = R.drawable.ic_raregoods
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("SAFETY")
    SAFETY {
        override fun icon(): Int = R.drawable.ic_safety
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("CROWD")
    CROWD {
        override fun icon(): Int = R.drawable.ic_crowd
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("ENVIRONMENTANDARCHITECTURE")
    ENVIRONMENTANDARCHITECTURE {
        override fun icon(): Int = R.drawable.ic_environmentandarchitecture
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("VISUALIDENTITYMAINTAINING")
    VISUALIDENTITYMAINTAINING {
        override fun icon(): Int = R.drawable.ic_visualidentitymaintaining
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("GREENSPACEQUALITY")
    GREENSPACEQUALITY {
        override fun icon(): Int = R.drawable.ic_greenspacequality
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("VENTILATIONANDENVIRONMENT")
    VENTILATIONANDENVIRONMENT {
        override fun icon(): Int = R.drawable.ic_ventilationandenvironment
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    /**
     * EQUIPMENTANDCOACH and EQUIPMENT are matched as whole strings, so neither absorbs the other;
     * the same holds for ENVIRONMENT, ENVIRONMENTANDARCHITECTURE and VENTILATIONANDENVIRONMENT.
     */
    @SerializedName("EQUIPMENTANDCOACH")
    EQUIPMENTANDCOACH {
        override fun icon(): Int = R.drawable.ic_equipmentandcoach
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("EQUIPMENT")
    EQUIPMENT {
        override fun icon(): Int = R.drawable.ic_equipment
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("ENVIRONMENT")
    ENVIRONMENT {
        override fun icon(): Int = R.drawable.ic_environment
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("DECORATION")
    DECORATION {
        override fun icon(): Int = R.drawable.ic_decoration
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("WORKSQUALITY")
    WORKSQUALITY {
        override fun icon(): Int = R.drawable.ic_worksquality
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("PHYSICALHEALTH")
    PHYSICALHEALTH {
        override fun icon(): Int = R.drawable.ic_physicalhealth
        override fun colorStart(): Int = R.color.rate_blue
        override fun colorEnd(): Int  = R.color.rate_blue_light
    },
    @SerializedName("MAINTENANCE")
    MAINTENANCE {
        override fun icon(): Int = R.drawable.ic_maintenance
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("FUNCTIONALITY")
    FUNCTIONALITY {
        override fun icon(): Int = R.drawable.ic_functionality
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("UNSPOILED")
    UNSPOILED {
        override fun icon(): Int = R.drawable.ic_unspoiled
        override fun colorStart(): Int = R.color.rate_purple
        override fun colorEnd(): Int  = R.color.rate_purple_light
    },
    /**
     * JSON must spell this string exactly as ACCESSIBILTY; a value spelled any other way finds no
     * constant and is read as null.
     */
    @SerializedName("ACCESSIBILTY")
    ACCESSIBILTY {
        override fun icon(): Int = R.drawable.ic_accessibilty
        override fun colorStart(): Int = R.color.rate_green
        override fun colorEnd(): Int  = R.color.rate_green_light
    },
    @SerializedName("COMFORT")
    COMFORT {
        override fun icon(): Int = R.drawable.ic_comfort
        override fun colorStart(): Int = R.color.rate_yellow
        override fun colorEnd(): Int  = R.color.rate_yellow_light
    },
    @SerializedName("HABITATDIVERSITY")
    HABITATDIVERSITY {
        override fun icon(): Int = R.drawable.ic_habitatdiversity
        override fun colorStart(): Int = R.color.rate_blue
        // The semicolon after the last constant ends the entry list. Kotlin needs it because
        // abstract members follow, so a new constant goes before it, with a comma added after the
        // previous one.
        override fun colorEnd(): Int  = R.color.rate_blue_light
    };

    /**
     * Returns a drawable resource id to be resolved or set through a resource-aware API; each
     * constant supplies its own.
     */
    abstract fun icon(): Int
    /**
     * Start color resource id; constants in the same family return identical values.
     */
    abstract fun colorStart(): Int
    /**
     * End color resource id. For every constant it is the _light counterpart of the id returned by
     * colorStart.
     */
    abstract fun colorEnd(): Int
}
