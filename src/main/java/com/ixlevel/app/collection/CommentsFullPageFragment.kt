/*
 * Shows a post's comments full-screen in a CollectionView and passes list changes from
 * CommentPresenter to its RecyclerView adapter. onViewCreated creates the presenter and hands it
 * the fragment arguments. showComments, reached through the CommentsView interface, wires the
 * CollectionView callbacks, builds the adapter, attaches the report and delete confirmation
 * dialogs and starts the first load. Later results arrive through the other CommentsView methods,
 * which only notify the adapter of changes by position or switch the CollectionView's state.
 */
package com.ixlevel.app.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.post.adapter.PostRecyclerAdapter
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType
import java.util.TimerTask

class CommentsFullPageFragment : BaseFragment<CommentPresenter?>(), CommentsView {
    /**
     * Created in showComments; until then each adapter?. notify call in the CommentsView methods
     * does nothing.
     */
    private var adapter: PostRecyclerAdapter? = null
    /**
     * Set from outside through setItemListener and told to fetch comments again when the close
     * button is pressed; while null, nobody is told.
     */
    private var itemListener: MessageListener? = null

    init {
        screenName = "CommentsFullPageFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates here; every handler looks views up later through requireView or view.
        return inflater.inflate(R.layout.fragment_post_comment_full_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter must exist before restoreArguments and every later presenter?. call, or they
        // silently do nothing.
        presenter = CommentPresenter(this)

        val btnBack = requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)
        val btnBackground = requireView().findViewById<View>(ViewIds.toolbarBackground)
        // Both views route their clicks to onClick, which tells them apart by id.
        setClickListeners(btnBack, btnBackground)
        presenter?.restoreArguments(arguments)
        onSetup()
    }

    override fun onClick(view: View) {
        // Views are matched by looking each one up again by id; when disableClickTemporarily
        // returns false, a repeated tap is dropped.
        if (view == requireView().findViewById<View>(ViewIds.toolbarCloseBtn)) {
            if (!ClickUtils.disableClickTemporarily(
                    requireView().findViewById<View>(ViewIds.toolbarCloseBtn)
                )
            ) return

            // The listener is asked to fetch comments, with no data, before this page leaves the
            // back stack.
            itemListener?.onNeedAction(ActionType.GetComments, null)
            popBackStackIfAny()
        } else if (view == requireView().findViewById<View>(ViewIds.toolbarBackground)) {
            if (!ClickUtils.disableClickTemporarily(
                    requireView().findViewById<View>(ViewIds.toolbarBackground)
                )
            ) return

            val rc: RecyclerView? =
                requireView().findViewById<CollectionView>(ViewIds.collectionView)
                    .recyclerView
            // Tapping the toolbar background jumps the list back to its first item.
            rc?.scrollToPosition(0)
        }
    }

    override fun onSetup() {
        val toolbarTitleTv = requireView().findViewById<TextView>(ViewIds.toolbarTitleTv)
        toolbarTitleTv.text = "نظرات"
    }

    fun setItemListener(listener: MessageListener) {
        this.itemListener = listener
    }

    override fun showComments(
        type: PostQueryType, postId: String,
        lazyLoadModel: LazyLoadModel
    ) {
        // The lazy-load model goes to the CollectionView first, so its paging matches the adapter
        // built below from the same model.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.lazyLoadModel = lazyLoadModel

        // Each CollectionView callback forwards to presenter.loadComments; they differ only in the
        // LoadingTarget passed.
        requireView().findViewById<CollectionView>(ViewIds.collectionView)
            .collectionViewListener = (object : CollectionCallback {
                override fun onRefresh() {
                    presenter?.loadComments(LoadingTarget.FOOTER)
                }

                override fun hideLoading() {
                    presenter?.loadComments(LoadingTarget.SWIPE_REFRESH_LAYOUT)
                }

                override fun showLoadingFor(target: LoadingTarget) {
                    presenter?.loadComments(target)
                }
            })

        // Falls back to the application instance when the fragment has no activity; the !! throws
        // if that is null too. The adapter takes the callback assigned just above, so that
        // assignment must come first.
        adapter = PostRecyclerAdapter(
            (if (activity != null) requireActivity() else AppControl.getInstance())!!, lazyLoadModel,
            requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener,
            presenter?.postKind, presenter?.postId,
            presenter?.postName, null, null
        )

        // With change animations off, updateComment redraws a row in place without the default
        // cross-fade.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            adapter = this@CommentsFullPageFragment.adapter
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        }

