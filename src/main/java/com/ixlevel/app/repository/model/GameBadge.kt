/*
 * Pairs a badge name with an optional Image and parcels them as the raw name string, then a
 * presence flag and, when the flag is set, the image's own parcel data.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class GameBadge(
	@Expose val name: String? = null,
	@Expose val image: Image? = null,
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		image?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, 0)
		} ?: run {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR: Parcelable.Creator<GameBadge> by GameBadgeParcelCreator()

	private class GameBadgeParcelCreator: Parcelable.Creator<GameBadge> {
		override fun createFromParcel(parcel: Parcel): GameBadge? {
			// The name is read first and the flag second, matching writeToParcel, and a 0 flag
			// leaves the image null without calling Image.CREATOR.
			return GameBadge(
				parcel.readString(),
				if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null
			)
		}

		override fun newArray(size: Int): Array<GameBadge?> {
			return Array(size) { null }
		}
	}
}
