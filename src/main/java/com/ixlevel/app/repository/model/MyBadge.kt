/*
 * Parcelable badge holding a name and an optional image, written as the name string, then an int
 * presence flag, then the image only when the flag is 1.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class MyBadge(
    @Expose var name: String? = null,
    @Expose val image: Image? = null
) : Parcelable {
  /**
   * Must read fields in the same order writeToParcel writes them; the image is read with
   * Image.CREATOR directly because it was written inline, not through writeParcelable.
   */
  constructor(source: Parcel) : this(
          source.readString(),
          if (source.readInt() != 0) Image.CREATOR.createFromParcel(source) as Image else null
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    // Presence flag followed by the image itself
    if (image != null) {
      dest.writeInt(1)
      image.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MyBadge> = object : Parcelable.Creator<MyBadge> {
      override fun createFromParcel(source: Parcel): MyBadge = MyBadge(source)
      override fun newArray(size: Int): Array<MyBadge?> = arrayOfNulls(size)
    }
  }
}