        // Text and icon the loading view shows when the list comes back empty.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.loadingView?.setEmptyContent(
            "هیچ نظری برای این پست ثبت نشده",
            R.drawable.ic_empty_comment_list
        )

        // onItemAction asks to report a comment and onItemActionWithPost asks to delete one; both
        // follow the same steps and call the presenter only after the user confirms.
        adapter?.commentListener = object : ItemActionListener {
            override fun onItemAction(position: Int, commentId: String) {
                val activity = getContext() as? AppCompatActivity?
                val fr = activity?.getSupportFragmentManager()
                // A new dialog is made on each tap; removing the one under the tag "dialog" first
                // keeps at most one on screen.
                val dialogGeneralFragment = DialogGeneralFragment()
                fr?.let {
                    // Any earlier dialog was shown with the tag "dialog", so that is the key
                    // passed here.
                    FragmentStackUtils.removeFragmentByTag(
                        it,
                        "dialog"
                    )
                }
                val model = DialogGeneralModel(
                    type = DialogType.NORMAL,
                    titleText = "گزارش",
                    bodyText = "فکر می‌کنی این نظر نامناسبه و می‌خوای گزارشش کنی؟",
                    yesText = "گزارش",
                    noText = "بی‌خیال",
                    isCancelable = true
                )
                val dialogBundle = Bundle().apply {
                    putParcelable("data", model)
                }
                dialogGeneralFragment.arguments = dialogBundle
                // Without an AppCompatActivity, fr is null and the dialog is never shown, so the
                // report cannot be confirmed.
                fr?.let { dialogGeneralFragment.show(it, "dialog") }
                // position and commentId are captured here and passed unchanged on confirm;
                // dismissAllowingStateLoss avoids an exception if state was already saved.
                dialogGeneralFragment.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        presenter?.reportComment(position, commentId)
                        dialogGeneralFragment.dismissAllowingStateLoss()
                    }
                })
            }

            override fun onItemActionWithPost(
                position: Int, commentId: String,
                queryType: PostQueryType, postId: String
            ) {
                val activity = getContext() as? AppCompatActivity?
                val fr = activity?.getSupportFragmentManager()
                val dialogGeneralFragment = DialogGeneralFragment()
                fr?.let {
                    FragmentStackUtils.removeFragmentByTag(
                        it,
                        "dialog"
                    )
                }
                val model = DialogGeneralModel(
                    type = DialogType.NORMAL,
                    titleText = "حذف",
                    bodyText = "مطمئنی می‌خوای نظرت رو پاک کنی؟",
                    yesText = "حذف",
                    noText = "بی‌خیال",
                    isCancelable = true
                )
                val dialogBundle = Bundle().apply {
                    putParcelable("data", model)
                }
                dialogGeneralFragment.arguments = dialogBundle
                fr?.let { dialogGeneralFragment.show(it, "dialog") }
                dialogGeneralFragment.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        // Same flow as the report dialog, but confirming asks the presenter to
                        // delete the comment.
                        presenter?.deleteComment(position, commentId)
                        dialogGeneralFragment.dismissAllowingStateLoss()
                    }
                })
            }
        }

        // Both adapter messages are run after the delay they carry, scheduled on viewTimer.
        adapter?.postListener = object : MessageListener {
            override fun onShowMessage(
                data: Notification,
                gamificationModel: ArrayList<GamificationModel>, delay: Long
            ) {
                viewTimer().schedule(object : TimerTask() {
                    override fun run() {
                        showNotification(data)
                    }
                }, delay)
            }

            override fun onNeedAction(type: ActionType, data: Any?, delay: Long) {
                // Only AddCommentInFirst is handled; other action types are ignored, and the data
                // is added only if it is a ListItem.
                if (type === ActionType.AddCommentInFirst)
                    viewTimer().schedule(
                        object : TimerTask() {
                            override fun run() {
                                if (data is ListItem)
                                    presenter?.addComment(data)
                            }
                        },
                        delay
                    )
            }
        }
        // Loading starts last, so its results reach the adapter and listeners wired above.
        presenter?.loadComments(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    override fun refreshComments() {
        // Rebinds every row, for changes that can't be given as a single position.
        adapter?.notifyDataSetChanged()
    }

    /**
     * These only notify the adapter; the data at position must already reflect the change, or
     * RecyclerView's item counts go out of step.
     */
    override fun insertComment(position: Int) {
        adapter?.notifyItemInserted(position)
    }

    override fun updateComment(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    override fun removeComment(position: Int) {
        adapter?.notifyItemRemoved(position)
    }

    override fun setStateView(state: CollectionState) {
        // Does nothing once the view is gone, since view is null then.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView = state
    }
}
