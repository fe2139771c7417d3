/*
 * Carries two nullable string lists, color and bold, parsed by Gson. They are parcelled in that
 * order so that AttributeCreator can read them back.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Attribute(
    @Expose
    val color: List<String>? = null,
    @Expose
    val bold: List<String>? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = AttributeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(color)
            writeStringList(bold)
        }
    }
}
