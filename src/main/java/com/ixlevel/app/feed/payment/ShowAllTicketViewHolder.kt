/*
 * Shows a single button that opens the full ticket list screen; it binds no data, so the adapter's
 * bind step for it does nothing.
 */
package com.ixlevel.app.feed.payment

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.ViewIds
import com.ixlevel.app.feed.mapping.MyTicketsFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils

import app.control.util.ClickUtils

class ShowAllTicketViewHolder(val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val button: TextView = itemView.findViewById(ViewIds.btn)

    init {
        // After the ClickUtils gate, any fragment tagged with MyTicketsFragment's screenName is
        // passed to FragmentStackUtils.removeFragmentByTag before a new instance is added over
        // android.R.id.content under that same tag and back-stack name. Without an
        // AppCompatActivity context the fragment manager is null and both steps are skipped.
        button.setOnClickListener {
            if (!ClickUtils.disableClickTemporarily(button)) {
                return@setOnClickListener
            }
            val appCompatActivity =
                context as? AppCompatActivity
            val fragmentManager = appCompatActivity?.supportFragmentManager
            val myTicketsFragment = MyTicketsFragment()
            if (fragmentManager != null) {
                FragmentStackUtils.removeFragmentByTag(
                    fragmentManager,
                    myTicketsFragment.screenName
                )
            }
            fragmentManager
                ?.beginTransaction()
                ?.addToBackStack(myTicketsFragment.screenName)
                ?.add(
                    android.R.id.content,
                    myTicketsFragment,
                    myTicketsFragment.screenName
                )
                ?.commit()
        }
    }
}
