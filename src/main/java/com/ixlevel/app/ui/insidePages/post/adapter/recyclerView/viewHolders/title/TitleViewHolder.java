/*
 * Holds a row's title and subtitle text views, found by view id once when the holder is created.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.title;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView subTitleView;


    /**
     * The two views are looked up by id inside itemView only, so binding code gets them without
     * searching again.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(ViewIds.titleTv);
        this.subTitleView = (TextView) itemView.findViewById(ViewIds.subTitleTv);
    }

    public final TextView getSubTitleView() {
        return this.subTitleView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
