/*
 * Declares a view holder whose getters expose a main ConstraintLayout and two TextViews.
 */
package com.ixlevel.app.dialog.general.holder;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class BaseTextViewHolder extends RecyclerView.ViewHolder {
    private ConstraintLayout mainLayout;
    private TextView oneText;
    private TextView twoText;

    public final ConstraintLayout getMainLayout() {
        return this.mainLayout;
    }

    public final TextView getOneText() {
        return this.oneText;
    }

    public final TextView getTwoText() {
        return this.twoText;
    }

    /**
     * The class is final, so this protected constructor can be called only from code in this
     * package.
     */
    protected BaseTextViewHolder() {
        super(null);
    }
}
