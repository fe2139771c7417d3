/*
 * Hosts a paged list of comments on a post in a RecyclerView and sends report and delete requests
 * through confirmation dialogs to a PostCommentsPresenter. The presenter is created in
 * onViewCreated and reads the fragment arguments. showComments, the PostCommentView entry point,
 * builds a PostAdapter over the LazyLoadModel it is given, wires paging and item listeners, and
 * asks for the first page. Later changes arrive as position notifications on that same adapter.
 * Host code can also start loading through setUserVisibleHint, and can feed post info and extra
 * items through the public methods.
 */
package com.ixlevel.app.comment.post.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.EndlessScrollListener
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.post.adapter2.PostAdapter
import com.ixlevel.app.post.detail.contract.page.fragment.ItemCallback
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.base.BaseFragment
import java.util.TimerTask

class PostCommentFragment : BaseFragment<PostCommentsPresenter?>(), PostCommentView {
    /**
     * Created only in showComments; until then the four notify methods below do nothing.
     */
    private var adapter: PostAdapter? = null
    /**
     * Host callback, which must be set through setLoader before onViewCreated runs, or it is never
     * notified.
     */
    private var loader: ItemCallback? = null

    init {
        screenName = "PostCommentFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_post_comment, container, false)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = PostCommentsPresenter(this)
        presenter?.readArguments(arguments)
        // The loader is told only after the presenter exists and has read its arguments, so calls
        // it triggers, such as updatePostInfo or showItems, reach a presenter instead of being
        // dropped by the safe calls.
        loader?.onComplete()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Acts only when the fragment is already visible and has just been marked visible to the
        // user; the post is flagged ready before loadCommentsIfReady so that check can pass.
        if (isVisible) {
            if (isVisibleToUser) {
                presenter?.setPostReady(true)
                presenter?.loadCommentsIfReady()
            }
        }
    }

    fun setLoader(loader: ItemCallback?) {
        this.loader = loader
    }

