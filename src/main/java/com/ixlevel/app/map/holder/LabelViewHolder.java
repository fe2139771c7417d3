/*
 * Holds a row's label text view and divider view, each looked up by id once when the holder is
 * built, so binding code reaches them without repeated searches.
 */
package com.ixlevel.app.map.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

import org.jetbrains.annotations.NotNull;

import lombok.Getter;

public final class LabelViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    @Getter
    private final TextView label;

    @Getter
    @NotNull
    private final View divider;


    public LabelViewHolder(final @NotNull View itemView) {
        super(itemView);


        // The cast requires the labelTv view to be a TextView; any other type throws
        // ClassCastException here.
        label = (TextView) itemView.findViewById(ViewIds.labelTv);
        divider = itemView.findViewById(ViewIds.dividerView);

    }

    // Written out as well: Kotlin, compiled before javac, cannot see the getters that Lombok adds.
    public TextView getLabel() { return label; }

    public View getDivider() { return divider; }

}
