/*
 * Caches the container, title, switch and action button of one settings row, looked up by id when
 * the holder is built. The getters are named after the view ids rather than the fields;
 * getActionBtn, for example, returns actionButton.
 */
package com.ixlevel.app.ui.setting.adapter.body;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class BodyViewHolder extends RecyclerView.ViewHolder {
   private final Button actionButton;
   private final ConstraintLayout container;
   private final Switch switchView;
   private final TextView title;

   public BodyViewHolder(View root) {
      super(root);
      this.container = (ConstraintLayout)root.findViewById(ViewIds.mainConstraintLayout);
      this.title = (TextView)root.findViewById(ViewIds.titleTv);
      // The cast needs the layout to use android.widget.Switch under this id; any other widget
      // class fails here when the holder is built.
      this.switchView = (Switch)root.findViewById(ViewIds.switchView);
      this.actionButton = (Button)root.findViewById(ViewIds.actionBtn);
   }

   public final Button getActionBtn() {
      return this.actionButton;
   }

   public final ConstraintLayout getMainConstraintLayout() {
      return this.container;
   }

   public final Switch getSwitchView() {
      return this.switchView;
   }

   public final TextView getTitleTv() {
      return this.title;
   }
}
