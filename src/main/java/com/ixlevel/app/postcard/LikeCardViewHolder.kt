/*
 * Holds the views of one card row in a RecyclerView and fills them from a PostCard. The
 * constructor looks up every view once. When the page holds any card count other than one, it also
 * sizes the card and cover photo from the screen width. bind then hands each view to a PostCard
 * method and installs a click listener. That listener's callback writes the returned save and like
 * state back into the PostCard and asks the adapter to redraw the row. Unlike PostCardViewHolder,
 * this holder keeps the update-view widget as a field and binds it on every bind.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.control.util.DimensionUtils
import app.control.util.ScreenUtils
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.callback.ResultCallback
import com.ixlevel.app.components.CUpdateViewCard
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.repository.model.post.PostQueryType

class LikeCardViewHolder(context: Context, view: View, numberCardInPage: Float) :
    RecyclerView.ViewHolder(view) {

    private val context: Context

    /**
     * Kept as a field because bind passes it to PostCard.isUpdateView on every bind.
     */
    private var updateCardView: CUpdateViewCard
    private val cardView: CardView

    private val shadowView: View
    private val photo1ImageView: AppCompatImageView

    private val nameTextView: TextView
    private val subtitleTextView: TextView
    private val pinDisplayTextView: TextView
    private val pinDisplayIconImageView: AppCompatImageView
    private val pinDisplayGroup: Group
    private val priceTextView: TextView
    private val priceStartFromTextView: TextView
    private val tomanTextView: TextView
    private val categoryAndProviderTextView: TextView
    private val experienceGroup: Group
    private val isExpiredTextView: TextView
    private val ticketTextView: TextView
    private val ticketIconImageView: AppCompatImageView
    private val ticketGroup: Group
    private val festivalTagTextView: TextView

    init {
        this.context = context
        updateCardView =
            view.findViewById<View>(ViewIds.updateCardView) as CUpdateViewCard
        cardView = view.findViewById(ViewIds.cardView)
        shadowView = view.findViewById(ViewIds.shadowView)
        photo1ImageView = view.findViewById(ViewIds.photo1ImgV)
        val photo2ImageView: AppCompatImageView =
            view.findViewById<View>(ViewIds.photo2ImgV) as AppCompatImageView
        val photo3ImageView: AppCompatImageView =
            view.findViewById<View>(ViewIds.photo3ImgV) as AppCompatImageView
        val collectionPhotoGroup: Group =
            view.findViewById<View>(ViewIds.collectionPhotoGroup) as Group
        nameTextView = view.findViewById(ViewIds.nameTv)
        subtitleTextView = view.findViewById(ViewIds.subtitleTv)
        val likeLayout = view.findViewById<LinearLayout>(ViewIds.likeLy)
        val likeTextView = view.findViewById<TextView>(ViewIds.likeTv)
        val likeIconImageView = view.findViewById<AppCompatImageView>(ViewIds.likeIconImgV)
        pinDisplayTextView = view.findViewById(ViewIds.pinDisplayTv)
        pinDisplayIconImageView = view.findViewById(ViewIds.pinDisplayIconImgV)
        pinDisplayGroup = view.findViewById<Group>(ViewIds.pinDisplayGroup)
        priceTextView = view.findViewById(ViewIds.priceTv)
        priceStartFromTextView = view.findViewById(ViewIds.priceStartFrom)
        tomanTextView = view.findViewById(ViewIds.tomanTv)
        categoryAndProviderTextView = view.findViewById(ViewIds.categoryAndProviderTv)
        experienceGroup = view.findViewById<Group>(ViewIds.experienceGroup)
        isExpiredTextView = view.findViewById(ViewIds.isExpiredTv)
        ticketTextView = view.findViewById(ViewIds.ticketTv)
        ticketIconImageView = view.findViewById(ViewIds.ticketIconImgV)
        ticketGroup = view.findViewById<Group>(ViewIds.ticketGroup)
        festivalTagTextView = view.findViewById(ViewIds.festivalTagTv)
        // A count of exactly 1 leaves the layout's own sizes. Otherwise the card width is the
        // screen width divided by the count, truncated, and the photo height is that width minus
        // 16dp. For example, a 1080px screen with 2.5 cards gives 432px, and where 16dp is 32px
        // the photo is 400px tall.
        if (numberCardInPage != 1f) {
            //CardView
            cardView.layoutParams.width = (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt()
            //PhotoImageView
            photo1ImageView.layoutParams.height =
                (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt() - DimensionUtils.dpToPx(
                    16
                )
        }
    }

    /**
     * Must run on each recycle, because every view is reset here from the given PostCard. The
     * adapter is only used by the callback to redraw this row, and the model is forwarded to the
     * click listener.
     */
    fun bind(adapter: RecyclerView.Adapter<*>, postCard: PostCard, model: AnalyticsModel?) {
        //UpdateViewCard
        postCard.isUpdateView(updateCardView)

        //Name Text
        postCard.namePrepare(nameTextView)

        //Add Collection Pin
        postCard.displayPinPrepare(pinDisplayGroup, pinDisplayIconImageView, pinDisplayTextView)

        //Cover Photo
        postCard.photoPrepare(shadowView, photo1ImageView)

        //Expired & Ticket
        postCard.expiredAndTicketPrepare(
            isExpiredTextView,
            ticketTextView,
            ticketIconImageView,
            ticketGroup
        )

        //Subtitle Text
        postCard.subtitlePrepare(subtitleTextView)

        //Festival Tag
        postCard.festivalTagPrepare(festivalTagTextView)

        //Price Text
        if (postCard.kind == PostQueryType.EXPERIENCE) {
            experienceGroup.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout while the
            // experience group is shown.
            subtitleTextView.visibility = View.INVISIBLE

            postCard.pricePrepareForExperience(
                priceStartFromTextView,
                priceTextView,
                tomanTextView
            )
            //Category & Provider Text
            postCard.categoryAndProvider(categoryAndProviderTextView)
        } else {
            // GONE takes the experience group out of the layout entirely. Both visibilities are
            // set in each branch because a recycled row may still carry the other kind's state.
            experienceGroup.visibility = View.GONE
            subtitleTextView.visibility = View.VISIBLE

            //Subtitle Text
            postCard.subtitlePrepare(subtitleTextView)
        }

        //Card On Click Listener
        val callback = object : ResultCallback {
            // Each flag is stored only when it differs from the current one. If interactions is
            // null, the comparison is null against the reported value, so the assignments do
            // nothing but the row can still be notified.
            override fun onResult(text: String, saved: Boolean?, liked: Boolean?) {
                if (postCard.interactions?.save?.isDone != saved) {
                    postCard.interactions?.save?.isDone = saved
                    // adapterPosition is read when the callback fires, not when bind ran.
                    adapter.notifyItemChanged(adapterPosition)
                }
                if (postCard.interactions?.like?.isDone != liked) {
                    postCard.interactions?.like?.isDone = liked
                    // Any liked value other than true, including null, counts as an unlike. For
                    // example, a count of 5 becomes 6 on a like and 4 otherwise; a null count
                    // stays null.
                    postCard.interactions?.like?.count = if (liked == true) {
                        postCard.interactions?.like?.count?.plus(1)
                    } else {
                        postCard.interactions?.like?.count?.minus(1)
                    }
                    // When both flags change, the row is notified twice.
                    adapter.notifyItemChanged(adapterPosition)
                }
            }
        }
        // The callback captures this postCard and adapter, so each bind builds a new callback tied
        // to the item currently shown.
        postCard.setOnClickListenerCardView(context, cardView, callback, model)
    }
}
