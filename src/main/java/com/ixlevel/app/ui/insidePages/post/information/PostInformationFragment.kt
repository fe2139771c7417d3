/*
 * Shows a post's information list. onViewCreated creates the presenter and gives it the arguments;
 * loadItems forwards items to the presenter, which calls showPosts back to build a PostAdapter on
 * the recycler view. Messages reported by the adapter are shown later through one shared Timer,
 * which is cancelled when the view is destroyed. One second after each showPosts call, the list's
 * vertical scroll range is reported to scrollController.
 */
package com.ixlevel.app.ui.insidePages.post.information

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.post.adapter2.PostAdapter
import com.ixlevel.app.post.detail.contract.page.fragment.ItemCallback
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.ui.spacing.LastItemSpacingDecoration
import kotlinx.android.synthetic.main.fragment_post_informatino.*
import java.util.Timer
import java.util.TimerTask

class PostInformationFragment : BaseFragment<PostInformationPresenterImpl>(),
    PostInformationView {
    /**
     * Set by the host. It gets onComplete once the view is created and onProgress with the list's
     * scroll range.
     */
    var scrollController:ItemCallback? = null
    private var adapter: PostAdapter?=null
    private var timer: Timer? = null
    init {
        screenName = "PostInformationFragment"
    }
    /**
     * Items passed in before onViewCreated are dropped, because the presenter is still null at
     * that point.
     */
    fun  loadItems(items: ArrayList<ListItem>) {
        presenter?.addItems(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_informatino, container, false)
    }


    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loadArguments must run before any addItems, because showPosts reads the lateinit fields
        // that it sets.
        presenter = PostInformationPresenterImpl(this)
        presenter?.loadArguments(arguments)
        scrollController?.onComplete()
    }

    override fun onDestroyView() {
        // Cancelling drops any notifications still pending. A cancelled Timer cannot schedule
        // again, so it is set to null and the next message creates a new one.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    override fun showPosts(postKind: PostQueryType, postId:String,postName:String,items: ArrayList<ListItem>){

        // Each call builds a new adapter over the full item list. When there is no activity, the
        // application instance is used as the context.
        adapter = PostAdapter(
            activity ?: AppControl.getInstance(),
            items,postKind, postId,postName,AnalyticsKeys.parentType()
        )
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            // showPosts can run many times, so the decoration is added only while none is present.
            if (itemDecorationCount == 0) addItemDecoration(LastItemSpacingDecoration())
            adapter = this@PostInformationFragment.adapter
        }
        adapter?.setActionListener(object : MessageListener {
            override fun onShowMessage(
                it: Notification,
                gamifications: ArrayList<GamificationModel>,
                time: Long
            ) {
                (timer ?: Timer().also { timer = it }).schedule(object : TimerTask() {
                    override fun run() {
                        showNotification(it)
                    }

                }, time)
            }

        })

        // report the list's scroll range once it has been laid out
        Handler().postDelayed({
            // The safe call skips the report if the view has been destroyed during the one-second
            // delay.
            recyclerView?.run {
                val progress = computeVerticalScrollRange()
                scrollController?.onProgress(progress)
            }
        },1000)
    }



}
