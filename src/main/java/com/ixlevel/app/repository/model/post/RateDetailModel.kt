/*
 * Holds one rating criterion entry, parsed by Gson and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the seven fields in the same
 * order. Each nullable enum or number field is preceded by an int flag, 1 for present and 0 for
 * null, so the reader knows whether a value follows.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RateDetailModel(
     @SerializedName("_id")
    val id : String? = null,
    @Expose
    val kind: RatingCriterion? = null,
    @Expose
    val name: String? = null,
    @Expose
    val progress: Double? = null,
    @Expose
    val value: String? = null,
    @Expose
    var valueSelectedUser : Float? = null,
    @Expose
    var isChangeByUser : Boolean = false
): Parcelable{
    constructor(): this(null,null,null,null,null,null,false)
    override fun writeToParcel(parcel: Parcel, flags : Int) = with(parcel){
        writeString(id)
        // The enum is written by its constant name and rebuilt on read with
        // RatingCriterion.valueOf, which throws if no constant has that name.
        kind?.let {
            writeInt(1)
            writeString(kind.name)
        } ?:run {
            writeInt(0)
        }
        writeString(name)
        progress?.let {
            writeInt(1)
            writeDouble(progress)
        } ?:run {
            writeInt(0)
        }
        writeString(value)
        valueSelectedUser?.let {
            writeInt(1)
            writeFloat(valueSelectedUser!!)
        } ?:run {
            writeInt(0)
        }
        // The Boolean cannot be null, so it is written as a plain 1 or 0 with no presence flag
        // before it.
        writeInt(if (isChangeByUser) 1 else 0)

    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RateDetailModel> {
        override fun createFromParcel(src : Parcel) = RateDetailModel(
            src.readString(),
            src.readInt().let { if (it != 0) RatingCriterion.valueOf(src.readString()!!) else null },
            src.readString(),
            src.readInt().let { if (it != 0) src.readDouble() else null },
            src.readString(),
            src.readInt().let { if (it != 0) src.readFloat() else null },
            src.readInt() != 0
        )
        override fun newArray(size: Int) = arrayOfNulls<RateDetailModel>(size)
    }

}
