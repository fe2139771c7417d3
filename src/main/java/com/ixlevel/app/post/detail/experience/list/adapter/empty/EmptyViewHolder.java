/*
 * Wraps a row view with no child lookups and no fields beyond the inherited itemView.
 */
package com.ixlevel.app.post.detail.experience.list.adapter.empty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
