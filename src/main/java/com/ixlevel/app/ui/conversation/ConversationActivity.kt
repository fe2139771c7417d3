/*
 * Runs a chat-style intro screen: a list stacked from the bottom shows conversation rows one after
 * another, while a logo above it moves and shrinks and a header fades in as the list scrolls.
 * onCreate sets the layout and presenter and then calls setupViews, which seeds two placeholder
 * rows and asks the presenter for the conversation. onConversationReceived writes the first
 * received item into the loading row and keeps the rest in fetchedModels. showNextItem then
 * appends those one at a time. updateHeaderAnimation reads logoTopY, which is captured at first
 * layout, and the shared layoutManager.
 */
package com.ixlevel.app.ui.conversation

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.util.DebugLog
import app.control.util.ScreenUtils
import com.ixlevel.app.R
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.components.conversion.ixlevel.CConversionIxlevel
import com.ixlevel.app.repository.model.conversatin.ConversationAction
import com.ixlevel.app.repository.model.conversatin.ConversationServerRequestModel
import com.ixlevel.app.ui.conversation.adapter.ConversationAdapter
import com.ixlevel.app.ui.conversation.model.ConversationItem
import com.ixlevel.app.ui.conversation.model.ConversationType
import com.ixlevel.app.ui.login.MessageView
import com.ixlevel.app.ui.main.MainActivityRoot
import kotlinx.android.synthetic.main.activity_conversion.*

class ConversationActivity : BaseActivity<ConversationPresenter>(), MessageView {

    // Assigned only in setupViews, so any use before that throws
    // UninitializedPropertyAccessException.
    private lateinit var conversionAdapter : ConversationAdapter
    // Last measured vertical scroll offset in pixels, updated only while row 0 is visible.
    private var scrollOffset = 0f
    // Resting y of the logo from the first layout pass, and the base of the header math; it is 0
    // until that pass runs.
    var logoTopY : Float = 0f
    // Rows given to the adapter; every add here is paired with a notify or rebind call.
    private var conversionModels = arrayListOf<ConversationItem>()
    // Received items not yet shown, taken from the front by showNextItem.
    private var fetchedModels = arrayListOf<ConversationItem>()

    private val layoutManager : LinearLayoutManager = LinearLayoutManager(getContext2())

