/*
 * Wraps a row view with no child lookups; only the inherited itemView is held.
 */
package com.ixlevel.app.post.detail.contract.page.adapter.holder.bare;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BareViewHolder extends RecyclerView.ViewHolder {

    public BareViewHolder(View itemView) {
        super(itemView);
    }
}
