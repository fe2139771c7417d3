/*
 * Carries festival progress and writes it to, and reads it from, an Android Parcel by hand.
 * writeToParcel and FestivalParcelCreator must agree field by field. The two strings go raw, while
 * each other field is preceded by an int flag, 1 when present and 0 when null. Nested models
 * delegate to their own writeToParcel and CREATOR.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Festival(
	@Expose val message: String? = null,
	@Expose val score: String? = null,
	@Expose val progress: Float? = null,
	@Expose val currentLevel: CurrentLevelModel? = null,
	@Expose val festivalId: FestivalIdModel? = null,
	@Expose val badges: List<MyBadgeModel>? = null,
	@Expose val displayLevel: DisplayLevelModel? = null
): Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(message)
		parcel.writeString(score)
		// A Parcel has no null float, so the flag tells the reader whether a float follows at all.
		if (progress != null) {
			parcel.writeInt(1)
			parcel.writeFloat(progress)
		} else {
			parcel.writeInt(0)
		}
		currentLevel?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, 0)
		} ?: run {
			parcel.writeInt(0)
		}
		festivalId?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, 0)
		} ?: run {
			parcel.writeInt(0)
		}
		// Badges are written as flag, count, then each badge in order, so an empty list writes 1
		// then 0 and reads back empty, not null.
		badges?.let { list ->
			parcel.writeInt(1)
			parcel.writeInt(list.size)
			list.forEach { it.writeToParcel(parcel, 0) }
		} ?: run {
			parcel.writeInt(0)
		}
		displayLevel?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel, 0)
		} ?: run {
			parcel.writeInt(0)
		}
	}

	/**
	 * Naming the companion CREATOR gives Festival the static CREATOR field Android looks up to
	 * rebuild instances.
	 */
	companion object CREATOR: Parcelable.Creator<Festival> by FestivalParcelCreator()

	private class FestivalParcelCreator: Parcelable.Creator<Festival> {
		override fun createFromParcel(parcel: Parcel): Festival? {
			// Values are read in exactly the order they were written, so reordering either side
			// shifts and corrupts every later field.
			return Festival(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readFloat() else null,
				if (parcel.readInt() != 0) CurrentLevelModel.CREATOR.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) FestivalIdModel.CREATOR.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					(1..size).map { MyBadgeModel.CREATOR.createFromParcel(parcel) }
				} else null.run { null },
				if (parcel.readInt() != 0) DisplayLevelModel.CREATOR.createFromParcel(parcel) else null,
			)
		}

		override fun newArray(size: Int): Array<Festival?> {
			return Array(size) { null }
		}
	}
}
