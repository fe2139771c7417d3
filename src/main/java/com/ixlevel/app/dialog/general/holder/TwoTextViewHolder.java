/*
 * Holds a row's main ConstraintLayout and two TextViews, found once by id in the constructor.
 * Binding code reads them through the getters instead of searching the view tree on every bind.
 */
package com.ixlevel.app.dialog.general.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class TwoTextViewHolder extends RecyclerView.ViewHolder {
    private final ConstraintLayout mainLayout;
    private final TextView oneText;
    private final TextView twoText;

    public TwoTextViewHolder(View itemView) {
        super(itemView);
        // An id missing from the layout leaves its getter returning null, and a view of the wrong
        // type throws ClassCastException here.
        this.mainLayout = (ConstraintLayout) itemView.findViewById(ViewIds.mainLayout);
        this.oneText = (TextView) itemView.findViewById(ViewIds.oneTv);
        this.twoText = (TextView) itemView.findViewById(ViewIds.twoTv);
    }

    public final ConstraintLayout getMainLayout() {
        return this.mainLayout;
    }

    public final TextView getOneText() {
        return this.oneText;
    }

    public final TextView getTwoText() {
        return this.twoText;
    }
}
