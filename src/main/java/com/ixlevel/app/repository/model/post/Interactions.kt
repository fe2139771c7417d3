/*
 * Groups a post's like, save, checkin and share states for Gson and for Parcel transport. Each
 * part is written as a 1/0 presence flag followed, when present, by that type's own writeToParcel
 * output, in the order like, save, checkin, share. createFromParcel reads each flag and calls that
 * type's CREATOR in the same order. like, save and checkin are var so they can be replaced after
 * construction, while share is fixed.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Interactions(
  @Expose
  var like: Like? = null,
  @Expose
  var save: Save? = null,
  @Expose
  var checkin: Checkin? = null,
  @Expose
  val share: Share? = null
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (like != null) {
      parcel.writeInt(1)
      // like is a mutable property, so Kotlin gives no smart cast after the null check and !! is
      // needed here.
      like!!.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
    if (save != null) {
      parcel.writeInt(1)
      save!!.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
    if (checkin != null) {
      parcel.writeInt(1)
      checkin!!.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
    if (share != null) {
      parcel.writeInt(1)
      share.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
  }

  class InteractionsCreator: Parcelable.Creator<Interactions> {
    override fun createFromParcel(parcel: Parcel): Interactions {
      return Interactions(if (parcel.readInt() != 0) Like.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) Save.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) Checkin.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) Share.CREATOR.createFromParcel(parcel) else null)
    }

    override fun newArray(size: Int): Array<Interactions?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Interactions> = InteractionsCreator()
  }
}
