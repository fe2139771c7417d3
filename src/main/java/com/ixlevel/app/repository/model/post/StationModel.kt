/*
 * Groups a category, a location and a hidden flag for Gson and parcelling. Each field is written
 * as a 1 or 0 presence flag followed, when 1, by its data. Category and Location write their own
 * data and read it back through their CREATOR, so their layouts must stay in step with the order
 * read here.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class StationModel(
    @Expose
    val category : Category? = null,
    @Expose
    val location : Location? = null,
    @Expose
    val isHidden : Boolean? = null
) : Parcelable{
    constructor() : this(null, null,null)
    override fun describeContents(): Int = 0

    override  fun writeToParcel(parcel: Parcel, flags : Int) = with(parcel){

        category?.let {
            parcel.writeInt(1)
            category.writeToParcel(parcel, 0)
        } ?: run {  parcel.writeInt(0)  }

        location?.let {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } ?: run {  parcel.writeInt(0)  }

        isHidden?.let {
            parcel.writeInt(1)
            // When present, isHidden takes two ints, the flag 1 and then 1 or 0 for the value, so
            // false is never read back as null.
            parcel.writeInt(if (it) 1 else 0 )
        } ?: run {  parcel.writeInt(0)  }
    }

    companion object CREATOR : Parcelable.Creator<StationModel> {
        override fun createFromParcel(src: Parcel) = StationModel(
            src.readInt().let { if (it != 0) Category.CREATOR.createFromParcel(src) else null },
            src.readInt().let { if (it != 0) Location.CREATOR.createFromParcel(src) else null },
            src.readInt().let{ if ( it != 0) src.readInt() != 0 else null}
        )
        override fun newArray(size: Int) = arrayOfNulls<StationModel>(size)
    }

}
