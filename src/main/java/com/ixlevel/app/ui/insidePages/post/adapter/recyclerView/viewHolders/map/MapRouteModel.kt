/*
 * Holds one route's stations, path coordinates and posts as nullable lists, and makes the route
 * Parcelable so it can be put in a Bundle, as the map view holder does for its full-screen map.
 * The Parcel constructor must read the three lists in the same order that writeToParcel writes
 * them: stations, then coordinates, then posts.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixlevel.app.repository.model.post.CoordinatesModel
import com.ixlevel.app.repository.model.post.PostModel
import com.ixlevel.app.repository.model.post.StationModel

@Keep
data class MapRouteModel (
    val stations: List<StationModel>? = null,
    val coordinates: List<CoordinatesModel>? = null,
    val posts: List<PostModel>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapRouteModel> = object : Parcelable.Creator<MapRouteModel> {
            override fun createFromParcel(source: Parcel): MapRouteModel = MapRouteModel(source)
            override fun newArray(size: Int): Array<MapRouteModel?> = arrayOfNulls(size)
        }
    }

    // Each list is read as a presence flag, then its size and items
    constructor(source: Parcel) : this(
    if (source.readInt() != 0) List(source.readInt()) { StationModel.CREATOR.createFromParcel(source) } else null,
    if (source.readInt() != 0) List(source.readInt()) { CoordinatesModel.CREATOR.createFromParcel(source) } else null,
    if (source.readInt() != 0) List(source.readInt()) { PostModel.CREATOR.createFromParcel(source) } else null
    )

        override fun describeContents() = 0

        // Each list is written as a presence flag, then its size and items
        override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as a single 0, while an empty list is written as 1 followed by
        // size 0, so null and empty stay distinct after unparcelling.
        if (stations != null) {
        dest.writeInt(1)
        dest.writeInt(stations.size)
        for (station in stations) {
        // Each item is written with flags 0 rather than the incoming flags, and is read back by
        // that model's own CREATOR in the constructor.
        station.writeToParcel(dest, 0)
        }
        } else {
        dest.writeInt(0)
        }
        if (coordinates != null) {
        dest.writeInt(1)
        dest.writeInt(coordinates.size)
        for (coordinate in coordinates) {
        coordinate.writeToParcel(dest, 0)
        }
        } else {
        dest.writeInt(0)
        }
        if (posts != null) {
        dest.writeInt(1)
        dest.writeInt(posts.size)
        for (post in posts) {
        post.writeToParcel(dest, 0)
        }
        } else {
        dest.writeInt(0)
        }
        }
        }
