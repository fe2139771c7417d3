/*
 * Holds a nullable done flag and a nullable count. Each is parcelled as a presence int followed by
 * its value, so CheckinCreator can restore a null as null.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Checkin(
    @Expose
    var isDone: Boolean? = null,
    @Expose
    var count: Int? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = CheckinCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // isDone = true writes 1, 1; false writes 1, 0; and null writes only 0.
            if (isDone != null){
                writeInt(1)
                isDone.also { parcel.writeInt(if(it == true) 1 else 0 ) }
            }else {
                writeInt(0)
            }
            // count = 5 writes 1, 5, and a null count writes only 0.
            if (count!= null){
                writeInt(1)
                count.also { parcel.writeInt(it!!) }
            }else {
                writeInt(0)
            }
        }
    }
}
