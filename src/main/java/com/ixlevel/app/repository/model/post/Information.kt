/*
 * Holds a post's information block, read by Gson through @Expose and passed between Android
 * components as a Parcel. writeToParcel writes the fields in a fixed order, with each nullable
 * object behind a 1/0 presence flag. createFromParcel rebuilds them as constructor arguments,
 * which Kotlin evaluates left to right, so reads follow that same order. Any field change must go
 * in the same position in both methods.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Information(
  @Expose
  val type: PostInfoType? = null,
  @Expose
  val text: String? = null,
  @Expose
  val title: String? = null,
  @Expose
  val ticket: Ticket? = null,
  @Expose
  val place: Place? = null,
  @Expose
  val pop: ArrayList<ArrayList<String>>? = null,
  @Expose
  val attributes: Attribute? = null,
  @Expose
  var isExpired: Boolean? = null
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (type != null) {
      parcel.writeInt(1)
      // The type is stored by constant name and restored with PostInfoType.valueOf, which throws
      // if the name matches no constant.
      parcel.writeString(type.name)
    }
    else {
      parcel.writeInt(0)
    }
    // text and title need no presence flag because writeString and readString already carry null.
    parcel.writeString(text)
    parcel.writeString(title)
    if (ticket != null) {
      parcel.writeInt(1)
      ticket.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
    if (place != null) {
      parcel.writeInt(1)
      place.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
    // pop goes out as nested size-prefixed lists: flag, outer size, then each row's size and
    // strings, so [["a","b"],["c"]] writes 1, 2, 2, "a", "b", 1, "c".
    if (pop != null) {
      parcel.writeInt(1)
      parcel.writeInt(pop.size)
      for (row in pop) {
        parcel.writeInt(row.size)
        for (item in row) {
          parcel.writeString(item)
        }
      }
    }
    else {
      parcel.writeInt(0)
    }
    if (attributes != null) {
      parcel.writeInt(1)
      attributes.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
    // A set isExpired takes two ints, the flag 1 then 1 for true or 0 for false; null writes a
    // single 0.
    if (isExpired != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (isExpired!!) 1 else 0)
    }
    else {
      parcel.writeInt(0)
    }
  }

  class InformationCreator: Parcelable.Creator<Information> {
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): Information {
      return Information(if (parcel.readInt() != 0) PostInfoType.valueOf(parcel.readString()!!) else null, parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) Ticket.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) Place.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) {
        // Reads back the nested layout from writeToParcel, so an empty outer list comes back as an
        // empty list, not null.
        val size: Int = parcel.readInt()
        val list1 = ArrayList<ArrayList<String>>(size)
        for (i in 0 until size) {
          val subSize: Int = parcel.readInt()
          val list2 = ArrayList<String?>(subSize)
          for (j in 0 until subSize) {
            list2.add(parcel.readString())
          }
          list1.add(list2 as ArrayList<String>)
        }
        list1
      } else null, if (parcel.readInt() != 0) Attribute.CREATOR.createFromParcel(parcel) else null, if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
    }

    override fun newArray(size: Int): Array<Information?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Information> = InformationCreator()
  }
}
