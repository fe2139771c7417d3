/*
 * Holds the settings for a general dialog: its type, texts, actions, a table of strings, sort
 * options and display flags. It writes itself into an Android Parcel by hand so it can be passed
 * between components. writeToParcel writes the fields in a fixed order, and
 * ParcelCreator.createFromParcel reads them back in exactly that order. Each nullable list is
 * preceded by a 1 or 0 presence marker and then its size. Any field added or moved must be changed
 * in both methods, or every later read gets the wrong value.
 */
package com.ixlevel.app.dialog.general

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.repository.model.SearchConfigSortModel

@Keep
data class DialogGeneralModel(
    var type: DialogType,
    var titleText: String? = null,
    var bodyText: String? = null,
    var yesText: String? = null,
    var noText: String? = null,
    val actions:  ArrayList<Action>? = null,
    var dataRecyclerView: ArrayList<ArrayList<String>>? = null,
    var dataSearchSort: ArrayList<SearchConfigSortModel>? = null,
    var isShowBackgroundLinesCrookedImgV: Boolean = false,
    var isTransportInformation: Boolean = false, //para mostrar información del transporte en el dialog
    var isCancelable: Boolean = true,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type is written as its enum name and restored with DialogType.valueOf, so the name must
     * stay a valid constant.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type.name)
        writeString(titleText)
        writeString(bodyText)
        writeString(yesText)
        writeString(noText)

        // Copying the property into a local lets the null check smart-cast; for the var properties
        // below, a direct check on the property would not.
        val actions = actions
        if (actions != null) {
            // Layout for a present list is the marker 1, the size, then each element; two actions
            // give 1, 2, action, action, while null gives a single 0.
            writeInt(1)
            writeInt(actions.size)
            actions.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }

        val dataRecyclerView= dataRecyclerView
        if (dataRecyclerView != null) {
            writeInt(1)
            writeInt(dataRecyclerView.size)
            // Each inner list carries its own size before its strings, so [["a","b"],["c"]] is
            // written as 1, 2, 2, "a", "b", 1, "c".
            dataRecyclerView.forEach {
                writeInt(it.size)
                it.forEach {
                    writeString(it)
                }
            }
        } else {
            writeInt(0)
        }

        val dataSearchSort = dataSearchSort
        if (dataSearchSort != null) {
            writeInt(1)
            writeInt(dataSearchSort.size)
            dataSearchSort.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            writeInt(0)
        }

        // Booleans go out as 1 or 0 and come back as readInt() != 0, in this same order.
        writeInt(if (isShowBackgroundLinesCrookedImgV) 1 else 0)
        writeInt(if (isTransportInformation) 1 else 0)
        writeInt(if (isCancelable) 1 else 0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogGeneralModel> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<DialogGeneralModel> {

        override fun createFromParcel(parcel: Parcel): DialogGeneralModel {
            with(parcel) {
                // A null type string throws at the !!, and a name with no matching constant makes
                // valueOf throw.
                val type = DialogType.valueOf(readString()!!)
                val titleText = readString()
                val bodyText = readString()
                val yesText = readString()
                val noText = readString()
                // The size is read only when the marker is nonzero, matching the single 0 written
                // for a null list.
                val actions =  if (readInt() != 0) {
                    val size = readInt()
                    ArrayList<Action>(size).apply {
                        repeat(size) { add(Action.CREATOR.createFromParcel(parcel)) }
                    }
                } else {
                    null
                }
                val dataRecyclerView: ArrayList<ArrayList<String>>? =
                    if (readInt() != 0) {
                        val size = readInt()
                        ArrayList<ArrayList<String>>(size).apply {
                            repeat(size) {
                                val size2 = readInt()
                                val array: ArrayList<String> = ArrayList<String>(size2).apply {
                                    repeat(size2) {
                                        // Each inner string is asserted non-null, which holds
                                        // because only non-null strings were written.
                                        add(parcel.readString()!!)
                                    }
                                }
                                add(array)
                            }
                        }
                    } else {
                        null
                    }
                val dataSearchSort: ArrayList<SearchConfigSortModel>? = if (readInt() != 0) {
                    val size = readInt()
                    ArrayList<SearchConfigSortModel>(size).apply {
                        repeat(size) { add(SearchConfigSortModel.CREATOR.createFromParcel(parcel)) }
                    }
                } else {
                    null
                }
                val isShowBackgroundLinesCrookedImgV= readInt() != 0
                val isTransportInformation= readInt() != 0
                val isCancelable = readInt() != 0

                return DialogGeneralModel(
                    type = type,
                    titleText = titleText,
                    bodyText = bodyText,
                    yesText = yesText,
                    noText = noText,
                    actions = actions,
                    dataRecyclerView = dataRecyclerView,
                    dataSearchSort = dataSearchSort,
                    isShowBackgroundLinesCrookedImgV = isShowBackgroundLinesCrookedImgV,
                    isTransportInformation = isTransportInformation,
                    isCancelable = isCancelable
                )
            }
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<DialogGeneralModel?> {
            return arrayOfNulls(size)
        }

    }
}
