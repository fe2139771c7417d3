/*
 * Holds a nullable done flag and a nullable count. Each is parcelled as a 1/0 presence flag
 * followed by its value, and LikeCreator reads them back in that order.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Like(
  @Expose
  var isDone: Boolean? = null,
  @Expose
  var count: Int? = null
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (isDone != null) {
      parcel.writeInt(1)
      // The Boolean is stored as an int after its flag, so isDone = true writes 1, 1, while null
      // writes a single 0.
      parcel.writeInt(if (isDone!!) 1 else 0)
    }
    else {
      parcel.writeInt(0)
    }
    if (count != null) {
      parcel.writeInt(1)
      parcel.writeInt(count!!)
    }
    else {
      parcel.writeInt(0)
    }
  }

  class LikeCreator: Parcelable.Creator<Like> {
    override fun createFromParcel(parcel: Parcel): Like {
      // A count that was null when written comes back as null, not 0, because the flag is checked
      // first.
      return Like(if (parcel.readInt() != 0) parcel.readInt() != 0 else null, if (parcel.readInt() != 0) parcel.readInt() else null)
    }

    override fun newArray(size: Int): Array<Like?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Like> = LikeCreator()
  }
}
