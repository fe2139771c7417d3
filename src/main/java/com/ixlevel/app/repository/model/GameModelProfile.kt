/*
 * Holds a score text, badge and festival lists and a display level that Gson maps through @Expose,
 * and carries them through a hand-written Parcelable. writeToParcel and CREATOR.createFromParcel
 * are a pair: both handle the fields in the order totalScore, badges, festivals, displayLevel. A
 * change on one side must be mirrored on the other, or every later field is read from the wrong
 * bytes.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class GameModelProfile(
    @Expose val totalScore: String? = null,
    @Expose val badges:  List<GameBadge>? = null,
    @Expose val festivals: List<Festival>? = null,
    @Expose val displayLevel: DisplayLevelModel? = null
) : Parcelable {

    // Each nullable value is preceded by a presence flag; lists also carry their size
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written without a flag because writeString already records null, and it is read back
        // first with readString.
        parcel.writeString(totalScore)
        if (badges != null) {
            parcel.writeInt(1)
            parcel.writeInt(badges.size)
            for (badge in badges) {
                // Each badge writes its fields inline with no class marker, so the reader must
                // call GameBadge.CREATOR at exactly this point.
                badge.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (festivals != null) {
            parcel.writeInt(1)
            parcel.writeInt(festivals.size)
            for (festival in festivals) {
                festival.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (displayLevel != null) {
            parcel.writeInt(1)
            displayLevel.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameModelProfile> {
        override fun createFromParcel(parcel: Parcel): GameModelProfile {
            val totalScore = parcel.readString()
            var badges: ArrayList<GameBadge>? = null
            // Flag 0 restores null, while an empty list was written as flag 1 with size 0 and so
            // comes back empty.
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                badges = ArrayList(count)
                while (count != 0) {
                    badges.add(GameBadge.CREATOR.createFromParcel(parcel) as GameBadge)
                    count--
                }
            }
            var festivals: ArrayList<Festival>? = null
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                festivals = ArrayList(count)
                while (count != 0) {
                    festivals.add(Festival.CREATOR.createFromParcel(parcel) as Festival)
                    count--
                }
            }
            // Read last, only after both lists have been fully consumed.
            val displayLevel = if (parcel.readInt() != 0)
                DisplayLevelModel.CREATOR.createFromParcel(parcel) as DisplayLevelModel else null
            return GameModelProfile(totalScore, badges, festivals, displayLevel)
        }

        override fun newArray(size: Int): Array<GameModelProfile?> {
            return arrayOfNulls(size)
        }
    }
}
