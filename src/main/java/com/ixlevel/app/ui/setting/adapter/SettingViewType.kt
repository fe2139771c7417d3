/*
 * Provides the only row type for the settings list. BODY inflates item_setting_body and wraps it
 * in a BodyViewHolder, and it returns that same layout id as its view type.
 */
package com.ixlevel.app.ui.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.ui.setting.adapter.body.BodyViewHolder

enum class SettingViewType : ItemViewFactory {
    BODY {
        // Passing false for attachToRoot leaves adding the view to the RecyclerView, while parent
        // still supplies the layout params.
        override fun createViewHolder(context: Context, parent: ViewGroup?): RecyclerView.ViewHolder =
            BodyViewHolder(
                LayoutInflater.from(context).inflate(getViewType(), parent, false)
            )

        override fun getViewType(): Int {
            return R.layout.item_setting_body
        }
    }
}
