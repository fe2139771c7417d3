package com.ixlevel.app.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.control.util.IntentLauncher
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.master.network.model.Action

/**
 * Shows an update dialog. Its download button opens the latest-version URL.
 */
class UpdateClickListener(private val context : Context) : View.OnClickListener {
    override fun onClick(view: View?) {

        // With any other context there is no fragment manager, and the click does nothing visible.
        val owner = context as? AppCompatActivity

        val fragmentManager = owner?.supportFragmentManager
        val fragment = DialogGeneralFragment()
        if (fragmentManager != null) {
            // Removes an existing dialog under this fragment's tag before showing a new one.
            FragmentStackUtils.removeFragmentByTag(fragmentManager, fragment.screenName)
        }
        val data = DialogGeneralModel(
            DialogType.NORMAL,
            "دانلود نسخه جدید",
            "برای دیدن این پست لازمه که نسخه جدید اپ رو دانلود کنی",
            "دانلود",
            "بعدا آپدیت می\u200cکنم"
        )
        val bundle = Bundle()
        // The fragment receives the model as a parcelable under the key "data".
        bundle.putParcelable("data", data)
        fragment.arguments = bundle
        fragmentManager?.let { fragment.show(it, "dialog") }
        fragment.setCallback(object : DialogActionListener {
            override fun onValueChanged(value: Any?) {
                super.onValueChanged(value)
            }

            override fun onActionDismissed(action: Action?) {
                super.onActionDismissed(action)
            }

            // Only "Download" opens the update URL ("later", back and close just dismiss). It uses the
            // server config value when present, otherwise the fixed fallback.
            override fun onActionConfirmed(action: Action?) {
                val intent = Intent()
                IntentLauncher.viewUrl(
                    intent,
                    context,
                    AppConfigCenter.getInstance().serverConfig()?.updateModel?.latestURL ?: "https://update.example/app"
                )
                fragment.dismissAllowingStateLoss()
            }
        })
    }
}
