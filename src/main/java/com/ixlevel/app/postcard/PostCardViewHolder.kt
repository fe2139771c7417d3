/*
 * Binds one post card row in a RecyclerView from a PostCard, using the same lookup, sizing and
 * bind flow as LikeCardViewHolder. The differences are these. The card count defaults to 1, so
 * sizing is skipped unless a caller passes another value. The photo height subtracts 64dp instead
 * of 16dp. The update-view widget is looked up but never bound. The subtitle is filled only for
 * non-experience posts.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.view.View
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

class PostCardViewHolder(context: Context, view: View, numberCardInPage: Float = 1f) :
    RecyclerView.ViewHolder(view) {
    private val context: Context

    private val cardView: CardView

    private val shadowView: View
    private val photo1ImageView: AppCompatImageView

    private val nameTextView: TextView
    private val subtitleTextView: TextView
    private val pinDisplayTextView: TextView
    private val pinDisplayIconImageView: AppCompatImageView
    private val pinDisplayGroup: Group
    private val isExpiredTextView: TextView
    private val ticketTextView: TextView
    private val ticketIconImageView: AppCompatImageView
    private val ticketGroup: Group
    private val priceTextView: TextView
    private val priceStartFromTextView: TextView
    private val tomanTextView: TextView
    private val categoryAndProviderTextView: TextView
    private val experienceGroup: Group
    private val festivalTagTextView: TextView

    init {
        this.context = context
        val updateCardView: CUpdateViewCard =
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
        pinDisplayTextView = view.findViewById(ViewIds.pinDisplayTv)
        pinDisplayIconImageView = view.findViewById(ViewIds.pinDisplayIconImgV)
        pinDisplayGroup = view.findViewById<Group>(ViewIds.pinDisplayGroup)
        isExpiredTextView = view.findViewById(ViewIds.isExpiredTv)
        ticketTextView = view.findViewById(ViewIds.ticketTv)
        ticketIconImageView = view.findViewById(ViewIds.ticketIconImgV)
        ticketGroup = view.findViewById<Group>(ViewIds.ticketGroup)
        priceTextView = view.findViewById(ViewIds.priceTv)
        priceStartFromTextView = view.findViewById(ViewIds.priceStartFrom)
        tomanTextView = view.findViewById(ViewIds.tomanTv)
        categoryAndProviderTextView = view.findViewById(ViewIds.categoryAndProviderTv)
        experienceGroup = view.findViewById<Group>(ViewIds.experienceGroup)
        festivalTagTextView = view.findViewById(ViewIds.festivalTagTv)
        // For example, with 3 cards on a 1080px screen the card is 360px wide, and where 64dp is
        // 128px the photo is 232px tall.
        if (numberCardInPage != 1f) {
            //CardView
            cardView.layoutParams.width = (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt()
            //PhotoImg1
            photo1ImageView.layoutParams.height =
                (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt() - DimensionUtils.dpToPx(
                    64
                )
        }
    }

    /**
     * Resets every bound view from postCard in turn. The experience branch below decides whether
     * price and provider or the subtitle is shown. The click callback built here relies on the
     * adapter to refresh this row.
     */
    fun bind(adapter: RecyclerView.Adapter<*>, postCard: PostCard, model: AnalyticsModel?) {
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

        //Festival Tag
        postCard.festivalTagPrepare(festivalTagTextView)

        //Price Text
        if (postCard.kind == PostQueryType.EXPERIENCE) {
            experienceGroup.visibility = View.VISIBLE
            // INVISIBLE keeps the subtitle's slot in the layout while the experience group takes
            // its place visually.
            subtitleTextView.visibility = View.INVISIBLE

            postCard.pricePrepareForExperience(
                priceStartFromTextView,
                priceTextView,
                tomanTextView
            )
            //Category & Provider Text
            postCard.categoryAndProvider(categoryAndProviderTextView)
        } else {
            // Set explicitly because a recycled holder may have last shown an experience post.
            experienceGroup.visibility = View.GONE
            subtitleTextView.visibility = View.VISIBLE

            //Subtitle Text
            postCard.subtitlePrepare(subtitleTextView)
        }

        //Card On Click Listener
        val callback = object : ResultCallback {
            // Writes back the save and like state reported by the click flow. Only a changed flag
            // is stored and triggers notifyItemChanged, which makes the adapter rebind this row
            // from the updated PostCard.
            override fun onResult(text: String, saved: Boolean?, liked: Boolean?) {
                if (postCard.interactions?.save?.isDone != saved) {
                    postCard.interactions?.save?.isDone = saved
                    adapter.notifyItemChanged(adapterPosition)
                }
                if (postCard.interactions?.like?.isDone != liked) {
                    postCard.interactions?.like?.isDone = liked
                    // true adds one to the count, while false or null subtracts one; for example,
                    // 10 becomes 9 after an unlike. A null count or a null like entry leaves
                    // nothing to change.
                    postCard.interactions?.like?.count = if (liked == true) {
                        postCard.interactions?.like?.count?.plus(1)
                    } else {
                        postCard.interactions?.like?.count?.minus(1)
                    }
                    adapter.notifyItemChanged(adapterPosition)
                }
            }
        }
        // The model may be null and is passed through to the click handling together with the
        // callback.
        postCard.setOnClickListenerCardView(context, cardView, callback, model)
    }
}
