/*
 * Holds one post card's data as parsed by Gson and carries it between Android components through
 * Parcel. The prepare-style helpers each take views and fill in their text, visibility or image
 * from the card's fields, mostly branching on kind; nullable views that are null are skipped.
 * setOnClickListenerCardView sends a tap to the post through DeepLinkRouter and reports it to one
 * of three trackers. writeToParcel and CREATOR must write and read the fields in the same order,
 * with 1/0 flags marking whether nullable non-string values are present.
 */
package com.ixlevel.app.repository.model.post

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.callback.ResultCallback
import com.ixlevel.app.components.CUpdateViewCard
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.events.MapEventTracker
import com.ixlevel.app.image.ImagePathResolver
import com.ixlevel.app.repository.model.PublishModel
import com.ixlevel.app.utils.deeplink.DeepLinkRouter
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.NumberUtils

/**
 * Only the id field carries an explicit JSON name ("_id"); the others use their Kotlin names. The
 * constructor parameter order is also the order CREATOR passes values positionally, so reordering
 * or inserting a field means changing CREATOR and writeToParcel together.
 */
@Keep
data class PostCard(
    @SerializedName("_id")
    var id: String? = null,
    @Expose var kind: PostQueryType? = null,
    @Expose var name: String? = null,
    @Expose var subtitle: String? = null,
    @Expose val rate: Rate? = null,
    @Expose val media: MutableList<Media>? = null,
    @Expose val image: Image? = null,
    @Expose val interactions: Interactions? = null,
    @Expose val pinDisplay: String? = null,
    @Expose val isExpired: Boolean? = null,
    @Expose val ticketLabel: String? = null,
    @Expose var ticketLink: String? = null,
    @Expose var price: Number? = null,
    @Expose var ticketPrice: Number? = null,
    @Expose val location: Location? = null,
    @Expose var category: Category? = null,
    @Expose val url: String? = null,
    @Expose val en_name: String? = null,
    @Expose var colorBackgroundStart: Int? = null,
    @Expose var colorBackgroundEnd: Int? = null,

    @Expose val timer: Timer? = null,
    @Expose var publish: PublishModel? = null,
    @Expose val action: ActionModel? = null,
    @Expose val festival: FestivalModel? = null,
    @Expose var providers: MutableList<ProviderModel>? = null,
    @Expose var isNew: Boolean? = false,

    @Expose val place: Place? = null,   //for experience

    @Expose val nextPage: String? = null

):Parcelable{


    fun namePrepare(nameTv: TextView?) {
        nameTv?.text = name ?: ""
    }

    /**
     * Experience cards ignore the subtitle field and always show a fixed label, which acts as the
     * lead-in to the price shown by pricePrepareForExperience.
     */
    fun subtitlePrepare(subtitleTv: TextView?) {
        if(kind == PostQueryType.EXPERIENCE){
            subtitleTv?.text = "قیمت از"
        }else{
            subtitleTv?.text = subtitle ?: ""
        }
    }


    /**
     * A null category clears the view, so a recycled view never keeps a previous card's text.
     */
    fun category(categoryTv: TextView?) {
        category?.let {
            categoryTv?.text = "${it.name ?: ""}"
        } ?: categoryTv?.setText("")
    }

    /**
     * Only the first provider is shown; an empty list gives an empty string through getOrNull, the
     * same as a null list.
     */
    fun provider(providerTv: TextView?) {
        providers?.let {
            providerTv?.text = "${it.getOrNull(0)?.name ?: ""}"
        } ?: providerTv?.setText("")
    }

    /**
     * The provider part depends on category being present: a card with providers but no category
     * shows nothing. With category "A" and no providers the text is "A | ".
     */
    fun categoryAndProvider(categoryTv: TextView?) {
        category?.let {
            categoryTv?.text =
                "${it.name ?: ""} | ${providers?.getOrNull(0)?.name ?: ""}"
        } ?: categoryTv?.setText("")
    }
    /**
     * For experience cards only the text is set to the place name and the icon's visibility is
     * left as it was. Other kinds show the icon only for a non-empty pin, using INVISIBLE so the
     * layout keeps its space.
     */
    fun displayPinPrepare(pinDisplayIconImgV: ImageView?, pinDisplayTv: TextView?) {

        if(kind == PostQueryType.EXPERIENCE){
            pinDisplayTv?.text = place?.name ?: ""
        }
        else{
            pinDisplay?.let { pinDisplay ->
                if (pinDisplay.isNotEmpty()) {
                    pinDisplayIconImgV?.visibility = View.VISIBLE
                    pinDisplayTv?.text = pinDisplay
                } else {
                    pinDisplayIconImgV?.visibility = View.INVISIBLE
                    pinDisplayTv?.text = ""
                }
            } ?: run {
                pinDisplayIconImgV?.visibility = View.INVISIBLE
                pinDisplayTv?.text = ""
            }

        }
    }

    /**
     * Group-based variant that shows the pin only for the five listed kinds. Unlike the other
     * overload it hides with GONE, and on the hide paths the text is not cleared, so it relies on
     * the group hiding it.
     */
    fun displayPinPrepare(pinDisplayGroup: Group?, pinDisplayIconImgV: ImageView?, pinDisplayTv: TextView?) {

        //  change conditions if you want show pin for other type too
        if(
            kind == PostQueryType.PLACE
            || kind == PostQueryType.SUPERPLACE
            || kind == PostQueryType.EVENT
            || kind == PostQueryType.ARTICLE
            || kind == PostQueryType.ROUTE
        ){
            pinDisplay?.let { pinDisplay ->
                if (pinDisplay.isNotEmpty()) {
                    pinDisplayGroup?.visibility = View.VISIBLE
                    pinDisplayTv?.text = pinDisplay
                } else {
                    pinDisplayGroup?.visibility = View.GONE
                }
            } ?: run {
                pinDisplayGroup?.visibility = View.GONE
            }

        }else{
            pinDisplayGroup?.visibility = View.GONE
        }
    }

    /**
     * Non-experience cards hide all three views with INVISIBLE and leave their text untouched.
     */
    fun pricePrepareForExperience(priceStartFrom: TextView?, priceTv: TextView?, tomanTv: TextView?) {
        if(kind == PostQueryType.EXPERIENCE){
            priceStartFrom?.visibility = View.VISIBLE
            tomanTv?.visibility = View.VISIBLE
            priceTv?.visibility = View.VISIBLE

            ticketPrice?.let { price ->
                if(price.toString() != "0"){
                    priceStartFrom?.text = "قیمت از"
                    tomanTv?.text = "تومان"
                    priceTv?.text = " ${NumberUtils.formatNumber(ticketPrice.toString())} "
                }
                else{
                    priceStartFrom?.text = ""
                    tomanTv?.text = ""
                    priceTv?.text = "رایگان"
                }
            } ?: run {
                priceStartFrom?.text = ""
                tomanTv?.text = ""
                // A null ticketPrice shows a separate fixed label, distinct from the zero-price
                // one.
                priceTv?.text = "نامشخص"
            }

        }else{
            priceStartFrom?.visibility = View.INVISIBLE
            tomanTv?.visibility = View.INVISIBLE
            priceTv?.visibility = View.INVISIBLE
        }
    }
    /**
     * Only events and articles can show the expired marker or the ticket group; every other kind
     * hides both.
     */
    fun expiredAndTicketPrepare(isExpiredTv: TextView?, ticketTv: TextView?, ticketIconImgV: ImageView?, ticketGroup: Group?){

        if(kind == PostQueryType.EVENT || kind == PostQueryType.ARTICLE){

            // Expired wins over the ticket label: an expired card never shows the ticket group
            // even when ticketLabel is set.
            if(isExpired == true){
                isExpiredTv?.visibility = View.VISIBLE
                ticketGroup?.visibility = View.GONE
            }else{
                // A present but empty ticketLabel still shows the group, with empty text.
                ticketLabel?.let { ticket ->
                    isExpiredTv?.visibility = View.GONE
                    ticketGroup?.visibility = View.VISIBLE
                    ticketTv?.text = ticket

                } ?: run {
                    isExpiredTv?.visibility = View.GONE
                    ticketGroup?.visibility = View.GONE
                }

            }
        }
        else{
            isExpiredTv?.visibility = View.GONE
            ticketGroup?.visibility = View.GONE
        }

    }

    /**
     * A card with no kind is treated as the update card: the custom view is shown with the card's
     * name, and hidden for any card that has a kind.
     */
    fun isUpdateView(updateCardView: CUpdateViewCard) {
        if (kind == null){
            updateCardView.visibility = View.VISIBLE
            updateCardView.setName(name ?: "")
        }else{
            updateCardView.visibility = View.GONE
        }
    }
    /**
     * cornerRadius is in dp and converted to pixels before rounding, so the default 5 rounds by
     * 5dp whatever the screen density. shadowView is not used here.
     */
    fun photoPrepare(shadowView: View?, photoImgV: ImageView?, cornerRadius: Int = 5) {

        photoImgV?.let {
            // The image comes from the first media item, or null when media is null or empty; on a
            // null or failed load Glide shows the empty-photo drawable as placeholder and error
            // image.
            Glide
                .with(AppControl.getInstance())
                .load(
                    ImagePathResolver.resolvePath(
                        media?.getOrNull(0)?.imageForShow(),
                        "_card__"
                    )
                )
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(DimensionUtils.dpToPx(cornerRadius)))
                        .placeholder(R.drawable.ic_empty_photo)
                        .error(R.drawable.ic_empty_photo)
                )
                .into(it)
        }
    }

    /**
     * Visibility follows only whether the festival name is null; an empty name still shows the tag
     * with empty text.
     */
    fun festivalTagPrepare(festivalTagTv: TextView?) {
        val festivalName = festival?.name
        if (festivalName == null) {
            festivalTagTv?.visibility = View.GONE
            return
        }
        festivalTagTv?.apply {
            visibility = View.VISIBLE
            text = festivalName
        }
    }

    fun placeExperiences(placeTv: TextView?) {
        val placeName = place?.name
        if (placeName != null) {
            placeTv?.text = "$placeName"
        } else {
            placeTv?.text = ""
        }
    }

    /**
     * Setting the listener replaces any previous one on the view, so calling this again on a
     * recycled view does not stack handlers. analyticsModel is mutated in place by the click, so
     * the caller's object carries the filled-in fields afterwards.
     */
    fun setOnClickListenerCardView(context: Context?, view: View?, callback: ResultCallback?, analyticsModel: AnalyticsModel? = null) {
        view?.setOnClickListener {
            // ignore repeated clicks on the card
            if (!ClickUtils.disableClickTemporarily(view)) return@setOnClickListener

            // When context is not an AppCompatActivity, the router gets a null fragment manager.
            DeepLinkRouter((context as? AppCompatActivity)?.supportFragmentManager, callback)
                .navigateToPost(id, kind, name)

            // A model that already names its event is passed to MapEventTracker unchanged; only
            // models without an eventName get the card-click fields filled in below.
            if (analyticsModel?.eventName != null) {
                MapEventTracker.track(analyticsModel)
            } else if (kind != PostQueryType.EXPERIENCE) {
                // Every field set here goes through the safe-call operator, so with a null
                // analyticsModel nothing is assigned and logEvent receives null.
                analyticsModel?.eventConfigModel = AnalyticsConstants.cardClickEvent
                analyticsModel?.targetType = AnalyticsConstants.postTargetType
                analyticsModel?.targetId = id
                analyticsModel?.action = AnalyticsConstants.clickAction
                AnalyticsTracker.logEvent(analyticsModel)
            } else {
                // Experience clicks go to two trackers. EventTracker also gets the type and
                // name, which are added to the same model after the first log.
                analyticsModel?.eventConfigModel = AnalyticsConstants.experienceClickEvent
                analyticsModel?.targetType = AnalyticsConstants.postTargetType
                analyticsModel?.targetId = id
                analyticsModel?.action = AnalyticsConstants.clickAction
                AnalyticsTracker.logEvent(analyticsModel)

                analyticsModel?.eventConfigModel = AnalyticsConstants.experienceClickEvent
                analyticsModel?.targetType = AnalyticsConstants.postTargetType
                analyticsModel?.targetId = id
                analyticsModel?.action = AnalyticsConstants.clickAction
                analyticsModel?.type = kind?.queryParameter()
                analyticsModel?.name = name
                EventTracker.track(analyticsModel)
            }
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostCard?> = object : Parcelable.Creator<PostCard?> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): PostCard = PostCard(
                source.readString(),
                if(source.readInt() != 0) PostQueryType.valueOf(source.readString()!!) else null,
                source.readString(),
                source.readString(),
                source.readParcelable(PostCard::class.java.classLoader),
                if(source.readInt() != 0) mutableListOf<Media?>().apply { repeat(source.readInt()) { this.add(source.readParcelable(PostCard::class.java.classLoader)) } } as MutableList<Media> else null,
                source.readParcelable(PostCard::class.java.classLoader),
                source.readParcelable(PostCard::class.java.classLoader),
                source.readString(),
                if(source.readInt() != 0) source.readInt() != 0 else null,
                source.readString(),
                source.readString(),
                source.readSerializable() as Number?,
                source.readSerializable() as Number?,
                source.readParcelable(PostCard::class.java.classLoader),
                source.readParcelable(PostCard::class.java.classLoader),
                source.readString(),
                source.readString(),
                if(source.readInt() != 0) source.readInt() else null,
                if(source.readInt() != 0) source.readInt() else null,
                source.readParcelable(PostCard::class.java.classLoader),
                source.readParcelable(PostCard::class.java.classLoader),
                source.readParcelable(PostCard::class.java.classLoader),
                source.readParcelable(PostCard::class.java.classLoader),
                if(source.readInt() != 0) mutableListOf<ProviderModel?>().apply { repeat(source.readInt()) { this.add(source.readParcelable(PostCard::class.java.classLoader)) } } as MutableList<ProviderModel> else null,
                if(source.readInt() != 0) source.readInt() != 0 else null,
                source.readParcelable(PostCard::class.java.classLoader),
                source.readString()
            )
            // Creates a sized array of nulls that the Parcel framework fills.
            override fun newArray(size: Int): Array<PostCard?> = arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * The write order here and the read order in CREATOR must stay identical; writeString and
     * writeParcelable accept null directly, so only the non-string nullable values need the extra
     * presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // For example, kind EVENT writes 1 then "EVENT", and a null kind writes a single 0.
        if(kind != null){
            dest.writeInt(1)
            dest.writeString(kind?.name)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeString(subtitle)
        dest.writeParcelable(rate, flags)
        // Writes flag 1, the size, then each item; CREATOR reads the same size back to know how
        // many items to read.
        if(media != null){
            dest.writeInt(1)
            dest.writeInt(media.size)
            media.forEach {
                dest.writeParcelable(it, flags)
            }
        }else{
            dest.writeInt(0)
        }
        dest.writeParcelable(image, flags)
        dest.writeParcelable(interactions, flags)
        dest.writeString(pinDisplay)
        // Inside this branch the null check smart-casts isExpired to Boolean, because it is a val,
        // so no !! is needed.
        if(isExpired != null){
            dest.writeInt(1)
            dest.writeInt(if (isExpired) 1 else 0)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(ticketLabel)
        dest.writeString(ticketLink)
        // price and ticketPrice are written even when null, since writeSerializable accepts null
        // and readSerializable returns it.
        dest.writeSerializable(price)
        dest.writeSerializable(ticketPrice)
        dest.writeParcelable(location, flags)
        dest.writeParcelable(category, flags)
        dest.writeString(url)
        dest.writeString(en_name)
        // Both colors use the same flag-then-value form, so a present color of 0 stays distinct
        // from an absent one.
        if(colorBackgroundStart != null){
            dest.writeInt(1)
            dest.writeInt(colorBackgroundStart!!)
        }else{
            dest.writeInt(0)
        }
        if(colorBackgroundEnd != null){
            dest.writeInt(1)
            dest.writeInt(colorBackgroundEnd!!)
        }else{
            dest.writeInt(0)
        }
        dest.writeParcelable(timer, flags)
        dest.writeParcelable(publish, flags)
        dest.writeParcelable(action, flags)
        dest.writeParcelable(festival, flags)
        // providers and isNew are vars, so the null checks do not smart-cast and the value is
        // dereferenced with !! inside each branch.
        if(providers != null){
            dest.writeInt(1)
            dest.writeInt(providers!!.size)
            providers!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }else{
            dest.writeInt(0)
        }
        if(isNew != null){
            dest.writeInt(1)
            dest.writeInt(if (isNew!!) 1 else 0)
        }else{
            dest.writeInt(0)
        }

        // place and nextPage come last, matching the last two reads in CREATOR.
        dest.writeParcelable(place, flags)
        dest.writeString(nextPage)

    }



}
