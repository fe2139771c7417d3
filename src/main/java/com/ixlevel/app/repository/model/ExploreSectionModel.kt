/*
 * Holds one explore section as read by Gson, with two gradient colors derived on every read from
 * the first two entries of colors. Each getter parses its entry only when HexColorValidator
 * accepts it, and otherwise returns its own fixed default, as it also does when the entry or the
 * list is absent.
 */
package com.ixlevel.app.repository.model

import android.graphics.Color
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.color.HexColorValidator

@Keep
data class ExploreSectionModel (
    @SerializedName("_id")
    val id: String? = null,
    @Expose var name: String? = null,
    @Expose val cover: CoverModel? = null,
    @Expose val colors: ArrayList<String>? = null,
    @Expose var isSelected: Boolean? = false,
    @Expose var sectionType: ExploreSectionTypeEnum? = ExploreSectionTypeEnum.OTHER,
    @Expose var hasNewTag: Boolean? = false
){
    // The getter derives the value from colors; the stored value is never read back.
    @Expose
    var colorBackgroundStart: Int? = -65536
        get() = colors?.getOrNull(0)?.let {
            if (HexColorValidator().isValidHex(it)) {
                Color.parseColor(it)
            } else {
                Color.parseColor("#8DE7C1")
            }
        } ?: run {
            Color.parseColor("#8DE7C1")
        }

    @Expose
    var colorBackgroundEnd: Int? = -65536
        get() = colors?.getOrNull(1)?.let {
            if (HexColorValidator().isValidHex(it)) {
                Color.parseColor(it)
            } else {
                Color.parseColor("#44CAF2")
            }
        } ?: run {
            Color.parseColor("#44CAF2")
        }
}