    fun setupViews() {

        // The listener removes itself after its first call, so logoTopY keeps the first laid-out y
        // and later logo moves never overwrite it.
        logoImgV.viewTreeObserver.addOnGlobalLayoutListener(object  : ViewTreeObserver.OnGlobalLayoutListener{

            override fun onGlobalLayout() {
                logoTopY = logoImgV.y
                logoImgV.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Keeps up to 100 off-screen rows, so scrolling back shows them without binding them
        // again.
        recyclerView.setItemViewCacheSize(100)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        // Content is anchored to the bottom, like a chat.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        conversionAdapter = ConversationAdapter(conversionModels,applicationContext)
        recyclerView.adapter = conversionAdapter
        // Row 0 is an empty spacer and row 1 is the loading row (delay -1) that
        // onConversationReceived fills as the last row.
        conversionModels.add(ConversationItem(ConversationType.TYPE_CONVERSION_IXLEVEL_EMPTY,"0",ConversationAction.NON,0L))
        conversionModels.add(ConversationItem(ConversationType.TYPE_CONVERSION_IXLEVEL_LOADING_AND_TEXT,"1",ConversationAction.NON,-1L))
        // presenter is set in onCreate before this runs; if it were null, no fetch would happen.
        presenter?.fetchConversation(ConversationServerRequestModel())

        conversionAdapter.setCallback(ConversationItemCallback(this))
        recyclerView.addOnScrollListener(ScrollListener(this))

    }

    // Moves and shrinks the logo while scrolling and fades in the header near the end of the scroll range
    fun updateHeaderAnimation() {
        // The offset is measured only while the spacer row 0 is on screen; otherwise the logo is
        // pinned at the top and the header is fully shown.
        if(layoutManager.findFirstVisibleItemPosition() == 0){
            scrollOffset = recyclerView?.computeVerticalScrollOffset()!!.toFloat()

            if(scrollOffset > ScreenUtils.getScreenHeight(this)/2){

                // With screen height 2000 and logoTopY 300, an offset of 1200 gives finY
                // 300-200=100 and scale 100/3/300+0.666≈0.78. The scale runs from about 1 at
                // finY=logoTopY down to about 0.67 at finY=0.
                val finY = logoTopY - (scrollOffset - ScreenUtils.getScreenHeight(this)/2)
                val scale = finY.div(3).div(logoTopY).plus(0.666f)
                if (finY > 0){
                    logoImgV.y = finY
                    logoImgV.scaleX = scale
                    logoImgV.scaleY = scale
                }else
                    logoImgV.y = 0f

                val fadeStart = ScreenUtils.getScreenHeight(this) * 0.8f
                val fadeEnd = ScreenUtils.getScreenHeight(this) * 0.9f
                // With height 2000, the fade spans offsets 1600–1800; an offset of 1700 gives
                // distance 100, range 200, alpha 0.5.
                if (scrollOffset >= fadeStart && scrollOffset <= fadeEnd) {
                    val distance = ScreenUtils.getScreenHeight(this) * 0.9f - scrollOffset
                    val range = ScreenUtils.getScreenHeight(this) * 0.9f - ScreenUtils.getScreenHeight(this) * 0.8f
                    val alpha = 1.0f - distance / range
                    DebugLog.logInfo("-------------------<><><><$alpha")
                    headerBackground.alpha = alpha
                    headerShadow.alpha = alpha
                } else {
                    val edgeAlpha = if (scrollOffset > fadeEnd) 1.0f else 0f
                    headerBackground.alpha = edgeAlpha
                    headerShadow.alpha = edgeAlpha
                }
            }else{
                logoImgV.y = logoTopY
                logoImgV.scaleX = 1.0f
                logoImgV.scaleY = 1.0f
                headerBackground.alpha = 0f
                headerShadow.alpha = 0f
            }
        }else{
            logoImgV.y = 0f
            headerBackground.alpha = 1.0f
            headerShadow.alpha = 1.0f
        }
    }

    // Animates values 0..400 over 1000 ms. this@ConversationActivity is needed because inside
    // apply, this is the animator.
    fun startSmoothScroll() {
        val vaSmoothScroll = ValueAnimator.ofInt(0, 400)
        vaSmoothScroll.apply {
            duration = 1000
            addUpdateListener(SmoothScrollListener(this@ConversationActivity))
            start()
        }
    }

    override fun onClick(view: View) {
        // finish() removes this screen, so Back from the main screen does not come back here.
        if (view == skipBtn){
            startActivity(Intent(this,MainActivityRoot::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setupViews, because the synthetic view properties need the
        // inflated layout.
        setContentView(R.layout.activity_conversion)

        presenter = ConversationPresenter(this)

        setClickListeners(skipBtn)
        setupViews()
    }

    // Shows the first received item in the loading item and keeps the rest for showNextItem
    override fun onConversationReceived(data: ArrayList<ConversationItem>) {
        // Expects data to be non-empty; before the list is laid out the row binds later. The first received
        // item goes into the loading item.
        val lastItem = conversionModels[conversionModels.lastIndex]
        lastItem.finalText = data[0].text
        lastItem.currentText = data[0].text
        lastItem.singleLine = data[0].singleLine
        lastItem.textWidth = data[0].textWidth
        lastItem.textHeight = data[0].textHeight
        // The delay is set before showText so the rebind sees it.
        lastItem.delay = 500L
        showText(conversionModels.lastIndex)
        // After removal, fetchedModels holds only the items not yet shown.
        data.removeAt(0)
        fetchedModels = data
    }

    // Binds the item again in its row, where the typing dots are, so its text shows there
    private fun showText(position: Int) {
        // This returns null when the row is not laid out; then notifyItemChanged rebinds the row
        // when it is.
        val view = layoutManager.findViewByPosition(position)
        val ixlevel = view?.findViewById<CConversionIxlevel>(R.id.cConversionIxlevel)
        if (ixlevel != null) conversionAdapter.bindItem(conversionModels[position], ixlevel, position) else conversionAdapter.notifyItemChanged(position)
    }

    // Once the last item has shown, adds the next kept one as a loading item and shows its text after its own delay
    fun showNextItem(position: Int) {
        // Only the current last row may trigger this. With lastIndex 2, a call for position 1
        // returns, so repeated calls for older rows add nothing.
        if (position != conversionModels.lastIndex || fetchedModels.isEmpty()) return
        val next = fetchedModels.removeAt(0)
        val delay = next.delay
        // The item sits as a pending row with delay -1; its real delay is restored just before
        // showText.
        next.delay = -1L
        conversionModels.add(next)
        conversionAdapter.notifyItemInserted(conversionModels.lastIndex)
        recyclerView.postDelayed({
            next.delay = delay
            // The position is looked up when the callback runs instead of being captured earlier.
            showText(conversionModels.indexOf(next))
        }, delay)
    }

}
