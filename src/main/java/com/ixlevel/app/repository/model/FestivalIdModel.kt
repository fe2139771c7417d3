/*
 * Wraps a nullable list of levels and parcels it as a presence flag, a count and then each
 * CurrentLevelModel, in the same layout Festival uses for its badges.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class FestivalIdModel(
	@Expose val levels: List<CurrentLevelModel>? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		levels?.let { list ->
			parcel.writeInt(1)
			parcel.writeInt(list.size)
			list.forEach { it.writeToParcel(parcel, 0) }
		} ?: run {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR: Parcelable.Creator<FestivalIdModel> by FestivalIdModelParcelCreator()

	private class FestivalIdModelParcelCreator: Parcelable.Creator<FestivalIdModel> {
		override fun createFromParcel(parcel: Parcel): FestivalIdModel? {
			return FestivalIdModel(
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					(1..size).map { CurrentLevelModel.CREATOR.createFromParcel(parcel) }
				} else {
					null.run { null }
				}
			)
		}

		override fun newArray(size: Int): Array<FestivalIdModel?> {
			return Array(size) { null }
		}
	}
}
