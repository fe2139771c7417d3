/*
 * Finds the TextView with id ViewIds.labelTv once, when the holder is built, so that binding code
 * can set label text without looking it up again.
 */
package com.ixlevel.app.components.label;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;

    public LabelViewHolder(View view) {
        super(view);
        // Null if the row has no such id; a non-TextView with that id throws ClassCastException.
        this.label = (TextView) view.findViewById(ViewIds.labelTv);
    }

    public final TextView getLabel() {
        return this.label;
    }
}
