/*
 * Wraps a divider row view and keeps no field, so callers reach its content only through itemView.
 */
package com.ixlevel.app.post.detail.experience.list.adapter.divider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);

        itemView.findViewById(ViewIds.dividerView);
    }
}
