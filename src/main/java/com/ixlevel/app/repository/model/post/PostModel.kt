/*
 * Maps a post received as JSON through Gson annotations and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes every constructor field in one fixed order, and
 * PostModelCreator reads them back in that same order to rebuild the object through the
 * constructor. The parcel carries no field names, so writer and reader must stay in step: adding,
 * removing or reordering a field on one side only shifts every later read. Nested values are
 * delegated to their own writeToParcel and CREATOR, and moreDetails recurses into PostModel
 * itself.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is the main post model class for application
 */
@Keep
data class PostModel(
    @SerializedName("_id")
    val id: String? = null,

    /**
     * Type of the post
     */
    @Expose var kind: PostQueryType? = null,

    /**
     * Which status in publishing statuses, is that post
     */
    @Expose val publish: Publish? = null,

    /**
     * Post title
     */
    @Expose val name: String? = null,

    @Expose val subtitle: String? = null,

    /**
     * Rating of the post
     */
    @Expose val rate: Rate? = null,

    /**
     * Keywords of the post
     */
    @Expose val tags: List<Tag>? = null,

    /**
     * Authors of this post
     */
    @Expose val authors: List<Author>? = null,

    /**
     * The content of the post
     */
    @Expose val content: Content? = null,

    /**
     * Geographical location of the post
     */
    @Expose val location: Location? = null,

    /**
     * Interactions of users with the post
     */
    @Expose var interactions: Interactions? = null,

    /**
     * This includes a post that contains more details
     * about a post
     */
    @Expose val moreDetails: PostModel? = null,

    /**
     * Images of the post
     */
    @Expose val images: Image? = null,

    /**
     * Information about a post
     */
    @Expose val information: List<Information>? = null,

    /**
     * Features of the post
     */
    @Expose val features: List<Feature>? = null,

    /**
     * Contact details
     */
    @Expose val contact: Contact? = null,

    /**
     * Media files of the post
     */
    @Expose val media: ArrayList<Media>? = null,

    /**
     * Determines if the post is a super post or not
     */
    @Expose val isSuperplace: Boolean? = null,

    /**
     * Determines if the post is expired or not
     */
    @Expose val isExpired: Boolean? = null,

    @Expose val pinDisplay: String? = null,

    /**
     * Categories the post belongs to
     */
    @Expose val category: List<Category>? = null,

    /**
     * List of child places of the post
     */
    @Expose val childPlaces: ChildPlaceGetServerList? = null,

    /**
     * Posts listed in this post
     */
    @Expose
    val posts: ArrayList<PostCollectionAndRoute>? = null,

    /**
     * Title of the posts list
     */
    @Expose
    val postsTitle: String? = null,

    @Expose
    val stations: List<StationModel>? = null,

    @Expose
    val coordinates: List<CoordinatesModel>? = null,

    @Expose
    val festival: FestivalModel? = null,

    @Expose
    val timer: Timer? = null,

    @Expose
    val checkin: CheckinModel? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostModel> = PostModelCreator()
    }

    /**
     * Returns 0, so no special-content flags are reported for this post's parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a 1/0 presence flag; lists also write their size
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Plain strings (id, name, subtitle, pinDisplay, postsTitle) get no presence flag, because
        // writeString records null itself and readString returns it as null.
        parcel.writeString(id)
        // kind is a var, so Kotlin cannot smart-cast the property after the null check; copying it
        // to a local first makes the non-null branch compile.
        val kind = this.kind
        if (kind != null) {
            parcel.writeInt(1)
            // Only the enum constant's name is written, and the reader turns it back with valueOf.
            // The name must therefore match a constant of PostQueryType when the parcel is read.
            parcel.writeString(kind.name)
        } else {
            parcel.writeInt(0)
        }
        if (publish != null) {
            parcel.writeInt(1)
            // Nested objects are written with flags 0 rather than passing on the caller's flags.
            publish.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(subtitle)
        if (rate != null) {
            parcel.writeInt(1)
            rate.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (tags != null) {
            parcel.writeInt(1)
            // Lists are written as flag, size, then each element, so a two-tag list becomes 1, 2,
            // Tag, Tag. An empty list writes 1, 0 and reads back as an empty list, not null.
            parcel.writeInt(tags.size)
            for (tag in tags) {
                tag.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (authors != null) {
            parcel.writeInt(1)
            parcel.writeInt(authors.size)
            for (author in authors) {
                author.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (content != null) {
            parcel.writeInt(1)
            content.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Same local copy as for kind, because interactions is also a var.
        val interactions = this.interactions
        if (interactions != null) {
            parcel.writeInt(1)
            interactions.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (moreDetails != null) {
            parcel.writeInt(1)
            // The nested post is written with this same method, so its whole field sequence,
            // including its own moreDetails, sits inline at this point of the parcel.
            moreDetails.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (images != null) {
            parcel.writeInt(1)
            images.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (information != null) {
            parcel.writeInt(1)
            parcel.writeInt(information.size)
            for (item in information) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (features != null) {
            parcel.writeInt(1)
            parcel.writeInt(features.size)
            for (feature in features) {
                feature.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (contact != null) {
            parcel.writeInt(1)
            contact.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (media != null) {
            parcel.writeInt(1)
            parcel.writeInt(media.size)
            for (item in media) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (isSuperplace != null) {
            parcel.writeInt(1)
            // Nullable Booleans take two ints: null writes 0, true writes 1 then 1, and false
            // writes 1 then 0.
            parcel.writeInt(if (isSuperplace) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isExpired != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isExpired) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pinDisplay)
        if (category != null) {
            parcel.writeInt(1)
            parcel.writeInt(category.size)
            for (item in category) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (childPlaces != null) {
            parcel.writeInt(1)
            childPlaces.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (posts != null) {
            parcel.writeInt(1)
            parcel.writeInt(posts.size)
            // The element count is written before the loop, because the reader uses it to know how
            // many PostCollectionAndRoute records follow.
            for (route in posts) {
                route.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(postsTitle)
        if (stations != null) {
            parcel.writeInt(1)
            parcel.writeInt(stations.size)
            for (station in stations) {
                station.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (coordinates != null) {
            parcel.writeInt(1)
            parcel.writeInt(coordinates.size)
            for (item in coordinates) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (festival != null) {
            parcel.writeInt(1)
            festival.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (timer != null) {
            parcel.writeInt(1)
            timer.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // checkin is the last value written, and the reader's final read must be checkin as well.
        if (checkin != null) {
            parcel.writeInt(1)
            checkin.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

}

/**
 * Rebuilds a PostModel by reading values in exactly the order writeToParcel wrote them. Each read
 * advances the parcel's position, so reading a field out of order or skipping one misreads every
 * value after it.
 */
