/*
 * Shows the details of one order in a fragment: text fields, status and warning groups, and a
 * static map preview of the order's location. onViewCreated creates the OrderDetailPresenterImpl,
 * registers the click handlers and the loading view's retry listener, hands the fragment arguments
 * to the presenter, and then starts the MapView. The OrderDetailView setters below copy strings
 * and visibility values into views, and showLocation chains map callbacks that draw a marker and
 * wire a button that opens a full map. Clicks open web pages, the dialer, an experience screen or
 * chat over the activity content.
 */
package com.ixlevel.app.switchmap.payment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.clearBackStack
import com.ixlevel.app.map.marker.MarkerBitmapFactory
import com.ixlevel.app.repository.model.post.Category
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.LocationGeo
import com.ixlevel.app.repository.model.post.PostCategory
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.experience.ExperienceFragment
import com.ixlevel.app.map.MapSelectLocationFragment
import com.ixlevel.app.map.model.MapMode
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment
import com.ixlevel.app.ui.chat.ChatActivity
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.IntentLauncher
import kotlinx.android.synthetic.main.fragment_ticket_bought.*

class TicketBoughtFragment : BaseFragment<OrderDetailPresenterImpl>(), OrderDetailView, OnMapReadyCallback {

    // Set in onMapReady and cleared in onDestroyView; here it is only used to configure UI
    // settings.
    private var googleMap: GoogleMap? = null

    init {
        // Assigned at construction, so the name is in place before any lifecycle callback runs.
        screenName = "TicketBoughtFragment"
    }

    // Dispatches by view identity; each branch continues only when
    // ClickUtils.disableClickTemporarily returns true for its view, otherwise the click is
    // dropped.
    override fun onClick(v: View) {
        when (v) {
            toolbarCloseBtn -> {
                if (!ClickUtils.disableClickTemporarily(toolbarCloseBtn)) return
                popBackStackIfAny()
            }

            toolbarBackground -> {
                if (!ClickUtils.disableClickTemporarily(toolbarBackground)) return
            }

            telTv -> {
                if (!ClickUtils.disableClickTemporarily(telTv)) return

                // With no server config or no support number, the tap does nothing; when the
                // fragment is detached, the application instance stands in for the context.
                val phone = AppConfigCenter.getInstance().serverConfig()?.supportNumber ?: return
                val intent = Intent()
                IntentLauncher.dialNumber(intent, context ?: AppControl.getInstance(), phone)
            }

            policyTv -> {
                if (!ClickUtils.disableClickTemporarily(policyTv)) return

                // Null when the host is not an AppCompatActivity, in which case every safe call
                // below is skipped and nothing opens.
                val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                val screen = WebViewFragment()
                // Cleared under the same name the new transaction is pushed with below.
                fragmentManager?.clearBackStack(screen.screenName)
                val bundle = Bundle()
                bundle.putString("titleToolbar", "قوانین و مقررات")
                // A fixed fallback URL is used when the config or its policy URL is null.
                val url = AppConfigCenter.getInstance().serverConfig()?.privacyPolicyUrl ?: "http://app.example"
                bundle.putString("url", url)
                screen.arguments = bundle
                fragmentManager?.beginTransaction()?.run {
                    // The same enter/exit pair is used for both the push and the pop animations.
                    setCustomAnimations(
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit
                    )
                    addToBackStack(screen.screenName)
                    // Added, not replaced, over android.R.id.content, so the web page covers the
                    // whole activity content while this fragment stays beneath it.
                    add(android.R.id.content, screen, screen.screenName)
                    commit()
                }
            }

            cancelLawTv -> {
                if (!ClickUtils.disableClickTemporarily(cancelLawTv)) return

                val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                val screen = WebViewFragment()
                fragmentManager?.clearBackStack(screen.screenName)
                val bundle = Bundle()
                // Same flow as the policy branch, but it loads the cancellation policy URL under a
                // different title.
                bundle.putString("titleToolbar", "شرایط کنسلی")
                val url = AppConfigCenter.getInstance().serverConfig()?.cancelationPolicyUrl ?: "http://app.example"
                bundle.putString("url", url)
                screen.arguments = bundle
                fragmentManager?.beginTransaction()?.run {
                    setCustomAnimations(
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit
                    )
                    addToBackStack(screen.screenName)
                    add(android.R.id.content, screen, screen.screenName)
                    commit()
                }
            }

            experienceStaticTv, insideExperienceBtn -> {
                // Either view's click passes through both throttle checks, so both views are
                // throttled together.
                if (!ClickUtils.disableClickTemporarily(experienceStaticTv)) return
                if (!ClickUtils.disableClickTemporarily(insideExperienceBtn)) return

                val screen = ExperienceFragment()
                val bundle = Bundle()
                // The post id comes from the presenter and is null if there is no presenter; the
                // post name is always empty.
                bundle.putString("postId", presenter?.idPost)
                bundle.putSerializable("postType", PostQueryType.EXPERIENCE)
                bundle.putString("postName", "")
                screen.arguments = bundle
                fragmentManager?.beginTransaction()?.run {
                    // The tag joins the screen name with this fragment's id (its container id, or
                    // 0), and it goes through this fragment's own fragmentManager without clearing
                    // the back stack, so repeated opens stack up.
                    addToBackStack("${screen.screenName}_${id}")
                    add(android.R.id.content, screen, "${screen.screenName}_${id}")
                    commit()
                }
            }

            chatBtn -> {
                if (!ClickUtils.disableClickTemporarily(chatBtn)) return
                // Starts the chat activity with no extras.
                startActivity(Intent(context, ChatActivity::class.java))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            R.layout.fragment_ticket_bought,
            container,
            false
        )
    }

    // Turns off every gesture and button, so the map is a static preview; taps reach the full map
    // only through hiddenBtn.
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        this.googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        this.googleMap?.uiSettings?.setRotateGesturesEnabled(false)
        this.googleMap?.uiSettings?.setCompassEnabled(false)
        this.googleMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before onSetup and readArguments, because the retry listener and argument
        // parsing both go through it.
        presenter = OrderDetailPresenterImpl(this)

        setClickListeners(
            toolbarCloseBtn,
            toolbarBackground,
            cancelLawTv,
            policyTv,
            telTv,
            experienceStaticTv,
            insideExperienceBtn,
            chatBtn
        )

        // Runs before readArguments, so the retry listener exists before any load can report a
        // state.
        onSetup()

        presenter?.readArguments(arguments)

        // MapView needs its lifecycle forwarded by hand: it is created with no saved state and
        // resumed at once, and onDestroyView undoes this. The first map callback is this
        // fragment's onMapReady.
        mapView?.onCreate(null as Bundle?)
        mapView?.onResume()
        mapView?.getMapAsync(this)
    }

