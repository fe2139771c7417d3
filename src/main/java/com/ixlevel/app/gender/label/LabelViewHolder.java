/*
 * Holds a label TextView and a divider View. Both are looked up once in the constructor and then
 * returned by the getters.
 */
package com.ixlevel.app.gender.label;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    private final TextView labelView;
    private final View dividerView;

    public LabelViewHolder(View view) {
        super(view);
        // If labelTv resolves to a view that is not a TextView, this cast throws.
        labelView = (TextView) view.findViewById(ViewIds.labelTv);
        dividerView = view.findViewById(ViewIds.dividerView);
    }

    public final View getDividerView() {
        return dividerView;
    }

    public final TextView getLabelView() {
        return labelView;
    }
}
