/*
 * Shows the about tab of a post as a list. PostTab creates it with a callback. onViewCreated
 * builds the presenter, loads the arguments and calls callback.onComplete. After that the owner
 * can push items through addItems, and the presenter answers with showList.
 */
package com.ixlevel.app.ui.insidePages.post.sections.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.post.adapter2.PostAdapter
import com.ixlevel.app.post.detail.contract.page.fragment.ItemCallback
import com.ixlevel.app.post.detail.contract.list.recycler.decoration.BottomSpacingDecoration
import java.util.Timer
import java.util.TimerTask

internal class PostAboutFragment : BaseFragment<PostAboutPresenter>(), PostAboutView {

	private var callback: ItemCallback? = null
	private var adapter2: PostAdapter? = null

	init {
		screenName = "PostAboutFragment"
	}

	/**
	 * Before onViewCreated the presenter is null, so items passed here are dropped.
	 */
	fun addItems(items: ArrayList<ListItem>) {
		presenter?.addItems(items)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_post_about, container, false)
	}

	override fun onDetach() {
		super.onDetach()

	}

	override fun onDestroyView() {
		super.onDestroyView()

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		presenter = PostAboutPresenter(this)
		presenter?.loadArguments(arguments)
		// This runs last, so an owner reacting to onComplete already finds a presenter with loaded
		// arguments.
		callback?.onComplete()
	}

	fun setCallback(callback: ItemCallback?) {
		this.callback = callback
	}

	override fun showList(
		postKind: PostQueryType,
		postId: String,
		postName: String,
		items: ArrayList<ListItem>
	) {
		// Falls back to the application instance when the fragment is not attached to an activity.
		val activity = this.activity ?: AppControl.getInstance()

        // showList runs on every addItems, so a new adapter is built each time over the
        // presenter's whole accumulated list.
        val adapter = PostAdapter(activity, items, postKind, postId, postName, AnalyticsKeys.parentType(), this)
		this.adapter2 = adapter

		val layoutManager = LinearLayoutManager(context)

		layoutManager.initialPrefetchItemCount = 7
		with(requireView().findViewById<RecyclerView>(ViewIds.recyclerView)) {
			setLayoutManager(layoutManager)
			isNestedScrollingEnabled = true
			setHasFixedSize(true)

			// The check keeps a second spacing decoration from being stacked on the reused
			// RecyclerView each time showList runs.
			if (itemDecorationCount == 0) {
				addItemDecoration(BottomSpacingDecoration(presenter?.postKind))
			}
			setAdapter(adapter)
			// Turning off change animations keeps updated rows from cross-fading.
			val animator: RecyclerView.ItemAnimator? = getItemAnimator()
			(animator as? DefaultItemAnimator)?.supportsChangeAnimations = false

		}

		adapter2?.setActionListener(object : MessageListener {
			override fun onShowMessage(notification: Notification, models: ArrayList<GamificationModel>, delay: Long) {

				// Each message gets its own Timer. The task fires once after delay milliseconds,
				// cancels the timer so its thread ends, and then shows the notification from that
				// timer thread.
				val timer = Timer()
				timer.schedule(object : TimerTask() {
					override fun run() {
						timer.cancel()
						showNotification(notification)
					}

				}, delay)
			}
		})
	}

}
