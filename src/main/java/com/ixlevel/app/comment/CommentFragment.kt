/*
 * Hosts a paged comment form. It asks CommentPresenterImpl for the post's questions, shows one
 * question per ViewPager page, and sends the collected answers back through the presenter. The
 * user starts on the last page, and each save tap moves one page toward page 0, where the same tap
 * submits instead. The adapter's confirm and dismiss callbacks turn pager swiping and the save
 * button on or off together. A successful save is passed to the MessageListener given through
 * setListPresenter, and the fragment then pops itself.
 */
package com.ixlevel.app.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.comment.questions.ActionListener
import com.ixlevel.app.comment.questions.QuestionPagerAdapter
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.CommentQuestion
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.KeyboardUtils

class CommentFragment : BaseFragment<CommentPresenterImpl>(), CommentView {
    init {
        screenName = "CommentFragment"
    }

    /**
     * Receives the posted comment and any server message in onCommentAdded. It stays null until
     * setListPresenter is called, and while it is null those results are dropped.
     */
    private var messageListener: MessageListener? = null

    /**
     * Uses view?. so that a state arriving after the view is gone, such as the presenter's delayed
     * NON, does nothing.
     */
    override fun setState(state: CollectionState) {
        view?.findViewById<LoadingView>(ViewIds.loadingView)?.setStateView(state)
    }

    private lateinit var commentAdapter: QuestionPagerAdapter
    override fun showQuestions(questions: ArrayList<CommentQuestion>) {
        // A limit equal to the question count keeps every page alive, so each page's EditText can
        // still be found by tag when onClick collects the answers.
        requireView().findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = questions.size
        commentAdapter = QuestionPagerAdapter(context ?: AppControl.getInstance(), questions, object : ActionListener {
            override fun onConfirm() {
                requireView().findViewById<ViewPager>(ViewIds.viewPager).setOnTouchListener(PassTouchListener.instance)
                requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).isEnabled = true

            }

            override fun onDismiss() {
                requireView().findViewById<ViewPager>(ViewIds.viewPager).setOnTouchListener(ConsumeTouchListener.instance)
                requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).isEnabled = false
            }

        })
        // Save starts enabled. With one question the only page is also page 0, and the page
        // listener added below does not run for the initial jump, so the button gets the title
        // text here.
        requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).isEnabled = true
        if (questions.size==1)
            requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).setText("ثبت نظر")
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = commentAdapter
        requireView().findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.viewPager), true)
        // Opens on the last page without animation, and the save button then walks toward page 0.
        // With three questions the user sees pages 2, 1 and 0, and submits on page 0.
        requireView().findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(commentAdapter.count - 1, false)
        // The TabLayout's first child is its strip of tab views. Each tab gets zero weight, a
        // fixed narrow width and equal side margins, so the tabs do not stretch across the bar.
        val tabStrip: ViewGroup = requireView().findViewById<TabLayout>(ViewIds.tabLayout).getChildAt(0) as ViewGroup
        val tabsCount: Int = tabStrip.childCount
        for (j in 0 until tabsCount) {
            val tab = tabStrip.getChildAt(j)
            val layoutParams: LinearLayout.LayoutParams = tab.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 0f
            layoutParams.marginEnd = DimensionUtils.dpToPx(12)
            layoutParams.marginStart = DimensionUtils.dpToPx(12)
            layoutParams.width = DimensionUtils.dpToPx(6)
            tab.layoutParams = layoutParams
        }
        requireView().findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 0 is where save submits, so it shows the same text as the screen title. Every
            // other page shows a second label.
            override fun onPageSelected(position: Int) {
                if (position==0)
                    requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).setText("ثبت نظر")
                else
                    requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).setText("ادامه")
            }

        })
    }


    override fun onClick(v: View) {
        when (v) {
            view?.findViewById<AppCompatImageButton>(ViewIds.closeBtn) -> {
                if (!ClickUtils.disableClickTemporarily(requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn))) return
                popBackStackIfAny()
            }
            view?.findViewById<CButtonLoading>(ViewIds.saveBtn) -> {
                // Before page 0 is reached, save only moves one page toward it. For example, from
                // page 2 it goes to page 1.
                if (requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem > 0) {
                    requireView().findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem - 1)
                } else {
                    val arrayList: ArrayList<String> = ArrayList()
                    // Reads answers from the highest tag index down to 0. When tag i sits on page
                    // i, this undoes the reversal applied before showQuestions, so answer k pairs
                    // with the presenter's k-th stored question.
                    for (i in commentAdapter.count - 1 downTo 0) {
                        arrayList.add((requireView().findViewById<ViewPager>(ViewIds.viewPager).findViewWithTag<View>("commentEdittext_$i") as? EditText)?.text.toString().trim())
                    }
                    if (!ClickUtils.disableClickTemporarily(requireView().findViewById<CButtonLoading>(ViewIds.saveBtn))) return
                    presenter?.submitAnswers(arrayList)
                    KeyboardUtils.hideKeyboard(this)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created and loads its arguments before onSetup runs, because
        // fetchComments reads the post id and kind that loadArguments sets.
        presenter = CommentPresenterImpl(this)
        setClickListeners(
            view.findViewById<AppCompatImageButton>(ViewIds.closeBtn),
            view.findViewById<CButtonLoading>(ViewIds.saveBtn)
        )
        presenter?.loadArguments(arguments)
        onSetup()

    }

    override fun onSetup() {
        requireView().findViewById<TextView>(ViewIds.titleTv).apply {
            text = "ثبت نظر"
        }
        // The retry listener runs the same fetch again. The presenter puts the view into that
        // retry state after a failed request.
        presenter?.fetchComments()
        requireView().findViewById<LoadingView>(ViewIds.loadingView).setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {
                presenter?.fetchComments()
            }
        })
    }


    fun setListPresenter(messageListener: MessageListener?) {
        this.messageListener = messageListener
    }

    override fun setLoading2(load: Boolean) {
        requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).setLoading(load)
    }

    override fun onCommentAdded(notification: Notification?, gamifications: ArrayList<GamificationModel>?, item: Any) {
        // The server message is forwarded only when a notification came back, with an empty list
        // used when gamifications is null. The new comment goes to the listener as
        // AddCommentInFirst, and the screen closes even when no listener is set.
        notification?.let { messageListener?.onShowMessage(it, gamifications ?: arrayListOf()) }
        messageListener?.onNeedAction(ActionType.AddCommentInFirst, item)
        popBackStackIfAny()
    }
}
