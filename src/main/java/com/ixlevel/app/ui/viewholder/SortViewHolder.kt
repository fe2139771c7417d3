/*
 * Binds one sort option to a radio button: the checked option is drawn black and bold, others dark
 * gray and normal, and a tap reports the holder's position and model to the listener. Both
 * branches set check state, color and typeface, so a recycled holder never keeps the previous
 * row's styling.
 */
package com.ixlevel.app.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.control.util.FontProvider
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.repository.model.SortModel

class SortViewHolder(private val context: Context?, view: View) : RecyclerView.ViewHolder(view) {

    private val radioButton: RadioButton = itemView.findViewById(ViewIds.radioButton)


    fun bind(model: SortModel, listener: ActionListener?) {

        radioButton.text = model.title ?: ""

        // A null isChecked counts as unchecked.
        if (model.isChecked == true) {
            radioButton.isChecked = true
            // Falls back to the application instance when no context was given.
            radioButton.setTextColor(
                ContextCompat.getColor(
                    context ?: AppControl.getInstance(),
                    R.color.black
                )
            )
            radioButton.setTypeface(FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number_bold), Typeface.BOLD)
        } else {
            radioButton.isChecked = false
            radioButton.setTextColor(
                ContextCompat.getColor(
                    context ?: AppControl.getInstance(),
                    R.color.darkGray
                )
            )
            radioButton.setTypeface(FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number), Typeface.NORMAL)
        }

        // A click listener, not a check listener, so setting isChecked above fires nothing; the
        // position is read at click time.
        radioButton.setOnClickListener {
            listener?.onEvent(adapterPosition, model)
        }

    }

}
