/*
 * Holds a row's main ConstraintLayout and its single TextView, found once by id when the holder is
 * built. Binding code reads them through the getters instead of repeating findViewById.
 */
package com.ixlevel.app.dialog.general.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class OneTextViewHolder extends RecyclerView.ViewHolder {
    private final ConstraintLayout mainLayout;
    private final TextView oneText;

    public OneTextViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in the row layout, or the getters return null. A view of the wrong
        // type under either id throws ClassCastException here.
        this.mainLayout = (ConstraintLayout) itemView.findViewById(ViewIds.mainLayout);
        this.oneText = (TextView) itemView.findViewById(ViewIds.oneTv);
    }

    public final ConstraintLayout getMainLayout() {
        return this.mainLayout;
    }

    public final TextView getOneText() {
        return this.oneText;
    }
}
