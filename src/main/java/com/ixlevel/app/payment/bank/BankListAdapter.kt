/*
 * Shows payment portals as a list, inflating one item_bank row per entry. Each bind hands the
 * holder the shared list, the listener and this adapter, so a click can reset the selection across
 * the whole list and redraw it.
 */
package com.ixlevel.app.payment.bank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.repository.model.PortalModel
import com.ixlevel.app.payment.bank.holder.BankViewHolder
import com.ixlevel.app.post.detail.contract.listener.ActionListener

class BankListAdapter(private val context: Context,
                      private val portals: ArrayList<PortalModel>) :
        RecyclerView.Adapter<BankViewHolder>() {

    /**
     * May stay null, in which case clicks still change the selection but nothing is notified; bind
     * reads its current value on each bind.
     */
    private var itemListener: ActionListener? = null

    fun setItemListener(listener: ActionListener) {
        itemListener = listener
    }

    override fun getItemCount(): Int {
        return portals.size
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        holder.bind(portals[position], itemListener, this, portals)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        return BankViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false))
    }
}
