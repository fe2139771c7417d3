/*
 * Holds the RadioButton of a row, found once by id when the holder is built, so binding code can
 * set its checked state and text.
 */
package com.ixlevel.app.dialog.general.holder;

import android.view.View;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class RadioViewHolder extends RecyclerView.ViewHolder {
    private final RadioButton radioButton;

    public RadioViewHolder(View itemView) {
        super(itemView);
        // The main layout is only cast into a local and not kept. A view with that id that is not
        // a ConstraintLayout still makes construction fail.
        ConstraintLayout mainLayout = (ConstraintLayout) itemView.findViewById(ViewIds.mainLayout);
        this.radioButton = (RadioButton) itemView.findViewById(ViewIds.radioButton);
    }

    public final RadioButton getRadioButton() {
        return this.radioButton;
    }
}