private class PostModelCreator : Parcelable.Creator<PostModel> {
    override fun createFromParcel(parcel: Parcel): PostModel {
        val id = parcel.readString()
        // The presence flag is read inside the takeIf predicate, so it is consumed exactly once. A
        // 0 makes takeIf yield null, which skips let and leaves the field null. Otherwise the enum
        // name is read, and valueOf throws if it names no constant.
        val kind = parcel.takeIf { parcel.readInt() != 0 }?.let { PostQueryType.valueOf(parcel.readString()!!) }
        val publish =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Publish.CREATOR.createFromParcel(parcel) }
        val name = parcel.readString()
        val subtitle = parcel.readString()
        val rate = parcel.takeIf { parcel.readInt() != 0 }?.let { Rate.CREATOR.createFromParcel(parcel) }
        val tags = parcel.takeIf { parcel.readInt() != 0 }?.let {
            // The size is read right after the flag, matching the writer. Because add always
            // receives the current size as its index, each element is appended in parcel order.
            val listSize = parcel.readInt()
            ArrayList<Tag>(listSize).apply {
                repeat(listSize) {
                    this.add(index = it, element = Tag.CREATOR.createFromParcel(parcel))
                }
            }
        }
        val authors = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<Author>(listSize).apply {
                repeat(listSize) {
                    this.add(index = it, element = Author.CREATOR.createFromParcel(parcel))
                }
            }
        }
        val content =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Content.CREATOR.createFromParcel(parcel) }
        val location =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Location.CREATOR.createFromParcel(parcel) }
        val interactions =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Interactions.CREATOR.createFromParcel(parcel) }
        // Recursive read of the nested post, consuming the same field sequence that writeToParcel
        // wrote for it.
        val moreDetails =
            parcel.takeIf { parcel.readInt() != 0 }?.let { PostModel.CREATOR.createFromParcel(parcel) }
        val images =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Image.CREATOR.createFromParcel(parcel) }
        val information = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<Information>(listSize).apply {
                repeat(listSize) {
                    this.add(index = it, element = Information.CREATOR.createFromParcel(parcel))
                }
            }
        }
        val features = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<Feature>(listSize).apply {
                repeat(listSize) {
                    this.add(index = it, element = Feature.CREATOR.createFromParcel(parcel))
                }
            }
        }
        val contact =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Contact.CREATOR.createFromParcel(parcel) }
        // Kept as an ArrayList because the media parameter of the constructor is declared as
        // ArrayList<Media>, not List.
        val media = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<Media>(listSize)
                .apply {
                    repeat(listSize) {
                        this.add(index = it, element = Media.CREATOR.createFromParcel(parcel))
                    }
                }
        }
        // The first readInt is the presence flag and the second holds the value, so the pair 1, 0
        // gives false and a lone 0 gives null.
        val isSuperplace = parcel.takeIf { parcel.readInt() != 0 }?.let { parcel.readInt() != 0 }
        val isExpired = parcel.takeIf { parcel.readInt() != 0 }?.let { parcel.readInt() != 0 }
        // Read as a plain string with no flag, mirroring the writer, between isExpired and
        // category.
        val pinDisplay = parcel.readString()
        val category = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<Category>(listSize).apply {
                repeat(listSize) {
                    this.add(
                        index = it,
                        element = Category.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        }
        val childPlaces = parcel.takeIf { parcel.readInt() != 0 }?.let {
            ChildPlaceGetServerList.CREATOR.createFromParcel(parcel)
        }
        // posts is also an ArrayList-typed parameter, which the ArrayList built here satisfies
        // directly.
        val posts = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<PostCollectionAndRoute>(listSize).apply {
                repeat(listSize) {
                    this.add(
                        index = it,
                        element = PostCollectionAndRoute.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        }
        // Read without a flag, because the writer stored postsTitle with writeString between the
        // posts list and stations.
        val postsTitle = parcel.readString()
        val stations = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<StationModel>(listSize).apply {

                repeat(listSize) {
                    this.add(
                        index = it,
                        element = StationModel.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        }
        val coordinates = parcel.takeIf { parcel.readInt() != 0 }?.let {
            val listSize = parcel.readInt()
            ArrayList<CoordinatesModel>(listSize).apply {
                repeat(listSize) {
                    this.add(
                        index = it,
                        element = CoordinatesModel.CREATOR.createFromParcel(parcel)
                    )
                }
            }
        }
        val festival =
            parcel.takeIf { parcel.readInt() != 0 }?.let { FestivalModel.CREATOR.createFromParcel(parcel) }
        val timer =
            parcel.takeIf { parcel.readInt() != 0 }?.let { Timer.CREATOR.createFromParcel(parcel) }
        // Named checkinModel locally but passed to the constructor as checkin.
        val checkinModel =
            parcel.takeIf { parcel.readInt() != 0 }?.let { CheckinModel.CREATOR.createFromParcel(parcel) }
        // Named arguments tie each read value to its parameter. The parcel order above is what
        // must match the writer, not the order of these arguments.
        return PostModel(
            id = id,
            kind = kind,
            publish = publish,
            name = name,
            subtitle = subtitle,
            rate = rate,
            tags = tags,
            authors = authors,
            content = content,
            location = location,
            interactions = interactions,
            moreDetails = moreDetails,
            images = images,
            information = information,
            features = features,
            contact = contact,
            media = media,
            isSuperplace = isSuperplace,
            isExpired = isExpired,
            pinDisplay = pinDisplay,
            category = category,
            childPlaces = childPlaces,
            posts = posts,
            postsTitle = postsTitle,
            stations = stations,
            coordinates = coordinates,
            festival = festival,
            timer = timer,
            checkin = checkinModel
        )
    }

    /**
     * Builds the null-filled array that the Parcelable.Creator contract requires for reading
     * arrays of posts.
     */
    override fun newArray(size: Int): Array<PostModel?> = arrayOfNulls(size)
}
