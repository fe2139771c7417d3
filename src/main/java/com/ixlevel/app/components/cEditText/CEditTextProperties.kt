/*
 * Helpers that reach into a CEditText's inflated children by id, ViewIds.editText and
 * ViewIds.labelTv, to read or set one property at a time. Setters that use a safe call do nothing
 * when the child isn't found, while setLabelText, setInputText, currentInputType and the
 * TYPE_CLASS_NUMBER branch of setInputTypeValue dereference directly and throw instead. CEditText
 * calls them from setupAttributes in a fixed order, and each padding setter reads back the padding
 * already applied.
 */
package com.ixlevel.app.components.cEditText

import android.text.InputType
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView

import com.ixlevel.app.ViewIds

import app.control.util.EditTextUtils

object CEditTextProperties {
    fun setEnabled(cEditText: CEditText, value: Boolean) {
        cEditText.findViewById<EditText>(ViewIds.editText)?.isEnabled = value
    }

    /**
     * A label set to null reads back as an empty string, which CEditText uses to hide the label.
     */
    fun labelText(cEditText: CEditText): String{
      return  cEditText.findViewById<TextView>(ViewIds.labelTv)?.text.toString()
    }

    fun getInputText(cEditText: CEditText): String{
        return  cEditText.findViewById<EditText>(ViewIds.editText)?.text.toString()
    }

    /**
     * Throws NullPointerException when the edit text isn't found, rather than returning a default
     * color.
     */
    fun editTextColor(cEditText: CEditText): Int{
        return  cEditText.findViewById<EditText>(ViewIds.editText)?.currentTextColor
            ?: throw NullPointerException()
    }

    fun setMaxLength(cEditText: CEditText,value: Int){
        EditTextUtils.setMaxLength(cEditText.findViewById<EditText>(ViewIds.editText), value)
    }

    /**
     * Reads the current left, top and right padding and replaces only the bottom, so the four
     * padding setters can run in any order without undoing each other.
     */
    fun setPaddingBottom(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.setPadding(cEditText.findViewById<EditText>(
            ViewIds.editText).paddingLeft,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingTop,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingRight,value)
    }

    fun setPaddingLeft(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.setPadding(value,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingTop,cEditText.findViewById<EditText>(ViewIds.editText).paddingRight,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingBottom)
    }

    fun setPaddingRight(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.setPadding(cEditText.findViewById<EditText>(
            ViewIds.editText).paddingLeft,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingTop,value,cEditText.findViewById<EditText>(ViewIds.editText).
            paddingBottom)
    }

    fun setPaddingTop(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.setPadding(cEditText.findViewById<EditText>(ViewIds.editText).
            paddingLeft,value,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingRight,cEditText.findViewById<EditText>(
            ViewIds.editText).paddingBottom)
    }

    fun setTextColor(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.setTextColor(value)
    }

    /**
     * value is taken as raw pixels; CEditText passes a dimension already converted to pixels.
     */
    fun setTextSize(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,value.toFloat())
    }

    fun setHint(cEditText: CEditText, value: String?) {
        cEditText.findViewById<EditText>(ViewIds.editText)?.hint = value
    }

    fun setLabelText(cEditText: CEditText, value: String?) {
        cEditText.findViewById<TextView>(ViewIds.labelTv).text = value
    }

    fun setInputText(cEditText: CEditText,value: String?){
        cEditText.findViewById<EditText>(ViewIds.editText).setText(value)
    }

    fun setLabelColor(cEditText: CEditText, value: Int) {
        cEditText.findViewById<TextView>(ViewIds.labelTv)?.setTextColor(value)
    }

    fun setGravity(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.gravity = value
    }

    /**
     * No safe call, so this throws if the edit text isn't found.
     */
    fun currentInputType(cEditText: CEditText): Int {
        return cEditText.findViewById<EditText>(ViewIds.editText).inputType
    }

    fun setImeOptions(cEditText: CEditText,value: Int){
        cEditText.findViewById<EditText>(ViewIds.editText)?.imeOptions = value
    }

    /**
     * TYPE_CLASS_NUMBER becomes a raw TYPE_CLASS_PHONE input type, which switches the keyboard
     * without changing the edit text's other state, such as its key listener; any other value is
     * set as the full input type.
     */
    fun setInputTypeValue(cEditText :CEditText,value: Int){
        if (value == InputType.TYPE_CLASS_NUMBER) cEditText.findViewById<EditText>(ViewIds.editText).setRawInputType(InputType.TYPE_CLASS_PHONE)
        else cEditText.findViewById<EditText>(ViewIds.editText)?.inputType = value
    }
}
