/*
 * A single row view for one Information item: an icon, a text label, and an optional info button
 * and ticket button. bind first hides every optional part, then turns parts back on from the
 * item's type and data, and picks which click listener the row or the ticket button gets.
 * Accessibility text is turned into up to three icons plus a plain label. Other types are
 * formatted into HTML with bold and colored substrings. Every view is fetched through
 * findCachedView, which keeps each looked-up view in a map, and showInfoDialog builds a list
 * dialog from the item's pop data.
 */
package com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.information

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.core.component.ConstraintLayoutMaster
import app.control.util.DimensionUtils
import app.control.util.HtmlUtils
import app.control.util.ImageTinter
import app.control.util.StringUtils
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.repository.model.post.Information
import com.ixlevel.app.repository.model.post.InformationType

@SuppressLint("SetTextI18n", "ViewConstructor")
class CInformationCell @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayoutMaster(context, attrs){

    /**
     * The polygon background is set once here, and bind never changes it, so it stays the same
     * across rebinds.
     */
    init {
        inflateLayout(R.layout.c_information, DimensionUtils.dpToPx(64))
        (findCachedView(ViewIds.iconImgV) as AppCompatImageView).background = ContextCompat.getDrawable(context, R.drawable.ic_polygon_2)
    }

    /**
     * Each optional view is hidden first so that a reused cell does not keep icons or buttons from
     * an earlier item.
     */
    fun bind(information: Information, postId: String, usedInPageAnalytics: String) {
        (findCachedView(ViewIds.childImageView) as AppCompatImageView).visibility = View.GONE
        (findCachedView(ViewIds.elderImageView) as AppCompatImageView).visibility = View.GONE
        (findCachedView(ViewIds.disabledImageView) as AppCompatImageView).visibility = View.GONE
        val infoBtn: AppCompatImageButton = findCachedView(ViewIds.infoBtn) as AppCompatImageButton
        infoBtn.visibility = View.GONE
        val ticketBuyBtn: AppCompatButton = findCachedView(ViewIds.ticketBuyBtn) as AppCompatButton
        ticketBuyBtn.visibility = View.GONE

        val informationType = information.type
        // Other types go through formatText and HTML, with newlines turned into <br> so that line
        // breaks survive the HTML parsing.
        if (informationType == InformationType.ACCESSIBILITY)
        {
            // The text carries marker words that are shown as icons and stripped from the label
            var accessibility = information.text

            // Each marker is case-sensitive and every occurrence is removed, so "CHILD ELDER Free
            // entry" shows the child and elder icons and the label "Free entry" after trim. Null
            // text leaves all three icons hidden and the label empty.
            if (accessibility?.contains("CHILD") == true) {
                (findCachedView(ViewIds.childImageView) as AppCompatImageView).visibility = View.VISIBLE
                accessibility = accessibility.replace("CHILD", "")
            }else {
                (findCachedView(ViewIds.childImageView) as AppCompatImageView).visibility = View.GONE
            }

            if (accessibility?.contains("ELDER") == true) {
                (findCachedView(ViewIds.elderImageView) as AppCompatImageView).visibility = View.VISIBLE
                accessibility = accessibility.replace("ELDER", "")
            }else {
                (findCachedView(ViewIds.elderImageView) as AppCompatImageView).visibility = View.GONE
            }

            if (accessibility?.contains("DISABLED") == true) {
                (findCachedView(ViewIds.disabledImageView) as AppCompatImageView).visibility = View.VISIBLE
                accessibility = accessibility.replace("DISABLED", "")
            }else {
                (findCachedView(ViewIds.disabledImageView) as AppCompatImageView).visibility = View.GONE
            }
            (findCachedView(ViewIds.textTv) as AppCompatTextView).text = accessibility?.trim()
        }else {
            (findCachedView(ViewIds.textTv) as AppCompatTextView).text = HtmlUtils.fromHtml(formatText(information).replace("\n", "<br>"))
        }

        // The icon comes from the type, so a null type passes a null icon.
        ImageTinter.applyTintedPlaceholder(findCachedView(ViewIds.iconImgV) as AppCompatImageView, informationType?.icon(), ContextCompat.getColor(context, R.color.white))

        (findCachedView(ViewIds.mainLayout) as RelativeLayout).setOnClickListener(null)
        // The row's listener was cleared just above, so an item without pop data leaves the row
        // unclickable. The padding uses the icon's current width, which is 0 before the first
        // layout pass.
        if (!information.pop.isNullOrEmpty()) {
            infoBtn.visibility = View.VISIBLE
            (findCachedView(ViewIds.textTv) as AppCompatTextView).setPadding((findCachedView(ViewIds.iconImgV) as AppCompatImageView).width + DimensionUtils.dpToPx(8), 0, 0, 0)
            (findCachedView(ViewIds.mainLayout) as RelativeLayout).setOnClickListener(InfoClickListener(this, information, usedInPageAnalytics, postId))
        }

        when(information.type){
            InformationType.TICKET -> {
                // The button needs a non-null, non-empty link. A null isExpired counts as not
                // expired, so the button stays enabled. This padding of 136dp replaces the info
                // padding set above.
                if (information.ticket?.link != null && information.ticket?.link != "") {
                    ticketBuyBtn.visibility = View.VISIBLE
                    ticketBuyBtn.isEnabled = if(information.isExpired == true) false else true
                    (findCachedView(ViewIds.textTv) as AppCompatTextView).setPadding(DimensionUtils.dpToPx(120) + DimensionUtils.dpToPx(16), 0, 0, 0)
                    (findCachedView(ViewIds.ticketBuyBtn) as AppCompatButton).setOnClickListener(TicketClickListener(this, information, usedInPageAnalytics, postId))
                }
            }

            // mainLayout is the same view that the info listener uses, so for a PLACE item with
            // pop data this listener replaces it while the info button stays visible.
            InformationType.PLACE -> {
                (findCachedView(ViewIds.mainLayout) as RelativeLayout).setOnClickListener(PlaceClickListener(this, information, usedInPageAnalytics, postId))
            }

            else -> {}
        }
    }

