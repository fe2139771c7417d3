/*
 * Lists a post's ContentMain items as text rows or photo rows. getItemViewType maps each item's
 * kind to a ContentMainType layout id. onCreateViewHolder maps that id back to the enum, which
 * inflates the matching holder. onBindViewHolder then dispatches on the holder's class, so a text
 * holder gets the item's text and a photo holder gets its image URL through Glide. Items are read
 * by position from the list passed in, so the caller must notify the adapter after changing that
 * list.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.control.util.DebugLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.repository.model.post.ContentMain
import com.ixlevel.app.repository.model.post.PostContentType
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.items.photo.PhotoViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.items.text.TextViewHolder

class ContentMainAdapter(
    private val context: Context,
    private val contentMains: ArrayList<ContentMain>,
    queryType: PostQueryType
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return contentMains.size
    }

    /**
     * The type is a layout resource id. An id that matches no enum constant falls back to a text
     * holder, so creation never fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        for (viewType in ContentMainType.values()) {
            if (viewType.layout() == type) {
                return viewType.viewHolder(context, parent)
            }
        }


        return ContentMainType.TEXT.viewHolder(context, parent)
    }

    /**
     * Both callbacks return false, which lets Glide carry on with its own handling: it shows the
     * loaded image, or the error drawable when loading fails.
     */
    private class ImageLoadListener : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {


            return false
        }


    }

    private fun bindText(holder: TextViewHolder, position: Int) {
        // getOrNull returns null for a position outside the list, which clears the text instead of
        // throwing.
        holder.textView.text = contentMains.getOrNull(position)?.text
        DebugLog.logInfo("XXXXXX->                  bindContentMainText ")
    }

    private fun bindImage(holder: PhotoViewHolder, position: Int) {
        val requestManager = Glide.with(AppControl.getInstance())

        // A missing URL at any step of the chain loads null, which ends on the error drawable; the
        // same drawable is used while loading.
        requestManager
            .load(contentMains.getOrNull(position)?.image?.image?.url)
            .listener(ImageLoadListener())
            .apply(
                RequestOptions()
                    .transforms(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(20))
                    .apply(
                        RequestOptions().placeholder(R.drawable.ic_empty_photo)
                            .error(R.drawable.ic_empty_photo)
                    )
            )
            .into(holder.photoImage)

        DebugLog.logInfo("XXXXXX->                          bindContentMainImage ")
    }

    override fun getItemViewType(position: Int): Int {
        // A null kind, an unknown kind or an out-of-range position all give the text layout.
        return when (contentMains.getOrNull(position)?.kind) {
            PostContentType.TEXT -> ContentMainType.TEXT.layout()
            PostContentType.IMAGE -> ContentMainType.IMAGE.layout()
            else -> ContentMainType.TEXT.layout()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class are left unbound.
        when (holder) {
            is TextViewHolder -> bindText(holder, position)
            is PhotoViewHolder -> bindImage(holder, position)
        }
    }


}
