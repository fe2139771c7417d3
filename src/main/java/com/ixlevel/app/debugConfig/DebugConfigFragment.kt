/*
 * Lets a developer view and change the API base address kept in the debug configuration of
 * AppConfigCenter. When the view is created, the fragment builds its presenter and passes the five
 * buttons to setClickListeners. It then restores presenter state from the arguments and calls
 * onSetup. onSetup fills the address field from the stored config and registers a text-change
 * callback that writes the field back through setUrl. The preset buttons only replace the field
 * text, so storing the address depends on that callback. The close button pops the back stack
 * behind a temporary click guard.
 */
package com.ixlevel.app.debugConfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.control.util.ClickUtils
import app.control.util.KeyboardUtils
import app.control.util.EditTextUtils
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.ui.base.BaseFragment

class DebugConfigFragment : BaseFragment<DebugConfigPresenter>(),DebugConfigDialogView {
    init {
        // Set in the initializer so the value exists before any lifecycle method runs.
        screenName = "DebugConfigFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, which keeps the address
        // field on screen.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_debug_config, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard as the view goes away, so it does not stay open over the next screen.
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter has to exist before restoreState is called further down.
        presenter = DebugConfigPresenter(this)
        val closeBtn = view.findViewById<AppCompatImageButton>(R.id.closeBtn)
        val testBtn = view.findViewById<Button>(R.id.testBtn)
        val productionBtn = view.findViewById<Button>(R.id.productionBtn)
        val firstLocalBtn = view.findViewById<Button>(R.id.mohammadrezaBtn)
        val secondLocalBtn = view.findViewById<Button>(R.id.anaBtn)
        setClickListeners(closeBtn,testBtn,productionBtn,firstLocalBtn,secondLocalBtn)
        // State is restored before onSetup reads the stored address into the field.
        presenter?.restoreState(arguments)
        onSetup()
    }

    override fun onSetup() {
        val goToProfileTv = requireView().findViewById<TextView>(R.id.titleTv)
        goToProfileTv.text = "تنظیمات دیباگ"
        val addressEdt = requireView().findViewById<EditText>(R.id.addressEdt)
        // If debugConfig() returns null, the safe calls leave the field without a stored address,
        // and later edits are not saved.
        addressEdt.setText(AppConfigCenter.getInstance().debugConfig()?.geturl())
        // Every change writes the whole current text, so the stored URL follows the field,
        // including partial text while typing.
        EditTextUtils.setOnTextChanged(addressEdt) { AppConfigCenter.getInstance().debugConfig()?.setUrl(addressEdt.text.toString());  }
    }

    override fun onClick(view: View) {
        when (view) {
            // Each branch looks its button up again by id and compares it with the clicked view,
            // and the first match wins.
            requireView().findViewById<AppCompatImageButton>(R.id.closeBtn) -> {
               val handledButton = requireView().findViewById<AppCompatImageButton>(R.id.closeBtn)
                // When ClickUtils.disableClickTemporarily returns false, the click is ignored and
                // the back stack is left as is.
                if (!ClickUtils.disableClickTemporarily(handledButton)) return
                    popBackStackIfAny()
            }
            // Preset buttons only overwrite the field, and the stored URL changes through the
            // text-change callback set in onSetup.
            requireView().findViewById<Button>(R.id.testBtn) -> requireView().findViewById<EditText>(R.id.addressEdt).setText("https://staging.example/api/v3/")
            requireView().findViewById<Button>(R.id.productionBtn) -> requireView().findViewById<EditText>(R.id.addressEdt).setText("https://production.example/api/v3/")
            requireView().findViewById<Button>(R.id.mohammadrezaBtn) -> requireView().findViewById<EditText>(R.id.addressEdt).setText("http://203.0.113.12/api/v3/")
            requireView().findViewById<Button>(R.id.anaBtn) -> requireView().findViewById<EditText>(R.id.addressEdt).setText("http://203.0.113.171/api/v3/")
        }
    }
}
