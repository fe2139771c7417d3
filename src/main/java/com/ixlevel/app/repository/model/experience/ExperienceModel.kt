/*
 * Flattens an experience record into an Android Parcel and rebuilds it from one, so the record can
 * be passed between components. writeToParcel emits the fields in a fixed order, and
 * ParcelCreator.createFromParcel reads them back in exactly that order. The two must change
 * together, or every field after a mismatch is misread. Optional enum, list and nested model
 * fields carry an int marker before their data, while strings and readParcelable fields rely on
 * the Parcel's own null handling. CREATOR exposes the creator to the Android framework.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.Category
import com.ixlevel.app.repository.model.post.Interactions
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.repository.model.post.ProviderModel
import com.ixlevel.app.repository.model.post.Publish

/**
 * Holds one experience record. Every property is nullable with a null default, so an instance can
 * be built from any subset of arguments.
 */
@Keep
data class ExperienceModel(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    var kind: PostQueryType? = null,
    @Expose
    val publish: Publish? = null,
    @Expose
    val name: String? = null,
    @Expose
    val subtitle: String? = null,
    @Expose
    val location: Location? = null,
    @Expose
    var interactions: Interactions? = null,
    @Expose
    val media: ArrayList<Media>? = null,
    @Expose
    val category: Category? = null,
    @Expose
    val price: String? = null,
    @Expose
    val cancelationPolicy: String? = null,
    @Expose
    val place: PlaceModel? = null,
    @Expose
    var summaries: ExperienceSummariesModel? = null,
    @Expose
    var providers: List<ProviderModel>? = null,
    @Expose
    var about: ExperienceContentsModel? = null,
    @Expose
    var necessities: ExperienceContentsModel? = null,
    @Expose
    var warnings: ExperienceContentsModel? = null,
    @Expose
    var provisions: ExperienceProvisionsModel? = null,
    @Expose
    var tickets: TicketExperienceModel? = null,
    @Expose
    var host: HostModel? = null
): Parcelable {
    /**
     * Rebuilds an ExperienceModel from a Parcel that writeToParcel filled.
     */
    class ParcelCreator : Parcelable.Creator<ExperienceModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceModel {
            // Kotlin evaluates named arguments in the order they are written, so this list is also
            // the read order and must mirror writeToParcel line for line. A 0 marker yields null
            // and reads nothing more. For a list, a 1 marker is followed by a count and that many
            // items: 1, 2, item, item gives a two-element list. An enum name that matches no
            // PostQueryType constant makes valueOf throw.
            return ExperienceModel(
                id = parcel.readString(),
                kind = if (parcel.readInt() != 0) PostQueryType.valueOf(parcel.readString()!!) else null,
                publish = parcel.readParcelable(ExperienceModel::class.java.classLoader),
                name = parcel.readString(),
                subtitle = parcel.readString(),
                location = parcel.readParcelable(ExperienceModel::class.java.classLoader),
                interactions = parcel.readParcelable(ExperienceModel::class.java.classLoader),
                media = if (parcel.readInt() != 0) ArrayList<Media>().also { list -> (0 until parcel.readInt()).forEach { _ -> list.add(parcel.readParcelable(ExperienceModel::class.java.classLoader)) } } else null,
                category = parcel.readParcelable(ExperienceModel::class.java.classLoader),
                price = parcel.readString(),
                cancelationPolicy = parcel.readString(),
                place = if (parcel.readInt() != 0) PlaceModel.CREATOR.createFromParcel(parcel) else null,
                summaries = if (parcel.readInt() != 0) ExperienceSummariesModel.CREATOR.createFromParcel(parcel) else null,
                providers = if (parcel.readInt() != 0) ArrayList<ProviderModel>().also { list -> (0 until parcel.readInt()).forEach { _ -> list.add(parcel.readParcelable(ExperienceModel::class.java.classLoader)) } } else null,
                about = if (parcel.readInt() != 0) ExperienceContentsModel.CREATOR.createFromParcel(parcel) else null,
                necessities = if (parcel.readInt() != 0) ExperienceContentsModel.CREATOR.createFromParcel(parcel) else null,
                warnings = if (parcel.readInt() != 0) ExperienceContentsModel.CREATOR.createFromParcel(parcel) else null,
                provisions = if (parcel.readInt() != 0) ExperienceProvisionsModel.CREATOR.createFromParcel(parcel) else null,
                tickets = if (parcel.readInt() != 0) TicketExperienceModel.CREATOR.createFromParcel(parcel) else null,
                host = if (parcel.readInt() != 0) HostModel.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<ExperienceModel?> {
            return arrayOfNulls(size)
        }
    }

    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The enum is stored by its constant name, which createFromParcel passes to valueOf.
        kind?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        // No marker here, because writeParcelable records null itself and readParcelable handles
        // it on the read side.
        parcel.writeParcelable(publish, flags)
        parcel.writeString(name)
        parcel.writeString(subtitle)
        parcel.writeParcelable(location, flags)
        parcel.writeParcelable(interactions, flags)
        // Writes the marker, then the size, then each item. A null list costs one int, while an
        // empty list writes 1 then 0.
        media?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { media -> parcel.writeParcelable(media, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeParcelable(category, flags)
        parcel.writeString(price)
        parcel.writeString(cancelationPolicy)
        // Nested models write their fields inline through their own writeToParcel and are read
        // back with their CREATOR, so their layouts become part of this one.
        place?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        summaries?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // Uses the same marker, size and items layout as media.
        providers?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { provider -> parcel.writeParcelable(provider, flags) }
        } ?: parcel.writeInt(0)
        about?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        necessities?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        warnings?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        provisions?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        tickets?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        host?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0, so no special objects such as file descriptors are reported as flattened here.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExperienceModel> = ParcelCreator()
    }
}
