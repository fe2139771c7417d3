/*
 * Row holder for a title row in a post's information list. The constructor looks up the root
 * ConstraintLayout and the title TextView once, so the adapter can set the title and work with the
 * row's layout through the getters.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.informationTitleArticleConnectToPlaceOrEvent;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class TitleArticleViewHolder extends  RecyclerView.ViewHolder {

    private final ConstraintLayout constraintLayout;
    private final TextView titleView;
    public TitleArticleViewHolder(View itemView) {
        super(itemView);
        // Both lookups run against the same itemView, so each holder instance refers to its own
        // row's views.
        constraintLayout =itemView.findViewById(ViewIds.mainConstraintLayout);
        titleView = itemView.findViewById(ViewIds.titleTv);
    }

    public final ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }
    public final TextView getTitleView() {
        return titleView;
    }

}
