/*
 * Holder for one page of the gallery pager, built on an item view that contains the
 * CGalleryImageAndVideoView found by ViewIds.imageView1.
 */
package com.ixlevel.app.ui.gallery.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;
import com.ixlevel.app.components.CGalleryImageAndVideoView;

public final class MediaItemViewHolder extends RecyclerView.ViewHolder {

    public MediaItemViewHolder(View itemView) {
        super(itemView);
        CGalleryImageAndVideoView imageView = itemView.findViewById(ViewIds.imageView1);
    }
}
