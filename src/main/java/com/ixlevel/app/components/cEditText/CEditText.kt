/*
 * A labelled input field built on ConstraintLayoutMaster: the constructor inflates the c_edit_text
 * layout, then reads styled attributes that configure the inner editText, labelTv, subTextTv and
 * iconRightImgV views. Most view setup goes through CEditTextProperties, which looks up child
 * views by id, while state and the sub-text strings and colors are kept in this class. The state
 * field picks which sub-text, color and background updateSubText shows. setError and setNormal
 * change that state, and any edit of the text returns the field to normal. setVerified and
 * clearIcon drive the right-hand icon apart from state.
 */
package com.ixlevel.app.components.cEditText

import android.content.Context
import android.content.res.Configuration
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.ixlevel.app.ComponentAttrs
import com.ixlevel.app.R
import com.ixlevel.core.component.ConstraintLayoutMaster

import app.control.util.EditTextUtils

import kotlinx.android.synthetic.main.c_edit_text.view.*

class CEditText : ConstraintLayoutMaster {
    // Holds a color resource id, not a resolved color; setHintColor resolves it against the
    // context.
    private var hintColor = R.color.mediumGray
    var subTextColorNormal = 0
    var subTextColorError = 0
    var subTextColorSuccess = 0
    var subTextSuccess: String? = null
    var subTextError: String? = null
    var subTextNormal: String? = null
    // One of the INPUT_TYPE_ constants; 0 or any other value leaves the input type that
    // setInputTypeValue chose.
    var inputTypeCustom = 0
    // One of the STATE_ constants; null or any other value makes updateSubText change nothing.
    var state: Int? = STATE_NORMAL

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(R.layout.c_edit_text)
        setupAttributes(attrs)
    }

    // Runs after setInputTypeValue in setupAttributes, so a matching custom type overrides the
    // input type taken from the attributes; for email it just reassigns the edit text's current
    // input type.
    private fun applyInputType() {
        when (inputTypeCustom) {
            INPUT_TYPE_EMAIL -> editText.inputType = CEditTextProperties.currentInputType(this)
            INPUT_TYPE_PHONE -> {
                // Assigning filters replaces the whole filter array set earlier on the edit text,
                // capping phone input at 11 characters.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                editText.setRawInputType(Configuration.KEYBOARD_12KEY)
            }
            INPUT_TYPE_PASSWORD -> editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            INPUT_TYPE_TEXT_BOX -> {
                editText.setGravity(Gravity.NO_GRAVITY)
                editText.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                editText.setSingleLine(false)
                // Keeps Enter as a plain key in the multi-line box; this replaces the IME options
                // read from attribute index 13.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION)
                editText.maxLines = 6
                editText.setMinLines(4)
            }
        }
    }

    // Success changes only the sub-text and its color, leaving the edit text's background as it
    // was, for example the green one set by setVerified(true).
    private fun updateSubText() {
        when (state) {
            STATE_NORMAL -> {
                subTextTv.text = subTextNormal
                subTextTv.setTextColor(subTextColorNormal)
                editText.setBackgroundResource(R.drawable.selector_edit_text)
            }
            STATE_ERROR -> {
                subTextTv.text = subTextError
                subTextTv.setTextColor(subTextColorError)
                editText.setBackgroundResource(R.drawable.rectangle_radius_small_white_red)
            }
            STATE_SUCCESS -> {
                subTextTv.text = subTextSuccess
                subTextTv.setTextColor(subTextColorSuccess)
            }
        }
    }

    // value must be a color resource id, since it is resolved with ContextCompat.getColor.
    private fun setHintColor(value: Int) {
        hintColor = value
        editText.setHintTextColor(ContextCompat.getColor(context, value))
    }

    private fun setupAttributes(attrs: AttributeSet) {
        // The numbers below are indices into ComponentAttrs.generalAttrs
        val a = context.obtainStyledAttributes(attrs, ComponentAttrs.generalAttrs)
        CEditTextProperties.setEnabled(this, a.getBoolean(0, true))
        CEditTextProperties.setInputText(this, a.getString(8) ?: "")
        CEditTextProperties.setLabelText(this, a.getString(18))
        CEditTextProperties.setGravity(this, a.getInt(5, Gravity.NO_GRAVITY))
        // A missing max length gives 0, which is passed straight to EditTextUtils.setMaxLength.
        CEditTextProperties.setMaxLength(this, a.getInt(11, 0))
        CEditTextProperties.setHint(this, a.getString(9))
        CEditTextProperties.setTextColor(
            this, a.getColor(
                3, ContextCompat.getColor(
                    context, R.color.red
                )
            )
        )
        CEditTextProperties.setLabelColor(
            this, a.getColor(
                19, ContextCompat.getColor(
                    context, R.color.darkGray
                )
            )
        )
        // Index 4 is read as a resource id, falling back to the mediumGray resource already in
        // hintColor.
        setHintColor(a.getResourceId(4, hintColor))
        CEditTextProperties.setInputTypeValue(
            this,
            a.getInt(12, InputType.TYPE_CLASS_TEXT)
        )
        CEditTextProperties.setImeOptions(this, a.getInt(13, EditorInfo.IME_ACTION_DONE))
        // The size is read in pixels and applied in pixels, so the default is 18 px, not 18 sp.
        CEditTextProperties.setTextSize(
            this,
            a.getDimensionPixelSize(1, 18)
        )
        // Each padding setter keeps the other three sides and replaces one; a missing attribute
        // gives 0, so with only index 23 set to 8 the edit text ends with padding (8, 0, 0, 0)
        // whatever the layout gave it.
        CEditTextProperties.setPaddingRight(
            this, a.getDimensionPixelSize(
                24, 0
            )
        )
        CEditTextProperties.setPaddingLeft(
            this, a.getDimensionPixelSize(
                23, 0
            )
        )
        CEditTextProperties.setPaddingTop(
            this, a.getDimensionPixelSize(
                25, 0
            )
        )
        CEditTextProperties.setPaddingBottom(
            this, a.getDimensionPixelSize(
                22, 0
            )
        )
        // A missing state attribute gives STATE_NORMAL.
        state = a.getInt(30, STATE_NORMAL)
        // Read after setInputTypeValue, but only applied by applyInputType once every attribute
        // has been read.
        inputTypeCustom = a.getInt(17, 0)
        subTextNormal = a.getString(35)
        subTextError = a.getString(34)
        subTextSuccess = a.getString(36)
        subTextColorNormal = a.getColor(
            32, ContextCompat
                .getColor(context, R.color.black)
        )

        subTextColorError = a.getColor(
            31, ContextCompat
                .getColor(context, R.color.red)
        )
        subTextColorSuccess = a.getColor(
            33, ContextCompat.getColor(
                context, R.color.green
            )
        )
        // The typed array is recycled before the view updates below, which use only values already
        // copied into fields.
        a.recycle()
        applyInputType()
        updateSubText()
        // Reapplies the text color already set from index 3.
        editText.setTextColor(CEditTextProperties.editTextColor(this))
        // A null label attribute leaves the label text empty, which hides the label.
        val labelText = CEditTextProperties.labelText(this)
        if (labelText.isEmpty()) {
            labelTv.visibility = View.GONE
        } else {
            labelTv.visibility = View.VISIBLE
            labelTv.text = labelText
        }
        // Installed last, so setting the initial text above does not trigger it; after that every
        // text change clears an error back to the normal state.
        EditTextUtils.setOnTextChanged(editText) { setNormal() }
    }

    // The message is stored as subTextError, so setVerified(false) also shows it later.
    fun setError(msg: String?) {
        subTextError = msg
        state = STATE_ERROR
        updateSubText()
    }

    // Restores the stored subTextNormal, its color and the selector background.
    fun setNormal(msg: String? = "") {
        state = STATE_NORMAL
        updateSubText()
    }

    // Does not change state, so the next updateSubText, such as setNormal on the next edit,
    // replaces the sub-text and background but leaves the icon visible.
    fun setVerified(b: Boolean = true) {
        iconRightImgV.visibility = View.VISIBLE
        if (b) {
            iconRightImgV.setImageResource(R.drawable.ic_email_verified)
            editText.setBackgroundResource(R.drawable.rectangle_radius_small_white_green)
            subTextTv.setTextColor(subTextColorSuccess)
            subTextTv.text = subTextSuccess
        } else {
            iconRightImgV.setImageResource(R.drawable.ic_email_not_verified)
            editText.setBackgroundResource(R.drawable.rectangle_radius_small_white_red)
            subTextTv.setTextColor(subTextColorError)
            subTextTv.text = subTextError
        }
    }

    // Hides the icon and resets the sub-text and background that setVerified changed.
    fun clearIcon() {
        iconRightImgV.visibility = View.GONE
        setNormal()
    }

    companion object {
        /**
         * These are the values read from the state attribute at index 30.
         */
        const val STATE_NORMAL = 1
        const val STATE_ERROR = 2
        const val STATE_SUCCESS = 3

        /**
         * Values read from attribute index 17; 0 means no custom type.
         */
        const val INPUT_TYPE_EMAIL = 1
        const val INPUT_TYPE_PHONE = 2
        const val INPUT_TYPE_PASSWORD = 3
        const val INPUT_TYPE_TEXT_BOX = 4
    }
}

/** The text of the field's edit text. */
var CEditText.text: String
    get() = CEditTextProperties.getInputText(this)
    set(value) = CEditTextProperties.setInputText(this, value)

/** Shows the expected input pattern (for example "9 * * * * * * * * *") as the field's hint; "" clears it. */
fun CEditText.setMask(mask: String) {
    CEditTextProperties.setHint(this, mask)
}
