/*
 * Holds a feature row and looks up its child views once, in the constructor. Only the constraint
 * layout is kept as a field, for the adapter to read later through the getter.
 */
package com.ixlevel.app.post.detail.contract.page.adapter.holder.feature;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {

    private final ConstraintLayout constraintLayout;

    public FeatureViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the layout has no view with this id, and the getter would
        // then return null.
        constraintLayout = itemView.findViewById(ViewIds.mainFeatureConstraintLayout);

        AppCompatButton featureButton0 = itemView.findViewById(ViewIds.featureBtn0);
        AppCompatButton featureButton1 = itemView.findViewById(ViewIds.featureBtn1);
        AppCompatButton featureButton2 = itemView.findViewById(ViewIds.featureBtn2);
    }

    public final ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }
}
