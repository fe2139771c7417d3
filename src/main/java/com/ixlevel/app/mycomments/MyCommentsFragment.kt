/*
 * Shows the signed-in user's comments as a paged list and lets the user delete one after
 * confirming in a dialog. onViewCreated creates the presenter, wires the toolbar clicks, sets the
 * title and then asks the presenter for the first page. bindLazyLoadModel builds the adapter over
 * the given LazyLoadModel and routes the collection view's loading callbacks to
 * presenter.loadComments. The adapter-backed view methods below only forward to the adapter, so
 * they do nothing until bindLazyLoadModel has run. A delete goes from the adapter's comment
 * listener through the confirmation dialog to presenter.deleteComment.
 */
package com.ixlevel.app.mycomments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.collection.adapter.mixed.MixedCollectionAdapter
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.repository.model.post.PostQueryType
import kotlinx.android.synthetic.main.fragment_my_comments.*

/**
 * صفحه «نظرات من»: فهرست نظرات کاربر با امکان حذف هر نظر.
 */
class MyCommentsFragment : BaseFragment<MyCommentsPresenter>(), MyCommentsView {

    // Stays null until bindLazyLoadModel runs; every use goes through a safe call, so calls made
    // earlier are silently skipped.
    private var adapter: MixedCollectionAdapter? = null

    init {
        // Set at construction, so it is in place before any lifecycle method runs.
        screenName = "MyCommentsFragment"
    }

    // Redraws every row, for changes that affect the whole model rather than single positions.
    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    // Each branch returns early when ClickUtils.disableClickTemporarily returns false, so the
    // action runs only when that check lets the tap through; tapping the toolbar background
    // scrolls the list back to the top.
    override fun onClick(v: View) {
        when (v) {
            toolbarCloseBtn -> {
                if (!ClickUtils.disableClickTemporarily(toolbarCloseBtn)) {
                    return
                }
                popBackStackIfAny()
            }
            toolbarBackground -> {
                if (!ClickUtils.disableClickTemporarily(toolbarBackground)) {
                    return
                }
                collectionView.recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_comments, container, false)
    }

    // Closes any popup the adapter still shows once the view is gone; this does nothing if the
    // list was never bound.
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.dismissPopup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created only after the view exists, and loadFirstPage is called last,
        // after listeners and title are set, so anything it triggers finds the views ready;
        // arguments may be null.
        presenter = MyCommentsPresenter(this)
        setClickListeners(
            *arrayOf(
                toolbarCloseBtn,
                toolbarBackground,
            ),
        )
        onSetup()
        presenter?.loadFirstPage(arguments)
    }

    override fun onSetup() {
        // The title is a fixed string.
        toolbarTitleTv.text = "\u0646\u0638\u0631\u0627\u062a \u0645\u0646"
    }

