/*
 * Card view that inflates its own layout and opens the update dialog of UpdateClickListener when
 * its main content area is tapped. setName replaces the name label's text.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.core.component.ConstraintLayoutMaster

class CUpdateViewCard(context: Context, attrs: AttributeSet) :
    ConstraintLayoutMaster(context, attrs) {
    init {
        inflateLayout(R.layout.c_update_card_view, -1)
        findViewById<ConstraintLayout>(ViewIds.mainContent).setOnClickListener(
            UpdateClickListener(context)
        )

    }

    fun setName(name : String){
       findViewById<TextView>(ViewIds.nameTv).text = name
    }

}
