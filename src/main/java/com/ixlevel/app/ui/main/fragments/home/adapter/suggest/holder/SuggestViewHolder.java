/*
 * Keeps the container, label and divider views of one suggestion row, found by id once when the
 * holder is built, so binding code can reach them through the getters without searching again.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.suggest.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class SuggestViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout container;
    private final TextView label;
    private final View divider;

    public SuggestViewHolder(View root) {
        super(root);
        // Each cast throws ClassCastException if the inflated layout holds a different view type
        // under that id.
        container = (LinearLayout) root.findViewById(ViewIds.mainLayout);
        label = (TextView) root.findViewById(ViewIds.labelTv);
        divider = (View) root.findViewById(ViewIds.dividerView);
    }

    public final LinearLayout getContainer() {
        return container;
    }

    public final TextView getLabel() {
        return label;
    }

    public final View getDivider() {
        return divider;
    }
}