    /**
     * Null text gives "". Bold wrapping runs before coloring, so color matches are searched in
     * text that already holds bold markup.
     */
    private fun formatText(it: Information): String {
        if ((it.text == null)) return ""

        var txt = StringUtils.formatText(it.text!!)

        if (it.attributes == null) return txt

        if (it.attributes!!.bold != null) {
            it.attributes!!.bold!!.forEach {
                txt = txt.replace(it, HtmlUtils.bold(it))
            }
        }

        if(it.attributes!!.color != null) {
            it.attributes!!.color!!.sorted().reversed().forEach {
                txt = txt.replace(it, HtmlUtils.toColorHtml(it, "#38C4EE"))
            }
        }

        return txt
    }

    companion object {
        @JvmStatic
        fun showDialogFor(cell: CInformationCell, item: Information) {
            cell.showInfoDialog(item)
        }

    }

    private fun showInfoDialog(information: Information){

        // If the context is not an AppCompatActivity, there is no fragment manager and no dialog
        // is shown.
        val activity = context as? AppCompatActivity
        var fragmentManage: FragmentManager? = null
        if (activity != null) {
            fragmentManage = activity.supportFragmentManager
        }
        val dialogAlert = DialogGeneralFragment()
        fragmentManage?.let {
            // Any fragment tagged with this dialog's screenName is removed before a new one is
            // shown.
            FragmentStackUtils.removeFragmentByTag(it, dialogAlert.screenName)
        }

        // The pop list becomes the dialog's list data, and TRANSPORT items are flagged.
        val dialog = DialogGeneralModel(
            DialogType.LIST,
            information.title,
            "",
            "",
            "",
            dataRecyclerView = information.pop,
            isTransportInformation = information.type == InformationType.TRANSPORT
        )

        val bundle = Bundle()
        // The model is passed to the dialog as a Parcelable under the key "data".
        bundle.putParcelable("data", dialog)
        dialogAlert.arguments = bundle
        fragmentManage?.let { dialogAlert.show(it, "dialog") }

    }

    // Views looked up by id, kept so repeated lookups skip findViewById
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The map is created on first use. A null lookup result is not stored, so a missing id is
     * searched again on every call, and the map is never cleared.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache?.get(id) ?: findViewById<View?>(id)?.apply { viewCache?.set(id, this) }
    }
}
