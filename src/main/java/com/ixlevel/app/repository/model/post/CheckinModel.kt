/*
 * Holds a check-in result: score, text, an optional CoinTier type and extra text, all filled by
 * Gson. The parcel holds score, text, a presence int, the tier name when present, and then extra.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class CheckinModel(
    @Expose
    var score: String? = null,
    @Expose
    var text: String? = null,
    @Expose
    var type: CoinTier? = null,
    @Expose
    var extra: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = CheckinModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(score)
            writeString(text)
            // Keep extra after the tier block, because CheckinModelCreator reads the fields in
            // this exact order and moving it would shift every later read.
            if (type != null) {
                writeInt(1)
                type.also { parcel.writeString(it!!.name) }
            } else {
                writeInt(0)
            }
            writeString(extra)
        }
    }
}