    override fun showComments(
        postKind: PostQueryType?,
        sectionName: String?,
        sectionId: String?,
        model: LazyLoadModel?,
    ) {
        // Falls back to the application instance when the fragment has no activity, so the adapter
        // still gets a Context.
        val context: Context = if (activity != null) activity!! else AppControl.getInstance()
        adapter = PostAdapter(
            context, model?.items!!, postKind, sectionName,
            sectionId, AnalyticsConstants.parentTypeKey()
        )
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = true
        // Tells RecyclerView that adapter changes do not resize the list view itself, which lets
        // it skip relayout on item notifications.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // turn off change animations of the default animator
        val animator = recyclerView.itemAnimator
        // Change animations are switched off only when the animator is the default one, so
        // updateItem redraws a row without a cross-fade.
        if (animator is DefaultItemAnimator) {
            (animator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }

        // Each loadMore asks the presenter for the next page; the listener gets the same model the
        // adapter reads, which it uses for its paging decisions.
        val scrollListener: EndlessScrollListener = object : EndlessScrollListener() {
            override fun loadMore() {
                presenter?.loadComments()
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        scrollListener.setModel(model)
        //set comment action
        adapter?.setCommentListener(object : ItemActionListener {
            // Report flow: removes any existing "dialog" fragment, shows a confirmation and
            // reports the comment only once the user confirms.
            override fun onItemAction(actionType: Int, commentId: String) {
                val hostContext = getContext2()
                val fragmentManager: FragmentManager? = if (hostContext is AppCompatActivity) hostContext.supportFragmentManager else null
                val dialog = DialogGeneralFragment()
                // Without an AppCompatActivity host there is no FragmentManager, so the dialog is
                // never shown and the report can never be confirmed.
                if (fragmentManager != null) {
                    // Any earlier dialog under this tag is removed first so confirmations do not
                    // stack; both are shown under "dialog".
                    val tag: String = "dialog"
                    FragmentStackUtils.removeFragmentByTag(fragmentManager, tag)
                }
                val dialogModel = DialogGeneralModel(DialogType.NORMAL, "گزارش", "فکر می\u200cکنی این نظر نامناسبه و می\u200cخوای گزارشش کنی؟", "گزارش", "بی\u200cخیال", null, null, null, true, false)
                val bundle = Bundle()
                bundle.putParcelable("data", dialogModel)
                dialog.arguments = bundle
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "dialog")
                }
                // Confirming passes the original actionType and commentId to the presenter, then
                // dismisses with state loss allowed so it does not throw if state was already
                // saved.
                dialog.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        presenter?.reportComment(actionType, commentId)
                        dialog.dismissAllowingStateLoss()
                    }
                })
            }

            // Delete flow, built the same way as the report flow but calling deleteComment;
            // postQueryType and name are not used here.
            override fun onItemActionWithPost(
                actionType: Int,
                commentId: String,
                postQueryType: PostQueryType,
                name: String,
            ) {
                //add a dialog to call delete item
                val hostContext = getContext2()
                val fragmentManager: FragmentManager? = if (hostContext is AppCompatActivity) hostContext.supportFragmentManager else null
                val dialog = DialogGeneralFragment()
                if (fragmentManager != null) {
                    val tag: String = "dialog"
                    FragmentStackUtils.removeFragmentByTag(fragmentManager, tag)
                }
                val dialogModel = DialogGeneralModel(DialogType.NORMAL, "حذف", "مطمئنی می\u200cخوای نظرت رو پاک کنی؟", "حذف", "بی\u200cخیال", null, null, null, true, false)
                val bundle = Bundle()
                bundle.putParcelable("data", dialogModel)
                dialog.arguments = bundle
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "dialog")
                }
                dialog.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        presenter?.deleteComment(actionType, commentId)
                        dialog.dismissAllowingStateLoss()
                    }
                })
            }
        })
        adapter?.setActionListener(object : MessageListener {
            override fun onShowMessage(
                notification: Notification, list: ArrayList<GamificationModel>,
                delay: Long,
            ) {
                // The notification is shown after the given delay; the gamification list is not
                // used here.
                viewTimer().schedule(object : TimerTask() {
                    override fun run() {
                        showNotification(notification)
                    }
                }, delay)
            }

            override fun onNeedAction(actionType: ActionType, `object`: Any?, timer: Long) {
                // Only AddCommentInFirst is handled; every other action type is ignored.
                when (actionType) {
                    ActionType.AddCommentInFirst -> {
                        viewTimer().schedule(object : TimerTask() {
                            override fun run() {
                                // After the delay, a payload that is null or not a ListItem is
                                // dropped without adding anything.
                                val item = `object` as? ListItem
                                if (item != null) {
                                    presenter?.addNewComment(item)
                                }
                            }
                        }, timer)
                    }
                    else -> {
                    }
                }
            }
        })
        // The first page is requested only after the adapter and listeners are in place, so the
        // insert notifications that follow find an adapter.
        presenter?.loadComments()
    }

    /**
     * Each notify method forwards a position or range to the adapter; the presenter is expected to
     * have changed the model's items first.
     */
    override fun insertItem(position: Int) {
        if (adapter != null) adapter!!.notifyItemInserted(position)
    }

    override fun removeItem(position: Int) {
        if (adapter != null) adapter!!.notifyItemRemoved(position)
    }

    override fun updateItem(position: Int) {
        if (adapter != null) adapter!!.notifyItemChanged(position)
    }

    override fun insertItemRange(positionStart: Int, itemCount: Int) {
        if (adapter != null) adapter!!.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updatePostInfo(postId: String?, postType: PostQueryType?) {
        // A null id becomes an empty string and a null type becomes PLACE; nothing is stored if
        // the presenter is not created yet.
        presenter?.postId = postId ?: ""
        presenter?.postKind = postType ?: PostQueryType.PLACE
    }

    fun showItems(arrayList: ArrayList<ListItem>) {
        // Hands the items to the presenter to append; before onViewCreated the call does nothing.
        presenter?.appendItems(arrayList)
    }
}
