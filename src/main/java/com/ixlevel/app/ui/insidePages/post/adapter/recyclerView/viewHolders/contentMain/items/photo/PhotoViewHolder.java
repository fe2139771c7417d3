/*
 * Holder for one photo item in the main content's nested list; it keeps the ImageView found by
 * ViewIds.photoImgV so that binding needs no repeated lookup.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.items.photo;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    private final ImageView photoImage;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        photoImage = itemView.findViewById(ViewIds.photoImgV);
    }

    public final ImageView getPhotoImage() {
        return photoImage;
    }
}
