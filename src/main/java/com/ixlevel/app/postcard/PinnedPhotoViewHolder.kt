/*
 * Binds a pinned post card showing a photo, a name and a pin display, and registers the card's
 * click handler on the main layout. The photo's height is set from its width once at construction,
 * and bind only fills views.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.R
import com.ixlevel.app.repository.model.post.PostCard

class PinnedPhotoViewHolder(private val context: Context, view: View) :
    RecyclerView.ViewHolder(view) {

    private val mainConstraintLayout: ConstraintLayout
    private val photoImgV: AppCompatImageView
    private val nameTv: TextView
    private val pinDisplayIconImgV: AppCompatImageView
    private val pinDisplayTv: TextView


    init {
        mainConstraintLayout = view.findViewById(R.id.mainConstraintLayout)
        photoImgV = view.findViewById(R.id.photoImgV)
        nameTv = view.findViewById(R.id.nameTv)
        pinDisplayTv = view.findViewById(R.id.pinDisplayTv)
        pinDisplayIconImgV = view.findViewById(R.id.pinDisplayIconImgV)

        // Sets the photo's height to its width as read at construction, then requests a layout
        // pass so the changed params are applied.
        photoImgV.layoutParams.apply {
            height = photoImgV.width
        }
        photoImgV.requestLayout()
    }

    fun bind(card: PostCard, isPinned: Boolean) {
        // The photo corner radius is 10 here, smaller than the 14 used by the larger post card.
        card.photoPrepare(null, photoImgV, cornerRadius = 10)
        card.namePrepare(nameTv)
        card.displayPinPrepare(pinDisplayIconImgV, pinDisplayTv)
        // Pinned cards pass no analytics model and no result callback.
        card.setOnClickListenerCardView(context, mainConstraintLayout, null, analyticsModel = null)
    }
}
