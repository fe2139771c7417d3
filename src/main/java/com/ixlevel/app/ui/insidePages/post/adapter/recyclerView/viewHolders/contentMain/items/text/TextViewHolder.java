/*
 * Holder for one text item in the main content's nested list; it keeps the AppCompatTextView found
 * by ViewIds.textTV for the adapter to fill.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.items.text;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.ViewIds;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    private final  AppCompatTextView textView;

    public TextViewHolder(View itemView ) {
        super(itemView);
        textView = itemView.findViewById(ViewIds.textTV);
    }

    public final AppCompatTextView getTextView() {
        return textView;
    }
}
