package com.ixlevel.app.map.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public final class PlaceSuggestion {

    /**
     * The SerializedName keys fix the JSON names Gson reads and writes.
     */
    @SerializedName("mainText")
    @Getter
    private String mainText;

    @SerializedName("placeId")
    @Getter
    private String placeId;

    public PlaceSuggestion(String mainText, String description, String placeId) {
        this.mainText = mainText;
        this.placeId = placeId;
    }

    // Written out as well: Kotlin, compiled before javac, cannot see the getters that Lombok adds.
    public String getMainText() { return mainText; }

    public String getPlaceId() { return placeId; }
}
