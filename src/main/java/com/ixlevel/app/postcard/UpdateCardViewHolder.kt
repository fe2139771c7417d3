/*
 * Binds the fullest post card variant: update view, name, pin display, photo, expiry and ticket
 * state. It also keeps the card's save and like state in step with results reported through the
 * click handler. Construction only looks up views. Bind feeds the views to PostCard helpers and
 * registers a ResultCallback with the click handler. When that callback reports save and like
 * states, it writes any changed value into the card's interactions and asks the adapter to redraw
 * this row.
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

import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.CUpdateViewCard
import com.ixlevel.app.callback.ResultCallback
import com.ixlevel.app.repository.model.post.PostCard

class UpdateCardViewHolder(private val context: Context, view: View) :
    RecyclerView.ViewHolder(view) {
    private var updateCardView: CUpdateViewCard
    private val cardView: CardView
    private val shadowView: View
    private val photo1ImgV: AppCompatImageView
    private val photo2ImgV: AppCompatImageView
    private val photo3ImgV: AppCompatImageView
    private val collectionPhotoGroup: Group
    private val nameTv: TextView
    private val likeLy: LinearLayout
    private val likeTv: TextView
    private val likeIconImgV: AppCompatImageView
    private val pinDisplayTv: TextView
    private val pinDisplayIconImgV: AppCompatImageView
    private val pinDisplayGroup: Group
    private val isExpiredTv: TextView
    private val ticketIconImgV: AppCompatImageView
    private val ticketTv: TextView
    private val ticketGroup: Group

    init {
        updateCardView = view.findViewById(R.id.updateCardView)
        cardView = view.findViewById(R.id.cardView)
        shadowView = view.findViewById(R.id.shadowView)
        photo1ImgV = view.findViewById(R.id.photo1ImgV)
        photo2ImgV = view.findViewById(R.id.photo2ImgV)
        photo3ImgV = view.findViewById(R.id.photo3ImgV)
        collectionPhotoGroup = view.findViewById(R.id.collectionPhotoGroup)
        nameTv = view.findViewById(R.id.nameTv)
        likeLy = view.findViewById(R.id.likeLy)
        likeIconImgV = view.findViewById(R.id.likeIconImgV)
        likeTv = view.findViewById(R.id.likeTv)
        pinDisplayTv = view.findViewById(R.id.pinDisplayTv)
        pinDisplayIconImgV = view.findViewById(R.id.pinDisplayIconImgV)
        pinDisplayGroup = view.findViewById(R.id.pinDisplayGroup)
        isExpiredTv = view.findViewById(R.id.isExpiredTv)
        ticketTv = view.findViewById(R.id.ticketTv)
        ticketIconImgV = view.findViewById(R.id.ticketIconImgV)
        ticketGroup = view.findViewById(R.id.ticketGroup)
    }

    fun bind(adapter: RecyclerView.Adapter<*>, card: PostCard, model: AnalyticsModel?) {
        card.isUpdateView(updateCardView)
        card.namePrepare(nameTv)
        card.displayPinPrepare(
            pinDisplayGroup,
            pinDisplayIconImgV,
            pinDisplayTv
        )
        card.photoPrepare(shadowView, photo1ImgV)
        // Expiry text and the ticket icon, label and group are prepared together in one helper
        // call.
        card.expiredAndTicketPrepare(isExpiredTv, ticketTv, ticketIconImgV, ticketGroup)
        val listener = object : ResultCallback {
            // Runs after bind has returned, so adapterPosition is read at that moment. It gives
            // the row's position then, not at bind time.
            override fun onResult(file: String?, isSaved: Boolean?, isLiked: Boolean?) {
                // Sync the card with the save/like state returned from the detail screen
                if (card.interactions?.save?.isDone != isSaved) {
                    card.interactions?.save?.isDone = isSaved
                    adapter.notifyItemChanged(adapterPosition)
                }
                if (card.interactions?.like?.isDone != isLiked) {
                    card.interactions?.like?.isDone = isLiked
                    // Example: a stored like of false with count 12 and isLiked true gives isDone
                    // true and count 13. A null isLiked that differs from the stored value counts
                    // as unliked and lowers the count by one. A null count stays null.
                    card.interactions?.like?.count = if (isLiked == true)
                        card.interactions?.like?.count?.plus(1)
                    else
                        card.interactions?.like?.count?.minus(1)
                    // When both save and like changed, the same row is notified twice.
                    adapter.notifyItemChanged(adapterPosition)
                }
            }
        }
        // The callback is handed to the click handler together with the analytics model.
        card.setOnClickListenerCardView(context, cardView, listener, model)
    }

}
