/*
 * Binds a contact's website, Instagram and phone data to three buttons in a list row. Each button
 * is enabled, and its icon tinted, only when that data is present. Each enabled button gets a
 * nested click listener that keeps a reference to the holder, so it can reach the holder's context
 * and button when clicked. Every listener first passes a click throttle, then acts, then records
 * an analytics event. Website and Instagram open their URL only after a confirmation dialog; the
 * phone button dials one number directly or lists several in a dialog.
 */
package com.ixlevel.app.contact.ui

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.fragment.navigation.removeFragmentByTag
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.repository.model.post.Contact
import com.ixlevel.app.repository.model.post.PostQueryType
import app.control.util.ClickUtils
import app.control.util.IntentLauncher

/**
 * The context supplies drawables and colors, and the listeners also use it as the dialog host and
 * to launch intents. Dialogs appear only when it is an AppCompatActivity.
 */
class ContactViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The cast throws if the row layout lacks these ids or they are not AppCompatButtons, so every
     * layout given to this holder must contain all three.
     */
    private val websiteButton = view.findViewById(ViewIds.webSiteBtn) as AppCompatButton
    private val instagramButton = view.findViewById(ViewIds.instagramBtn) as AppCompatButton
    private val phoneButton = view.findViewById(ViewIds.phoneBtn) as AppCompatButton

    /**
     * Must run on every bind, because a recycled row keeps the previous contact's enabled state,
     * listener and icon. Each of the three sections repeats the same order: enable or disable,
     * tint by that state, then set the icon. eventLabel may be null and is passed unchanged to the
     * analytics call.
     */
    fun bindContact(
        contact: Contact,
        postQueryType: PostQueryType?,
        screenName: String,
        eventCategory: String,
        eventLabel: String? = null
    ) {

        //website
        contact.website.let { t ->
            if (!t.isNullOrEmpty()) {
                // A fresh listener is built per bind so it captures this contact's URL and the
                // current analytics values.
                websiteButton?.isEnabled = true
                websiteButton?.setOnClickListener(
                    WebsiteClickListener(
                        t,
                        this,
                        eventCategory,
                        eventLabel,
                        screenName
                    )
                )
            } else {
                // Disabling is what keeps a listener from an earlier binding from firing, since a
                // disabled button handles no clicks.
                websiteButton?.isEnabled = false
            }

            // ic_website
            val websiteDrawable =
                AppCompatResources.getDrawable(context, R.drawable.ic_website)
            // Reads the isEnabled value set just above, so this must stay after it: black when
            // usable, medium gray otherwise. SRC_IN keeps the icon's shape and replaces its
            // colors.
            websiteDrawable?.colorFilter = if (websiteButton?.isEnabled == true) PorterDuffColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.black
                ), PorterDuff.Mode.SRC_IN
            ) else PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.mediumGray),
                PorterDuff.Mode.SRC_IN
            )

            // The third argument puts the icon on the right side at its intrinsic size, replacing
            // whatever compound drawables an earlier bind left.
            websiteButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                websiteDrawable,
                null
            )
        }

        //instagram
        contact.instagram.let { t ->
            if (!t.isNullOrEmpty()) {
                instagramButton?.isEnabled = true
                instagramButton?.setOnClickListener(
                    InstagramClickListener(
                        t,
                        this,
                        eventCategory,
                        eventLabel,
                        screenName
                    )
                )
            } else {
                instagramButton?.isEnabled = false
            }

            // ic_instagram
            val instagramDrawable =
                AppCompatResources.getDrawable(context, R.drawable.ic_instagram)
            // Same rule as the website icon: a new drawable is fetched on every bind and tinted by
            // the enabled state.
            instagramDrawable?.colorFilter = if (instagramButton?.isEnabled == true) PorterDuffColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.black
                ), PorterDuff.Mode.SRC_IN
            ) else PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.mediumGray),
                PorterDuff.Mode.SRC_IN
            )

            instagramButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                instagramDrawable,
                null
            )
        }

        //phone
        contact.phones.let { t ->
            if (!t.isNullOrEmpty()) {
                // Only a non-null, non-empty list gets a listener here, so from this path the
                // listener sees at least one number.
                phoneButton?.isEnabled = true
                phoneButton?.setOnClickListener(
                    PhoneClickListener(t, this, eventCategory, eventLabel, screenName)
                )
            } else {
                phoneButton?.isEnabled = false
            }
            //ic_phone
            val phoneDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_phone)
            phoneDrawable?.colorFilter = if (phoneButton?.isEnabled == true) PorterDuffColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.black
                ), PorterDuff.Mode.SRC_IN
            ) else PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.mediumGray),
                PorterDuff.Mode.SRC_IN
            )

            phoneButton?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                phoneDrawable,
                null
            )
        }

    }


    /**
     * Keeps the holder rather than copies of its fields, so at click time it reads the holder's
     * button for the throttle and the holder's context for the dialog and intent.
     */
    private class WebsiteClickListener(
        private val url: String,
        private val holder: ContactViewHolder,
        private val eventCategory: String,
        private val eventLabel: String?,
        private val screenName: String
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Continues only when the throttle helper returns true; a rejected click skips both
            // the dialog and the analytics event.
            if (!ClickUtils.disableClickTemporarily(holder.websiteButton)) return

            // Non-null only when the context is an AppCompatActivity. With any other context no
            // dialog is shown and the URL never opens, yet the event below is still tracked.
            val fragmentManager = when (holder.context) {
                is AppCompatActivity -> (holder.context as AppCompatActivity)
                else -> null
            }?.supportFragmentManager

            val dialog = DialogGeneralFragment()
            fragmentManager?.apply {
                // Removes a leftover fragment before adding the new one. A fragment that has not
                // been added has no tag, so the fallback string is the tag passed here.
                removeFragmentByTag(dialog.tag ?: "000")
            }

            val dialogData = DialogGeneralModel(
                type = DialogType.NORMAL,
                titleText = "اطلاع\u200cرسانی",
                bodyText = "برای اینکه این صفحه رو ببینی، از نمونه\u200cاپ خارج می\u200cشی. باشه؟",
                yesText = "باشه",
                noText = "بیخیال"
            )

            // The arguments are attached before the show call, so the model is in place when the
            // dialog is created.
            val bundle = Bundle().apply {
                putParcelable("data", dialogData)
            }
            dialog.arguments = bundle

            fragmentManager?.apply {
                dialog.show(this, dialog.tag)
            }
            // Registered on the same instance that was just shown. Only confirmation is handled
            // here.
            dialog.setCallback(object : DialogActionListener {
                override fun onActionConfirmed(action: Action?) {
                    // Opens the stored URL with the holder's context, then dismisses.
                    // dismissAllowingStateLoss avoids an exception if the activity state was
                    // already saved.
                    IntentLauncher.viewUrl(Intent(), holder.context, url)
                    dialog.dismissAllowingStateLoss()
                }
            })

            //analytics
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.AnalyticsKeys.websiteCategoryKey(), eventCategory,
                AnalyticsConstants.AnalyticsKeys.websiteActionKey(), AnalyticsConstants.AnalyticsKeys.typeKey(),
                eventLabel, AnalyticsConstants.AnalyticsKeys.labelKey(),
                screenName, AnalyticsConstants.AnalyticsKeys.screenKey()
            )
        }
    }

    /**
     * Follows the website flow step for step, with its own dialog texts, throttle button and
     * analytics keys. The contact's instagram value is opened as a URL exactly as stored.
     */
    private class InstagramClickListener(
        private val url: String,
        private val holder: ContactViewHolder,
        private val eventCategory: String,
        private val eventLabel: String?,
        private val screenName: String
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (!ClickUtils.disableClickTemporarily(holder.instagramButton)) return

            val fragmentManager = when (holder.context) {
                is AppCompatActivity -> (holder.context as AppCompatActivity)
                else -> null
            }?.supportFragmentManager

            val dialog = DialogGeneralFragment()

            fragmentManager?.apply {
                removeFragmentByTag(dialog.tag ?: "000")
            }

            val dialogData = DialogGeneralModel(
                type = DialogType.NORMAL,
                titleText = "توجه",
                bodyText = "برای اینکه اینستاگرام رو باز کنی باید از اپ خارج بشی. باشه؟",
                yesText = "باشه",
                noText = "منصرف شدم"
            )

            val bundle = Bundle().apply {
                putParcelable("data", dialogData)
            }
            dialog.arguments = bundle

            fragmentManager?.apply {
                dialog.show(this, dialog.tag)
            }
            dialog.setCallback(object : DialogActionListener {
                override fun onActionConfirmed(action: Action?) {
                    IntentLauncher.viewUrl(Intent(), holder.context, url)
                    dialog.dismissAllowingStateLoss()
                }
            })

            //analytics
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.AnalyticsKeys.instagramCategoryKey(), eventCategory,
                AnalyticsConstants.AnalyticsKeys.instagramActionKey(), AnalyticsConstants.AnalyticsKeys.typeKey(),
                eventLabel, AnalyticsConstants.AnalyticsKeys.labelKey(),
                screenName, AnalyticsConstants.AnalyticsKeys.screenKey()
            )
        }
    }

    /**
     * Unlike the other two listeners, it asks for no confirmation when there is one number, and it
     * sets no callback on its list dialog.
     */
    private class PhoneClickListener(
        private val phones: List<String>,
        private val holder: ContactViewHolder,
        private val eventCategory: String,
        private val eventLabel: String?,
        private val screenName: String
    ) : View.OnClickListener {
        /**
         * With one number it dials at once; with more it shows a list dialog. An empty list does
         * neither but still records the event.
         */
        override fun onClick(view: View?) {

            // Same throttle gate as the other listeners; a rejected click also skips analytics.
            if (!ClickUtils.disableClickTemporarily(holder.phoneButton)) return

            //phone number dialer
            //check if count of phone number is 1
            if (phones.size == 1) {
                //show direct dialer
                IntentLauncher.dialNumber(Intent(), holder.context, phones[0])
            } else if (phones.size > 1) {
                // Resolved only in the multi-number branch, because a direct dial needs no
                // fragment manager.
                val fragmentManager = when (holder.context) {
                    is AppCompatActivity -> (holder.context as AppCompatActivity)
                    else -> null
                }?.supportFragmentManager


                val dialog = DialogGeneralFragment()

                fragmentManager?.apply {
                    removeFragmentByTag(dialog.tag ?: "000")
                }

                // Wraps each number in its own one-element list, the row shape the dialog data
                // takes. For example, ["111","222"] becomes [["111"],["222"]].
                val phoneList: ArrayList<ArrayList<String>> = ArrayList()
                phones.forEach {
                    val p = ArrayList<String>()
                    p.add(it)
                    phoneList.add(p)
                }
                // Body and button texts are empty; for the LIST_PHONE type the numbers travel in
                // dataRecyclerView.
                val dialogData = DialogGeneralModel(
                    type = DialogType.LIST_PHONE,
                    titleText = "شماره\u200cهای تماس",
                    bodyText = "",
                    yesText = "",
                    noText = "",
                    dataRecyclerView = phoneList
                )

                val bundle = Bundle().apply {
                    putParcelable("data", dialogData)
                }
                dialog.arguments = bundle

                fragmentManager?.apply {
                    // With no AppCompatActivity host nothing is shown, although the event below is
                    // still tracked.
                    dialog.show(this, dialog.tag)
                }

            }

            //analytics
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.AnalyticsKeys.phoneCategoryKey(), eventCategory,
                AnalyticsConstants.AnalyticsKeys.phoneActionKey(), AnalyticsConstants.AnalyticsKeys.typeKey(),
                eventLabel, AnalyticsConstants.AnalyticsKeys.labelKey(),
                screenName, AnalyticsConstants.AnalyticsKeys.screenKey()
            )
        }

    }
}
