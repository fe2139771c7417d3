/*
 * Shows one Information entry as a cell: a tinted icon on a polygon background, text, optional
 * accessibility badges and an info button. The constructor inflates the layout once.
 * bindInformation first resets every optional view, then fills the cell by the entry's type, so
 * the same cell can be rebound to another entry. When the entry has pop items, tapping the main
 * layout opens a list dialog through showInfoDialog. For TRANSPORT and HOURS entries, that tap
 * also sends an analytics event built from the caller's action and category.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.information

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.repository.model.post.Information
import com.ixlevel.app.repository.model.post.PostInfoType
import com.ixlevel.core.component.ConstraintLayoutMaster

import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.HtmlUtils
import app.control.util.ImageTinter
import app.control.util.StringUtils

class CInformationCell(context: Context, attrs: AttributeSet?) : ConstraintLayoutMaster(context, attrs) {

    init{
        // The 64dp value is converted to pixels for the screen density before it is passed to
        // inflateLayout.
        this.inflateLayout(R.layout.c_information , DimensionUtils.dpToPx(64))
        // polygon background behind the icon
        val iconImgV = this.findViewById<ImageView>(ViewIds.iconImgV)
        iconImgV.background = ContextCompat.getDrawable(context, R.drawable.ic_polygon_2)
    }

    /**
     * If the context is not an AppCompatActivity, the fragment manager is null and no dialog is
     * shown. Removing any fragment with the same tag first keeps repeated taps from stacking
     * copies.
     */
    private fun showInfoDialog(information : Information) {
        val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
        val fragment = DialogGeneralFragment()
        if (fragmentManager != null) {
            // Any earlier dialog was shown with the tag "dialog", so that is the key passed here.
            FragmentStackUtils.removeFragmentByTag(fragmentManager, "dialog")
        }

        // Builds a LIST dialog from the entry's title and pop items. isTransportInformation is
        // true only for TRANSPORT entries.
        val generalDialogModel = DialogGeneralModel(
                DialogType.LIST,
                information.title,
                "",
                "",
                "",
                dataRecyclerView = information.pop,
                isTransportInformation = information.type == PostInfoType.TRANSPORT
        )
        // The model is parcelled into the fragment's arguments under "data" before show is called.
        val args = Bundle()
        args.putParcelable("data", generalDialogModel)
        fragment.arguments = args
        if (fragmentManager != null) {
            fragment.show(fragmentManager, "dialog")
        }
    }

    /**
     * eventAction and eventCategory are not used while binding. They are captured only for the
     * analytics event sent on tap.
     */
    fun bindInformation(information: Information, eventAction: String, eventCategory: String) {
        val childImageView = this.findViewById<ImageView>(ViewIds.childImageView)
        val elderImageView = this.findViewById<ImageView>(ViewIds.elderImageView)
        val disabledImageView = this.findViewById<ImageView>(ViewIds.disabledImageView)

        // The badges and the info button start hidden on every bind, so a reused cell never keeps
        // them from an earlier entry.
        childImageView.visibility = View.GONE
        elderImageView.visibility = View.GONE
        disabledImageView.visibility = View.GONE

        val infoBtn = this.findViewById<ImageButton>(ViewIds.infoBtn)
        infoBtn.visibility = View.GONE

        when(information.type){
            PostInfoType.ACCESSIBILITY -> {
                // Each marker sets its badge, and every occurrence of it is removed. For example,
                // "CHILD ELDER steps" shows the child and elder badges and displays "steps" after
                // the trim. Null text leaves all badges hidden.
                var infoText = information.text

                if(infoText != null && infoText.contains("CHILD")){
                    childImageView.visibility = View.VISIBLE
                    infoText = infoText.replace("CHILD" ,"")
                }else{
                    childImageView.visibility = View.GONE
                }

                if(infoText != null && infoText.contains("ELDER")){
                    elderImageView.visibility = View.VISIBLE
                    infoText = infoText.replace("ELDER" ,"")
                }else{
                    elderImageView.visibility = View.GONE
                }

                if(infoText != null && infoText.contains("DISABLED")){
                    disabledImageView.visibility = View.VISIBLE
                    infoText = infoText.replace("DISABLED" ,"")
                }else{
                    disabledImageView.visibility = View.GONE
                }

                val textTV = this.findViewById<TextView>(ViewIds.textTv)
                textTV.text = infoText?.trim()
            }
            else ->{
                val textTV = this.findViewById<TextView>(ViewIds.textTv)
                // Newlines become <br> before HTML parsing, since HTML collapses plain newlines.
                // "Mon\nTue" therefore shows on two lines.
                textTV.text = HtmlUtils.fromHtml(information.toPlainText().replace("\n" ,"<br>"))
            }
        }
        
        val iconImageView = this.findViewById<AppCompatImageView>(ViewIds.iconImgV)
        // The icon is tinted white. A null type passes a null icon.
        ImageTinter.applyTintedPlaceholder(iconImageView ,
                information.type?.icon(),
                ContextCompat.getColor(context , R.color.white))

        // The old listener is cleared first, so a reused cell without pop items does not keep the
        // previous entry's click handler.
        this.findViewById<RelativeLayout>(ViewIds.mainLayout).setOnClickListener(null)
        if (!information.pop.isNullOrEmpty()){
            infoBtn.visibility = View.VISIBLE
            val textTv = this.findViewById<TextView>(ViewIds.textTv)
            val iconImgV = this.findViewById<ImageView>(ViewIds.iconImgV)
            // The left padding is the icon's current width plus 8dp. For example, a 120px icon at
            // density 2 gives 136px.
            textTv.setPadding(iconImgV.width + DimensionUtils.dpToPx(8) ,0 ,0 ,0)

            this.findViewById<RelativeLayout>(ViewIds.mainLayout).setOnClickListener {
                // When disableClickTemporarily returns false, the tap is dropped, so rapid repeat
                // taps do not reopen the dialog or send duplicate events.
                if (!ClickUtils.disableClickTemporarily(this.findViewById<RelativeLayout>(ViewIds.mainLayout)))
                    return@setOnClickListener
                showInfoDialog(information)

                // Only TRANSPORT and HOURS send an event. Both use the same label and note and
                // differ only in sender key and action. Other types just open the dialog.
                when(information.type){
                    PostInfoType.TRANSPORT -> {
                        val senderKey = AnalyticsKeys.transportSenderKey()
                        val action = AnalyticsKeys.transportAction()
                        val label = AnalyticsKeys.informationLabel()
                        val eventAction =  eventAction
                        val eventCategory = eventCategory
                        val note = AnalyticsKeys.eventNote()
                        AnalyticsTracker.trackEvent(senderKey ,eventCategory , action  ,null ,null , label , eventAction , note)
                    }

                    PostInfoType.HOURS -> {
                        val senderKey = AnalyticsKeys.hoursSenderKey()
                        val action = AnalyticsKeys.hoursAction()
                        val label = AnalyticsKeys.informationLabel()
                        val eventAction =  eventAction
                        val eventCategory = eventCategory
                        val note = AnalyticsKeys.eventNote()
                        AnalyticsTracker.trackEvent(senderKey ,eventCategory , action  ,null ,null , label , eventAction , note)

                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Null text gives an empty string; any other text goes through StringUtils.formatText.
     */
    private fun Information.toPlainText(): String {
        val infoText = text ?: return ""
        return StringUtils.formatText(infoText)
    }

}
