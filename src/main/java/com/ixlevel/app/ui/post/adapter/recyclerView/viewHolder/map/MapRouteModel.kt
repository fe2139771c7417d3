/*
 * A Parcelable route holding three optional lists: stations, coordinates and posts. writeToParcel
 * writes, for each list in turn, an int flag of 1 or 0, and when the list is present its size
 * followed by each element written through that element's own writeToParcel. CREATOR reads the
 * same sequence back in the same order, using each element type's CREATOR, so a null list and an
 * empty list stay distinct. The two methods must change together, because any change in order or
 * layout on one side shifts every later read.
 */
package com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.map

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixlevel.app.repository.model.post.CoordinatesModel
import com.ixlevel.app.repository.model.post.PostModel
import com.ixlevel.app.repository.model.post.StationModel

@Keep
data class MapRouteModel(
    val stations: List<StationModel>? = null,
    val coordinates: List<CoordinatesModel>? = null,
    val posts: List<PostModel>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, null stations, two coordinates and an empty posts list are written as 0,
        // then 1, 2 and two coordinates, then 1, 0.
        parcel.writeInt(if (stations != null) 1 else 0)
        stations?.let {
            parcel.writeInt(it.size)
            // Elements are written with flags 0 whatever flags this call received.
            it.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(if (coordinates != null) 1 else 0)
        coordinates?.let {
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(if (posts != null) 1 else 0)
        posts?.let {
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, 0) }
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapRouteModel> = object : Parcelable.Creator<MapRouteModel> {
            // The reads mirror writeToParcel exactly: a flag, then a size and elements only when
            // the flag is non-zero.
            override fun createFromParcel(parcelIn: Parcel): MapRouteModel {
                var stations: ArrayList<StationModel>? = null
                val stations_hasData = parcelIn.readInt() != 0
                if (stations_hasData){
                    val size = parcelIn.readInt()
                    // The list is pre-sized to the size that was read.
                    val stations_elems = ArrayList<StationModel>(size)
                    var stations_i = 0
                    while (stations_i < size) {
                        stations_elems.add(StationModel.CREATOR.createFromParcel(parcelIn))
                        stations_i++
                    }

                    stations = stations_elems
                }
                var coordinates: ArrayList<CoordinatesModel>? = null
                val coordinates_hasData = parcelIn.readInt() != 0
                if (coordinates_hasData){
                    val size = parcelIn.readInt()
                    val coordinates_elems = ArrayList<CoordinatesModel>(size)
                    var coordinates_i = 0
                    while (coordinates_i < size) {
                        coordinates_elems.add(CoordinatesModel.CREATOR.createFromParcel(parcelIn))
                        coordinates_i++
                    }

                    coordinates = coordinates_elems
                }
                var posts: ArrayList<PostModel>? = null
                val posts_hasData = parcelIn.readInt() != 0
                if (posts_hasData){
                    val size = parcelIn.readInt()
                    val posts_elems = ArrayList<PostModel>(size)
                    var posts_i = 0
                    while (posts_i < size) {
                        posts_elems.add(PostModel.CREATOR.createFromParcel(parcelIn))
                        posts_i++
                    }

                    posts = posts_elems
                }
                // Restored lists are ArrayLists, and a list that was written empty comes back
                // empty, not null.
                return MapRouteModel(stations, coordinates, posts)
            }
            // newArray returns an array of nulls of the requested size, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<MapRouteModel?> = arrayOfNulls(size)
        }
    }
}
