/*
 * Wraps one nullable done flag so it can be parsed by Gson and passed in a Parcel.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Save(
    @Expose
    var isDone : Boolean? = null
) : Parcelable{

    constructor(): this(null)

    override fun describeContents(): Int = 0
    override  fun writeToParcel(parcel: Parcel, flags : Int) = with(parcel){
        // A leading 1 marks a present value, a lone 0 marks null
        isDone?.let { writeInt(1) }
        // Example: true gives 1 then 1, false gives 1 then 0, and null gives only 0, which
        // createFromParcel turns into null without a second read.
        writeInt(isDone?.let { if (it) 1 else 0}?: 0 )
    }

    companion object CREATOR : Parcelable.Creator<Save> {
        override fun createFromParcel(src: Parcel) = Save(
            src.readInt().let { if (it != 0) src.readInt() != 0 else null }
        )
        override fun newArray(size: Int) = arrayOfNulls<Save>(size)
    }

}
