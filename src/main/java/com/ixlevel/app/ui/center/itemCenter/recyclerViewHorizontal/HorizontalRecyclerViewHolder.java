/*
 * Row holder for a titled horizontal strip in a RecyclerView, made of a top divider, a header with
 * a title and a more button, and a nested RecyclerView. The constructor looks up each view once
 * and exposes it through getters for the adapter to bind. It also sets a tinted arrow icon as the
 * more button's left drawable.
 */
package com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.R;
import com.ixlevel.app.ViewIds;

import app.control.util.ImageTinter;

public final class HorizontalRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final View dividerTopView;
    private final RelativeLayout headerLayout;
    private final TextView titleView;
    private final AppCompatButton moreButton;
    private final RecyclerView recyclerView;

    /**
     * context may be null; in that case the more button gets no icon.
     */
    public HorizontalRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.dividerTopView = itemView.findViewById(ViewIds.dividerTopView);
        this.headerLayout = itemView.findViewById(ViewIds.headerRly);
        this.titleView = itemView.findViewById(ViewIds.titleTv);
        this.moreButton = itemView.findViewById(ViewIds.moreBtn);
        this.recyclerView = itemView.findViewById(ViewIds.recyclerView);
        // The arrow drawable is tinted with the primary color and placed in the left slot, while
        // top, right and bottom stay empty. With a null context every slot is null, which clears
        // any drawable that the layout had set.
        moreButton.setCompoundDrawablesWithIntrinsicBounds(
                context != null? ImageTinter.getTintedPlaceholder(context, R.drawable.ic_arrow_left,
                        ContextCompat.getColor(context, R.color.colorPrimary)):null
                , null, null, null);
    }
    public final View getDividerTopView() {
        return dividerTopView;
    }
    public final RelativeLayout getHeaderLayout() {
        return headerLayout;
    }
    public final AppCompatButton getMoreButton() {
        return moreButton;
    }
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }
    public final TextView getTitleView() {
        return titleView;
    }
}
