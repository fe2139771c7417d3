/*
 * Looks up a row's container, title text and photo views once, in the constructor. It then exposes
 * them through getters, so binding code can fill the row without searching the view tree again.
 */
package com.ixlevel.app.post.detail.contract.page.adapter.holder.title;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class TitlePhotoViewHolder extends RecyclerView.ViewHolder {

    private final ConstraintLayout constraintLayout;
    private final TextView titleView;
    private final AppCompatImageView photoView;

    public TitlePhotoViewHolder(View itemView) {
        super(itemView);

        // A lookup whose id is missing from the inflated layout yields null, and the matching
        // getter returns that null.
        constraintLayout = itemView.findViewById(ViewIds.mainConstraintLayout);
        titleView = itemView.findViewById(ViewIds.titleTv);
        photoView = itemView.findViewById(ViewIds.photoImgV);
    }

    public final ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final AppCompatImageView getPhotoView() {
        return photoView;
    }
}