    override fun onSetup() {
        // Shows an empty string when the config or the number is missing.
        telTv.text = AppConfigCenter.getInstance().serverConfig()?.supportNumber ?: ""

        loadingView.setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {
                // Retry reloads using the full-screen first-call loading target.
                presenter?.loadOrderDetail(LoadingTarget.FIRST_CALL_FULL_SCREEN)
            }
        })
    }

    override fun setLoadingState(state: CollectionState) {
        loadingView.setStateView(state)
    }

    override fun setTitle(title: String?) {
        titleTv.text = title
    }

    override fun setDiscountText(discount: String?) {
        discountPriceTv.text = discount
    }

    override fun setStartTime(hour: String?) {
        hourTv.text = hour
    }

    override fun showLocation(address: String?, location: Location?) {
        addressTv.text = address ?: ""
        // Registers a further map callback, which runs once the map is available, separately from
        // the settings callback.
        mapView?.getMapAsync(LocationMapCallback(location))
    }

    // Builds the marker for the order location, then asks for the map again so a nested callback
    // can place the marker and move the camera.
    private inner class LocationMapCallback(private val location: Location?) : OnMapReadyCallback {
        override fun onMapReady(googleMap: GoogleMap) {
            // Without geo data, no marker is drawn and hiddenBtn gets no listener.
            val geo = location?.geo ?: return
            // A missing coordinate becomes 0.0; for example, lat 35.7 with a null lng gives (35.7,
            // 0.0).
            val latLng = LatLng(geo.lat ?: 0.0, geo.lng ?: 0.0)

            // The icon is drawn from the EXPERIENCE category's outline resource, not blue and with
            // no card.
            val markerOption = MarkerOptions()
                .position(latLng)
                .icon(
                    with(PostCategory.EXPERIENCE) {
                        BitmapDescriptorFactory.fromBitmap(
                            MarkerBitmapFactory.createMarkerBitmap(
                                imageResId = this.iconOutline(),
                                isBlue = false,
                                card = null
                            )
                        )
                    }
                )

            mapView.getMapAsync(LocationMarkerCallback(latLng, markerOption, geo))
        }

        private inner class LocationMarkerCallback(
            private val latLng: LatLng,
            private val options: MarkerOptions,
            private val geo: LocationGeo
        ) : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                // Centres on the marker at zoom 15 with an animated camera move.
                val zoom = CameraUpdateFactory.newLatLngZoom(latLng, 15.0f)
                googleMap?.addMarker(options)
                googleMap?.animateCamera(zoom)

                // Wired only after the marker is placed, so the full-map screen opens only for
                // orders that have geo data.
                hiddenBtn?.setOnClickListener {
                    if (!ClickUtils.disableClickTemporarily(hiddenBtn)) return@setOnClickListener

                    val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                    val screen = MapSelectLocationFragment()
                    fragmentManager?.clearBackStack(screen.screenName)
                    val bundle = Bundle()
                    bundle.putSerializable("mapMode", MapMode.SHOW_ONE_LOCATION)
                    // Rebuilt from geo with the same 0.0 defaults, so it equals the latLng of the
                    // preview marker.
                    bundle.putParcelable(
                        "latLng",
                        LatLng(geo.lat ?: 0.0, geo.lng ?: 0.0)
                    )
                    // Only en_name is set on the category passed to the map screen.
                    bundle.putParcelable(
                        "category",
                        Category(
                            en_name = PostCategory.EXPERIENCE
                        )
                    )

                    screen.arguments = bundle
                    fragmentManager?.beginTransaction()?.run {
                        setCustomAnimations(
                            R.anim.transition_popup_enter,
                            R.anim.transition_popup_exit,
                            R.anim.transition_popup_enter,
                            R.anim.transition_popup_exit
                        )
                        addToBackStack(screen.screenName)
                        add(android.R.id.content, screen, screen.screenName)
                        commit()
                    }
                }
            }
        }

    }

    override fun setCustomerName(name: String?) {
        customerNameTv.text = name
    }

    override fun setPaymentDate(paymentDate: String?) {
        paymentDateTv.text = paymentDate
    }

    override fun setPhone(phone: String?) {
        mobileTv.text = phone
    }

    override fun setReferenceCode(code: String?) {
        referenceCode.text = code
    }

    override fun setQuantity(quantity: String?) {
        countTv.text = quantity
    }

    override fun setPayAmount(amount: String?) {
        payTv.text = amount
    }

    override fun setStartDate(date: String?) {
        dateTv.text = date
    }

    override fun setStatusVisibility(visibility: Int) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it
        // straight through.
        payOrCanceledGroup.visibility = visibility
    }

    override fun setWarningVisibility(visibility: Int) {
        warningLayoutGroup.visibility = visibility
    }

    override fun setStatusIcon(icon: Int) {
        statusCircleView.setBackgroundResource(icon)
    }

    override fun setStatusText(statusText: String?) {
        statusTv.text = statusText
    }

    override fun setReferenceText(referenceText: String?) {
        toolbarTitleTv.text = referenceText
    }

    override fun setActionVisibility(visibility: Int) {
        // Only a VISIBLE value goes on to reconnect the header; any other value just hides the
        // group and leaves a constraint set by an earlier call in place.
        failedGroup.visibility = visibility

        if (visibility != View.VISIBLE) return
        // attach the header's bottom to the top of beStaticTv with a 16dp margin
        ConstraintSet().apply {
            // Cloning copies the layout's current constraints, so only the header-bottom
            // connection changes when applyTo writes them back.
            clone(constraintLayout)
            connect(
                whiteHeaderView.id,
                ConstraintSet.BOTTOM,
                this@TicketBoughtFragment.beStaticTv.id,
                ConstraintSet.TOP,
                DimensionUtils.dpToPx(16)
            )
            applyTo(constraintLayout)
        }
    }

    override fun showWarnings(title: String?, description: String?) {
        titleWarningTv.text = title
        descriptionwWarningTv.text = description
    }

    override fun onDestroyView() {
        // Pause and destroy mirror the resume and create calls in onViewCreated, and the map
        // reference is dropped so it does not outlive the view.
        mapView?.onPause()
        mapView?.onDestroy()
        googleMap = null
        // super runs last, after the map teardown, while the synthetic view references still
        // resolve.
        super.onDestroyView()
    }
}
