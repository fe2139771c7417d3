/*
 * Builds a ViewPager page in code for each CommentQuestion: a vertical layout with the question
 * text, a character-count row and a multi-line EditText for the answer. Each page view is its own
 * key, so instantiateItem returns it and destroyItem removes it. As the user types, the row shows
 * how many characters remain and the page turns red past the limit, telling the ActionListener
 * onDismiss while over and onConfirm otherwise. The adapter saves no state of its own.
 */
package com.ixlevel.app.comment.questions

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.control.util.FontProvider
import app.control.util.DimensionUtils.dpToPx
import app.control.util.EditTextUtils
import com.ixlevel.app.R
import com.ixlevel.app.repository.model.CommentQuestion

class QuestionPagerAdapter(
    private val context: Context,
    private val questions: ArrayList<CommentQuestion>,
    private val callback: ActionListener
) : PagerAdapter() {

    override fun getCount(): Int = questions.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key that instantiateItem returns is the page layout itself.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position with no question gives a null item, so the page shows empty text and no
        // limit.
        val item = questions.getOrNull(position)
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32))
        linearLayout.gravity = Gravity.NO_GRAVITY

        // ایجاد TextView برای سوال
        val textView = TextView(context).apply {
            text = item?.question ?: ""
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_body_2))
            gravity = Gravity.NO_GRAVITY
            typeface = FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number_bold)
        }
        linearLayout.addView(textView)

        // ایجاد محتوای توضیحی برای حداکثر طول کاراکتر
        val rowLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        val rowLabelLimitTextView = TextView(context).apply {
            // Starts at the full limit; the text watcher below replaces it with the count left.
            text = item?.charLimit?.toString()
            setTextColor(ContextCompat.getColor(context, R.color.darkGray))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_over_line))
            textDirection = View.TEXT_DIRECTION_LTR
            typeface = FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number)
        }
        val rowLabelTitleTextView = TextView(context).apply {
            text = " کاراکتر "
            setTextColor(ContextCompat.getColor(context, R.color.darkGray))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_over_line))
            textDirection = View.TEXT_DIRECTION_LTR
            typeface = FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number)
        }
        rowLayout.addView(rowLabelTitleTextView)
        rowLayout.addView(rowLabelLimitTextView)
        val rowConstraintLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, dpToPx(16), 0, 0)
        }
        linearLayout.addView(rowLayout, rowConstraintLayoutParams)

        // ایجاد EditText
        val editText = EditText(context).apply {
            setBackgroundResource(R.drawable.selector_edit_text)
            hint = item?.placeHolder
            setHintTextColor(ContextCompat.getColor(context, R.color.mediumGray))
            setTextColor(ContextCompat.getColor(context, R.color.black))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_body_1))
            gravity = Gravity.NO_GRAVITY
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            isSingleLine = false
            imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
            maxLines = 50
            minLines = 4
            typeface = FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number)
            setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
            // The tag carries the page index, so a page's answer field can be found with
            // findViewWithTag.
            tag = "commentEdittext_$position"
        }

        linearLayout.addView(editText)


        EditTextUtils.setOnTextChanged(editText) {
            // A missing limit counts as 0, so any text at all is over it. With a limit of 200,
            // typing 215 characters turns the row red and calls onDismiss.
            if (it.length > (item?.charLimit ?: 0)) {
                rowLabelTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.red))
                rowLabelLimitTextView.setTextColor(ContextCompat.getColor(context, R.color.red))
                editText.setBackgroundResource(R.drawable.rectangle_radius_small_white_red)
                // The callback fires on every text change, not only when the text crosses the
                // limit.
                callback.onDismiss()
            } else {
                rowLabelTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.darkGray))
                rowLabelLimitTextView.setTextColor(ContextCompat.getColor(context, R.color.darkGray))
                editText.setBackgroundResource(R.drawable.selector_edit_text)
                callback.onConfirm()
            }
            // Shows the characters left, negative when over: with a limit of 200, typing 215
            // characters shows -15.
            rowLabelLimitTextView.text = (item?.charLimit?.minus(it.length)).toString()
        }
        // Added at index 0 of the container, and the same view is returned as the page key.
        container.addView(linearLayout, 0)
        return linearLayout
    }

    override fun saveState(): Parcelable? {
        // Returning null means the adapter saves nothing, so typed answers are not brought back by
        // it.
        return null
    }

    /**
     * Nothing to restore, which matches saveState.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

}
