/*
 * Carries a gamification or alert payload: texts, scores, a header, items, a user, actions and
 * nested `GamificationModel` entries. Because of those nested entries a model can contain further
 * models recursively. In the parcel format each nullable field starts with a presence flag, 1 or
 * 0. Lists also write their size and then each element. `writeToParcel` and
 * `GamificationModelCreator` must keep exactly the same field order, or every later read shifts.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.UserModel

@Keep
data class GamificationModel(
    @Expose val type: GamificationEnum? = null,
    @Expose val title: String? = null,
    @Expose val subtitle: String? = null,
    @Expose val message: String? = null,
    @Expose val scores: ArrayList<Int>? = null,
    @Expose val header: HeaderGamificationModel? = null,
    @Expose val items: List<ItemGamificationModel>? = null,
    @Expose val user: UserModel? = null,
    @Expose val actions: ArrayList<Action>? = null,
    @Expose var gamification: ArrayList<GamificationModel>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order is type, title, subtitle, message, scores, header, items, user, actions,
     * gamification. For example, scores `[10, 20]` writes 1, 2, 10, 20, while null scores writes
     * only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(message)
        if (scores != null) {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many ints to consume.
            parcel.writeInt(scores!!.size)
            for (integer in scores!!) {
                parcel.writeInt(integer)
            }
        } else {
            parcel.writeInt(0)
        }
        if (header != null) {
            parcel.writeInt(1)
            // The header writes itself inline and is read back by
            // `HeaderGamificationModel.CREATOR`, so the two formats must agree.
            header?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (items != null) {
            parcel.writeInt(1)
            // `items` is declared as `List` but is read back as an `ArrayList`.
            parcel.writeInt(items!!.size)
            for (model in items!!) {
                model.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (user != null) {
            parcel.writeInt(1)
            // The user body is delegated the same way and must match `UserModel.CREATOR`.
            user?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (actions != null) {
            parcel.writeInt(1)
            parcel.writeInt(actions!!.size)
            for (action in actions!!) {
                action.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (gamification != null) {
            parcel.writeInt(1)
            parcel.writeInt(gamification!!.size)
            for (model in gamification!!) {
                // Each nested model recurses through this same method, so deeper nesting just
                // writes more flagged blocks.
                model.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GamificationModel> = GamificationModelCreator()
    }

    class GamificationModelCreator : Parcelable.Creator<GamificationModel> {
        override fun createFromParcel(`in`: Parcel): GamificationModel {
            // This one counter serves as the countdown for every list read below.
            var readInt: Int
            // The type flag is read first; the name then goes through `valueOf`, which throws for
            // a name with no matching constant.
            val type = if (`in`.readInt() != 0) GamificationEnum.valueOf(`in`.readString()!!) else null
            val title = `in`.readString()
            val subtitle = `in`.readString()
            val message = `in`.readString()
            var scores: ArrayList<Int>? = null
            if (`in`.readInt() != 0) {
                readInt = `in`.readInt()
                scores = ArrayList(readInt)
                // The loop counts down, so size 3 reads three ints as the counter goes 3, 2, 1 and
                // stops at 0; size 0 reads nothing and leaves an empty list.
                while (readInt != 0) {
                    scores.add(`in`.readInt())
                    readInt--
                }
            }
            // The header is read only after the scores block, matching the write order.
            val header = if (`in`.readInt() != 0) HeaderGamificationModel.CREATOR.createFromParcel(`in`) else null
            var items: ArrayList<ItemGamificationModel>? = null
            if (`in`.readInt() != 0) {
                readInt = `in`.readInt()
                items = ArrayList(readInt)
                while (readInt != 0) {
                    // Each item consumes exactly the bytes its own `writeToParcel` produced.
                    items.add(ItemGamificationModel.CREATOR.createFromParcel(`in`))
                    readInt--
                }
            }
            // The user is read only when its flag is non-zero; otherwise `user` stays null.
            val user = if (`in`.readInt() != 0) UserModel.CREATOR.createFromParcel(`in`) else null
            var actions: ArrayList<Action>? = null
            if (`in`.readInt() != 0) {
                readInt = `in`.readInt()
                actions = ArrayList(readInt)
                while (readInt != 0) {
                    // The actions reuse `Action.CREATOR`, which reads its own nested flags.
                    actions.add(Action.CREATOR.createFromParcel(`in`))
                    readInt--
                }
            }
            var gamification: ArrayList<GamificationModel>? = null
            if (`in`.readInt() != 0) {
                readInt = `in`.readInt()
                gamification = ArrayList(readInt)
                while (readInt != 0) {
                    // Nested models recurse through this same creator, mirroring the recursive
                    // write.
                    gamification.add(GamificationModel.CREATOR.createFromParcel(`in`))
                    readInt--
                }
            }
            // Arguments are passed positionally in the constructor's declared order.
            return GamificationModel(
                type, title, subtitle, message, scores, header, items, user, actions, gamification
            )
        }

        override fun newArray(size: Int): Array<GamificationModel?> {
            // Returns a null-filled array of the requested size, as the `Parcelable.Creator`
            // contract expects.
            return arrayOfNulls(size)
        }
    }
}
