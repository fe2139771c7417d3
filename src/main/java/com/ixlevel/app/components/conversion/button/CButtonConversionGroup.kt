/*
 * Builds a vertical, centred column of conversation choices from a list of element models. setup
 * removes earlier children and adds an optional caption. For each BUTTON or CARD element it then
 * creates a view, binds it with its list index and the shared canSelect flag, and gives it a click
 * listener. The listener holds this group, the full model list and the enabled and
 * minimum-selection settings. Every element, including those of other types, also gets a reveal
 * task posted 2000 ms later on the calling thread's looper, with the same delay for all.
 */
package com.ixlevel.app.components.conversion.button

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.ixlevel.app.R
import com.ixlevel.app.repository.model.conversatin.ConversationAction
import com.ixlevel.app.repository.model.conversatin.ElementModel
import com.ixlevel.app.repository.model.conversatin.ConversationComponent
import com.ixlevel.app.ui.conversation.listener.ConversationListener
import app.control.util.FontProvider
import app.control.util.FloatDimensionUtils
import app.control.util.DimensionUtils

class CButtonConversionGroup(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private var title: String? = null
    private var text: String? = ""
    private var elements: ArrayList<ElementModel>? = arrayListOf()
    private var enabledFlag: Boolean? = false
    private var selectedModels = arrayListOf<ElementModel>()
    private var pendingModels = arrayListOf<ElementModel>()
    var listenerCustom: ConversationListener? = null
    var minSelect: Int? = 0
    var maxSelect: Int? = 0
    private var hasTitle: Boolean = true
    private var itemSpacing =
        FloatDimensionUtils.dpToPx(45f)
    private val animationDuration = 1000L
    private val interpolator =
        PathInterpolatorCompat.create(0.165f, 0.84f, 0.44f, 1f)

    init {
        orientation = VERTICAL
        // Lets child views draw outside this layout's bounds instead of being clipped at its
        // edges.
        clipChildren = false
        setGravity(Gravity.CENTER)
    }

    fun setup(
        title: String?,
        text: String?,
        elements: ArrayList<ElementModel>?,
        canSelect: Boolean?,
        enabledFlag: Boolean?,
        minSelect: Int?,
        maxSelect: Int?
    ) {
        // Removing children first lets setup be called again for a new element list; without it,
        // views from earlier calls would stay and stack up.
        removeAllViews()
        selectedModels = arrayListOf()
        pendingModels = arrayListOf()
        this.title = title
        this.text = text
        this.elements = elements
        this.enabledFlag = enabledFlag
        this.minSelect = minSelect
        this.maxSelect = maxSelect
        // The caption is driven by text, not title: null or empty text adds no caption, and title
        // is only stored.
        this.hasTitle = this.text?.isNotEmpty() == true
        if (hasTitle) {
            val titleTextView = TextView(context)
            titleTextView.text = text
            titleTextView.textSize = 11f
            titleTextView.typeface = FontProvider.getTypeface(R.font.iran_sans)
            // Padding values here and on the element views are raw pixels, unlike the dp-converted
            // sizes.
            titleTextView.setPadding(4, 4, 4, 8)
            titleTextView.gravity = 0
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.mediumGray))
            addView(titleTextView)
            // Layout params exist only after addView, which is why the width is set after adding;
            // requestLayout then applies the 230 dp width.
            titleTextView.layoutParams.width =
                DimensionUtils.dpToPx(230)
            titleTextView.requestLayout()
        }
        this.elements?.let { models ->
            models.forEachIndexed { index, elementModel ->
                if (elementModel.type == ConversationComponent.BUTTON) {
                    val button = ButtonElementView(context, null)
                    addView(button)
                    button.setPadding(0, 8, 0, 8)
                    button.layoutParams.height =
                        DimensionUtils.dpToPx(58)
                    button.bind(index, elementModel, canSelect)
                    // Only an explicit false disables, and only for CONTINUE buttons; a null
                    // enabledFlag leaves every button enabled here.
                    if (enabledFlag == false && elementModel.action == ConversationAction.CONTINUE) {
                        button.setEnableOrDisAble(false)
                    }
                    // The listener gets the whole model list rather than just this element, along
                    // with the same selection settings.
                    button.listenerCustom = ButtonClickListener(
                        this,
                        models,
                        canSelect,
                        enabledFlag,
                        minSelect
                    )
                } else if (elementModel.type == ConversationComponent.CARD) {
                    // Elements of any other type get no view, so a bound index is the position in
                    // the model list, not the child position; a caption also shifts child
                    // positions by one.
                    val card = CardElementView(context, null)
                    addView(card)
                    card.setPadding(0, 0, 0, 8)
                    card.layoutParams.height =
                        DimensionUtils.dpToPx(76)
                    card.bind(index, elementModel, canSelect)
                    card.listenerCustom = CardClickListener(
                        this,
                        models,
                        canSelect,
                        enabledFlag,
                        minSelect
                    )
                }

                // Reveal each element after a delay
                Handler().postDelayed(
                    RevealRunnable(
                        index,
                        this,
                        models,
                        canSelect,
                        enabledFlag,
                        minSelect
                    ), 2000
                )
                // Runs once per element but only sets this group's own height to wrap content;
                // while the group has no layout params, the safe call skips it.
                layoutParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object
}
