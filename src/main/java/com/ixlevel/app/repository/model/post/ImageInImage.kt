/*
 * Wraps an optional Image so it can be read by Gson through @Expose and passed in a Parcel.
 * writeToParcel writes a 1/0 presence flag and, only when an image exists, the image's own parcel
 * form; the creator reads that flag and hands the rest to Image.CREATOR.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ImageInImage(
  @Expose
  val image: Image? = null
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (image != null) {
      parcel.writeInt(1)
      image.writeToParcel(parcel, 0)
    }
    else {
      parcel.writeInt(0)
    }
  }

  class ImageInImageCreator: Parcelable.Creator<ImageInImage> {
    override fun createFromParcel(parcel: Parcel): ImageInImage {
      return ImageInImage(if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null)
    }

    override fun newArray(size: Int): Array<ImageInImage?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ImageInImage> = ImageInImageCreator()
  }
}
