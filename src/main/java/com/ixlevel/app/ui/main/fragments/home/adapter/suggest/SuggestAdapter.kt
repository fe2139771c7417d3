/*
 * Shows search suggestions as labelled rows, hiding the divider under the last one. Each bound row
 * gets a click listener that first passes its position and suggestion to the optional listener,
 * then sends an analytics event through MapEventTracker. updateItems replaces the contents in
 * place and rebinds every row.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.suggest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.MapEventTracker
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.repository.model.SuggestionModel
import com.ixlevel.app.ui.main.fragments.home.adapter.suggest.holder.SuggestViewHolder

class SuggestAdapter(
    private val context: Context,
    private val items: ArrayList<SuggestionModel>
) : RecyclerView.Adapter<SuggestViewHolder>() {

    /**
     * When null, a click still sends the analytics event but nobody learns which suggestion was
     * picked.
     */
    var listener: ActionListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SuggestViewHolder {
        val viewHolder = SuggestViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.item_serach_suggest, viewGroup, false)
        )

        return viewHolder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(suggestViewHolder: SuggestViewHolder, i: Int) {
        // An out-of-range position binds nothing.
        val suggestionModel = items.getOrNull(i) ?: return
        // A null name shows as an empty label.
        suggestViewHolder.label.text = suggestionModel.name ?: ""
        // The divider is set both ways because a recycled row may carry the other state.
        if (i == items.size - 1) {
            suggestViewHolder.divider.visibility = View.GONE
        } else {
            suggestViewHolder.divider.visibility = View.VISIBLE
        }
        // A new listener is made on each bind, capturing the position and suggestion of that bind.
        suggestViewHolder.container.setOnClickListener(
            SuggestClickListener(
                suggestionModel,
                this,
                suggestViewHolder,
                i
            )
        )
    }

    fun updateItems(updatedItems: ArrayList<SuggestionModel>?) {
        // This clears and refills the same ArrayList given to the constructor, so the caller's
        // list changes too; a null argument leaves it empty.
        items.clear()
        updatedItems?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    private class SuggestClickListener(
        val suggestion: SuggestionModel,
        val adapter: SuggestAdapter,
        suggestViewHolder: SuggestViewHolder,
        val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            adapter.listener?.onEvent(position, suggestion)
            val analyticsModel = AnalyticsModel()
            analyticsModel.eventName = AnalyticsKeys.eventName()
            analyticsModel.eventProperties?.put(
                AnalyticsKeys.firstPropertyKey(),
                AnalyticsKeys.firstPropertyValue()
            )
            analyticsModel.eventProperties?.put(
                AnalyticsKeys.secondPropertyKey(),
                AnalyticsKeys.secondPropertyValue()
            )
            MapEventTracker.track(analyticsModel)
        }
    }
}
