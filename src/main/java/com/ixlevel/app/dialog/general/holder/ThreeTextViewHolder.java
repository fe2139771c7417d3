/*
 * Holds a row's main ConstraintLayout and three TextViews, each found once by id in the
 * constructor. Binding code reads them through the getters, so a recycled row needs no repeated
 * lookups.
 */
package com.ixlevel.app.dialog.general.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class ThreeTextViewHolder extends RecyclerView.ViewHolder {
    private final ConstraintLayout mainLayout;
    private final TextView oneText;
    private final TextView twoText;
    private final TextView threeText;

    public ThreeTextViewHolder(View block) {
        super(block);
        // Each id must be present in the inflated layout, or its getter returns null. A mismatched
        // view type under any id throws ClassCastException during construction.
        this.mainLayout = (ConstraintLayout) block.findViewById(ViewIds.mainLayout);
        this.oneText = (TextView) block.findViewById(ViewIds.oneTv);
        this.twoText = (TextView) block.findViewById(ViewIds.twoTv);
        this.threeText = (TextView) block.findViewById(ViewIds.threeTv);
    }

    public final ConstraintLayout getMainLayout() {
        return this.mainLayout;
    }

    public final TextView getOneText() {
        return this.oneText;
    }

    public final TextView getThreeText() {
        return this.threeText;
    }

    public final TextView getTwoText() {
        return this.twoText;
    }
}
