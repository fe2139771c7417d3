/*
 * Binds one comment row in a RecyclerView and gives it a one-entry popup menu whose single action
 * depends on whether the current user wrote the comment. bind fills the name, avatar, date and
 * HTML body from a VHCommentModel and toggles a loading overlay. It then attaches a fresh click
 * listener that captures that model. Clicking the menu button builds a ListPopupWindow, stores it
 * in popup, and routes the item tap to ItemActionListener before dismissing it.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.label.PopupWindowsAdapter
import com.ixlevel.app.components.popupWindows.model.PopupWindowsItemModel
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel

import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.HtmlUtils
import com.ixlevel.app.repository.model.post.PostQueryType

class CommentViewHolder(private val context: Context?, itemView: View):
    RecyclerView.ViewHolder(itemView) {

    private val userImage = itemView.findViewById<AppCompatImageView>(ViewIds.userImgV)
    private val nameView = itemView.findViewById<TextView>(ViewIds.nameUserTv)
    private val dateView = itemView.findViewById<TextView>(ViewIds.dateTv)
    private val bodyView = itemView.findViewById<TextView>(ViewIds.bodyTv)
    private val menuButton = itemView.findViewById<AppCompatImageButton>(ViewIds.menuImgBtn)
    private val loadingLayout = itemView.findViewById<ConstraintLayout>(ViewIds.loadingLayout)

    /**
     * Kept as a field so the nested item listener can dismiss the window; each menu click replaces
     * it with a new instance.
     */
    var popup : ListPopupWindow? = null

    fun bind(model : VHCommentModel , listener:ItemActionListener?){

        // Any state other than NORMAL shows the loading overlay above the row.
        if(model.state == CommentViewType.NORMAL){
            loadingLayout.visibility = View.GONE
        }else {
            loadingLayout.visibility = View.VISIBLE
        }

        nameView.text = model.commentItemModel.user?.username?:""

        val completeUrl  = model.commentItemModel.user?.image?.url?:""
        // An empty URL leaves Glide showing the placeholder and then the error drawable, so a user
        // with no image gets ic_empty_user.
        Glide.with(AppControl.getInstance()).load(completeUrl)
            .apply(RequestOptions()
                .transforms(CenterCrop(),RoundedCorners(100))
                .placeholder(R.drawable.ic_empty_user)
                .error(R.drawable.ic_empty_user))
            .into(userImage)


        dateView.text  =model.commentItemModel.date?:""

        bodyView.text = HtmlUtils.fromHtml(model.commentItemModel.commentHtmlFormat?:"")

        // A new listener is set on every bind, so a recycled holder always acts on the model it
        // currently shows.
        menuButton.setOnClickListener(CommentMenuClickListener(model,listener))
    }


    private inner class CommentMenuClickListener(
        private val model : VHCommentModel,
        private val listener: ItemActionListener?
    ) : View.OnClickListener{
        override fun onClick(view: View?) {

            // The menu opens only when ClickUtils.disableClickTemporarily returns true; otherwise
            // the click is dropped.
            if(!ClickUtils.disableClickTemporarily(menuButton)){
                return
            }

            popup = ListPopupWindow(context?:AppControl.getInstance())
            popup?.isModal = true
            popup?.width = DimensionUtils.dpToPx(100)
            popup?.height = DimensionUtils.dpToPx(48)
            popup?.anchorView = menuButton
            popup?.setDropDownGravity(1)

            popup?.horizontalOffset = DimensionUtils.dpToPx(32)
            // A -48dp vertical offset equals the popup's 48dp height, lifting it up by its own
            // height next to the anchor.
            popup?.verticalOffset = DimensionUtils.dpToPx(-48)

            popup?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    AppControl.getInstance(),
                    R.drawable.rectangle_radius_14_white
                )
            )

            // The author of the comment gets "delete", everyone else gets "report"
            val items = ArrayList<PopupWindowsItemModel>()
            items.add(PopupWindowsItemModel(if(model.commentItemModel.isCommentSelfUser) "حذف" else "گزارش"))

            // With just one entry, the tapped position never needs checking in the item listener.
            val adapter = PopupWindowsAdapter(context, items)
            popup?.setAdapter(adapter)

            popup?.setOnItemClickListener(CommentMenuItemClickListener())
            popup?.show()
        }

        private inner class CommentMenuItemClickListener : AdapterView.OnItemClickListener{
            override fun onItemClick(adapter: AdapterView<*>?, view: View?, popUpsition: Int, id: Long) {
                // This branches on the same flag that picked the menu label, so the action always
                // matches the text shown.
                if (model.commentItemModel.isCommentSelfUser){
                    // layoutPosition is read at tap time, not at bind time. A missing ids becomes
                    // "", and a missing post kind falls back to PostQueryType.PLACE.
                    listener?.onItemActionWithPost(layoutPosition,model.commentItemModel.id?:"",model.commentItemModel.post?.kind ?: PostQueryType.PLACE,model.commentItemModel.post?.id ?: "")
                }else {
                    listener?.onItemAction(layoutPosition, model.commentItemModel.id ?:"")
                }
                popup?.dismiss()
            }
        }
    }

}