    override fun bindLazyLoadModel(model: LazyLoadModel) {
        collectionView?.lazyLoadModel = model
        // Each collection-view callback calls presenter.loadComments with a LoadingTarget: FOOTER
        // from onRefresh, SWIPE_REFRESH_LAYOUT from hideLoading, and the passed target from
        // showLoadingFor.
        collectionView.collectionViewListener = object : CollectionCallback {
            override fun onRefresh() {
                presenter?.loadComments(LoadingTarget.FOOTER)
            }

            override fun hideLoading() {
                presenter?.loadComments(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }

            override fun showLoadingFor(target: LoadingTarget) {
                presenter?.loadComments(target)
            }
        }
        // Uses the activity, then the fragment's own context, then the application-wide instance,
        // so the adapter still gets a context while the fragment is detached.
        val context = activity ?: context ?: AppControl.getInstance()
        adapter = MixedCollectionAdapter(
            context,
            model,
            collectionView.collectionViewListener,
            AnalyticsModel(eventName = AnalyticsConstants.AnalyticsKeys.getEventName())
        )
        // If the recycler view is missing, the adapter is created but never attached, and no
        // layout manager or decoration is set.
        val rv = collectionView?.recyclerView
        if (rv != null) {
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.setHasFixedSize(true)
            rv.adapter = adapter
            // The decoration gets three lists of four dp values, each converted to pixels; the
            // second and third lists are identical.
            rv.addItemDecoration(
                ListItemDecoration(
                    ArrayList(
                        listOf(
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(8),
                            DimensionUtils.dpToPx(16),
                        ),
                    ),
                    ArrayList(
                        listOf(
                            DimensionUtils.dpToPx(8),
                            DimensionUtils.dpToPx(0),
                            DimensionUtils.dpToPx(0),
                            DimensionUtils.dpToPx(8),
                        ),
                    ),
                    ArrayList(
                        listOf(
                            DimensionUtils.dpToPx(8),
                            DimensionUtils.dpToPx(0),
                            DimensionUtils.dpToPx(0),
                            DimensionUtils.dpToPx(8),
                        ),
                    ),
                ),
            )
        }
        // Sets the text and icon shown when the list has no comments.
        collectionView?.loadingView?.setEmptyContent(
            "\u0647\u0646\u0648\u0632 \u0646\u0638\u0631\u06cc \u062b\u0628\u062a \u0646\u06a9\u0631\u062f\u06cc. \u0645\u06cc\u200c\u062a\u0648\u0646\u06cc \u062a\u0648\u06cc \u0628\u062e\u0634 \u0646\u0638\u0631\u0627\u062a \u0647\u0631 \u067e\u0633\u062a \u062a\u062c\u0631\u0628\u0647\u200c\u0627\u062a \u0631\u0648 \u0628\u0627 \u0646\u0645\u0648\u0646\u0647 \u062f\u0631\u0645\u06cc\u0648\u0646 \u0628\u0630\u0627\u0631\u06cc",
            R.drawable.ic_empty_comment_list,
        )
        adapter?.setCommentListener(
            object : ItemActionListener {
                override fun onItemActionWithPost(position: Int, commentId: String, postQueryType: PostQueryType, postId: String) {
                    // If the context is not an AppCompatActivity, fragmentManager is null, so no
                    // dialog appears and nothing is deleted.
                    val fragmentActivity = this@MyCommentsFragment.context as? AppCompatActivity
                    val fragmentManager = fragmentActivity?.supportFragmentManager
                    val dialog = DialogGeneralFragment()
                    // Removes any earlier fragment tagged "dialog" before showing a new one under
                    // the same tag, so at most one confirmation is open.
                    fragmentManager?.let { FragmentStackUtils.removeFragmentByTag(it, "dialog") }
                    val model = DialogGeneralModel(
                        type = DialogType.NORMAL,
                        titleText = "\u062d\u0630\u0641",
                        bodyText = "\u0645\u0637\u0645\u0626\u0646\u06cc \u0645\u06cc\u200c\u062e\u0648\u0627\u06cc \u0646\u0638\u0631\u062a \u0631\u0648 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u061f",
                        yesText = "\u062d\u0630\u0641",
                        noText = "\u0628\u06cc\u200c\u062e\u06cc\u0627\u0644",
                        isCancelable = true,
                    )
                    // The dialog reads its model from the arguments under the key "data".
                    val bundle = Bundle()
                    bundle.putParcelable("data", model)
                    dialog.arguments = bundle
                    fragmentManager?.let { dialog.show(it, "dialog") }
                    // The callback captures position, commentId, postQueryType and postId from the
                    // tap, so deletion uses the position the row had when it was tapped.
                    dialog.setCallback(
                        object : DialogActionListener {
                            // Only a confirmation deletes; dismissing or cancelling leaves the
                            // comment. dismissAllowingStateLoss lets the dialog close even after
                            // the state has been saved.
                            override fun onActionConfirmed(action: Action?) {
                                presenter?.deleteComment(position, commentId, postQueryType, postId)
                                dialog.dismissAllowingStateLoss()
                            }
                        },
                    )
                }
            },
        )
    }

    // Only tells the adapter; the item must already have been taken out of the model behind it.
    override fun removeItemAt(position: Int) {
        adapter?.notifyItemRemoved(position)
    }

    // Rebinds rows from startPosition through startPosition + itemCount - 1.
    override fun notifyRangeChanged(startPosition: Int, itemCount: Int) {
        adapter?.notifyItemRangeChanged(startPosition, itemCount)
    }

    // Hands the state straight to the collection view, which decides what to show.
    override fun showState(state: CollectionState) {
        collectionView?.stateView = state
    }
}
