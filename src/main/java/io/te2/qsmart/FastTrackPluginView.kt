/*
 * Shows fast-track passes in a horizontal list, or instead a brand banner, a loading indicator, an
 * empty state or a load error. On attach it replaces its coroutine job and gets two
 * activity-scoped view models. It then wires its child views and either shows the banner for a
 * brand-level plugin or loads the passes and subscribes to a repository refresh event. A load
 * fetches entitlements, then fetches passes and the active session together, and the result picks
 * the visible state and fills both the adapter and the queue-management view model's list.
 * Detaching cancels the job and removes the subscription.
 */
package io.te2.qsmart

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qsmart.R
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Works as its own coroutine scope, so refreshes run on the main thread and end when the view is
 * detached.
 */
class FastTrackPluginView : ConstraintLayout, CoroutineScope {
    // View Model
    internal lateinit var fastTrackViewModel: FastTrackPluginViewModel
    /**
     * Its fastTrackViewList is rebuilt on every successful load, with the active session at index
     * 0.
     */
    private lateinit var virtualQueueManagementViewModel: VirtualQueueManagementViewModel

    private lateinit var fastTrackRecyclerView: RecyclerView
    private lateinit var emptyStateView: View
    private lateinit var brandBannerView: View
    /**
     * Nullable, so a layout without a loading view still works; every state helper uses a safe
     * call on it.
     */
    private var loadingView: View? = null
    private lateinit var networkErrorView: View
    private lateinit var passesListView: View
    private lateinit var buyFastTrackView: View
    private lateinit var buyFastTrackViewDivider: View

    private lateinit var adapter: FastPassesAdapter

    private lateinit var fastTrackLabel: String
    private lateinit var virtualQueueLabel: String

    /**
     * Reads job on every access, so once onAttachedToWindow swaps in a new job, later launches run
     * under it.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * A supervisor job, so one failed refresh does not cancel the scope for later refreshes.
     */
    var job = SupervisorJob()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A job cancelled on an earlier detach cannot start coroutines, so a fresh one is made on
        // every attach; the guard covers a second attach without a detach.
        if (!job.isCancelled) {
            job.cancel()
        }
        job = SupervisorJob()
        context?.let { theContext ->
            fastTrackLabel = theContext.getString(R.string.fast_track_label)
            virtualQueueLabel = theContext.getString(R.string.virtual_queue_label)
            // Both casts throw if the context is not a FragmentActivity or a ViewModelStoreOwner;
            // the view models are scoped to the activity and outlive this view across attach
            // cycles.
            fastTrackViewModel = ViewModelProviders.of(theContext as FragmentActivity).get(FastTrackPluginViewModel::class.java)
            virtualQueueManagementViewModel = ViewModelProvider(theContext as ViewModelStoreOwner).get(VirtualQueueManagementViewModel::class.java)

            // Must follow the label lookups, because the init methods format strings with both
            // labels, and must precede the state calls, which touch lateinit views.
            setViews()
            if (FastTrackRepository.isBrandLevelPlugin) {
                showBrandBanner()
            } else {
                refreshPasses()
                Log.d(TAG, "observeForever")
                // observeForever is not tied to a lifecycle, so onDetachedFromWindow must remove
                // this observer or it keeps the view and refreshes it while detached.
                FastTrackRepository.refreshFastTrackPluginViewLiveData.observeForever(refreshObserver)
            }
        }
    }

    /**
     * Each refresh event from the repository reloads the passes.
     */
    private val refreshObserver = EventObserver<Unit> {
        Log.d(TAG, "got push to refresh")
        refreshPasses()
    }

    private fun refreshPasses() {
        Log.d(TAG, "refreshPasses")
        // uncaught coroutine failures fall back to the error state
        val handler = CoroutineExceptionHandler { _, _ ->
            showNetworkErrorInfo()
        }
        // Exceptions that escape the try block go to the handler above and show the error state.
        launch(handler) {
            Log.d(TAG, "showing loading")
            showLoading()
            invalidate()
            parent.requestLayout()
            try {
                // entitlements from the shared library are used to fetch the passes
                val entitlementSharedLibraryParamMap = fastTrackViewModel.getEntitlementFromSharedLib()

                // Both requests start before either is awaited, so they can overlap instead of
                // running one after the other.
                val passesDeferred = async { fastTrackViewModel.fetchPasses(entitlementSharedLibraryParamMap) }
                val activeFastTrackDeferred = async { fastTrackViewModel.fetchActiveFastTrack() }

                val passesList = passesDeferred.await()
                val activeFastTrack = activeFastTrackDeferred.await()

                // The empty state needs both results to be missing; with no passes but an active
                // session, the list shows just that session.
                if (passesList.isNullOrEmpty() && activeFastTrack == null) {
                    Log.d(TAG, "showing empty state")
                    showEmptyState()
                } else {
                    Log.d(TAG, "Got stuff")
                    showFastTrackListView()

                    Log.d(TAG, "Got Passes")
                    adapter.setData(passesList)
                    // Cleared first so repeated refreshes do not pile up duplicate entries.
                    virtualQueueManagementViewModel.fastTrackViewList.clear()
                    virtualQueueManagementViewModel.fastTrackViewList.addAll(passesList)

                    if (activeFastTrack != null) {
                        Log.d(TAG, "Got active fast track or virtual queue")
                        adapter.setActiveSessionData(activeFastTrack)
                        // Index 0 puts the active session ahead of the passes, and the scroll
                        // below brings it into view.
                        virtualQueueManagementViewModel.fastTrackViewList.add(0, activeFastTrack)
                        fastTrackRecyclerView.layoutManager?.scrollToPosition(0)
                    } else {
                        adapter.clearActiveSession()
                    }

                    // short pause before laying the view out again
                    delay(100)
                    invalidate()
                    parent.requestLayout()
                }
            } catch (e: Exception) {
                // On the JVM, coroutine cancellation throws this same exception type, so a detach
                // during a load does not show the error state.
                if (e !is CancellationException) {
                    Log.e(TAG, "showNetworkErrorInfo", e)
                    showNetworkErrorInfo()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any load in flight so it does not update views after detach.
        job.cancel()

        Log.d(TAG, "removeObserver")
        FastTrackRepository.refreshFastTrackPluginViewLiveData.removeObserver(refreshObserver)
    }

    private fun setViews() {
        loadingView = findViewById(R.id.loadingView)

        // Looked up from the window's root view rather than this layout; the tooltip link is
        // hidden for a brand-level plugin.
        val headerLink = rootView.findViewById<View>(R.id.header_fast_track).findViewById<ImageView>(R.id.textViewHeaderLink)
        if (FastTrackRepository.isBrandLevelPlugin) headerLink?.visibility = View.GONE
        else headerLink?.visibility = View.VISIBLE
        headerLink?.setOnClickListener { fastTrackViewModel.showFastTrackToolTip() }
        initListView()
        initBrandBannerView()
        initTicketErrorView()
        // Leaves the view in the loading state until a load or the banner replaces it.
        showLoading()
    }

    companion object {
        const val TAG = "FastTrackPluginView"
    }

    /**
     * Builds the list area: empty-state text and button, the adapter with its click callbacks, the
     * horizontal recycler and the shop link.
     */
    private fun initListView() {
        passesListView = rootView.findViewById(R.id.fast_track_list_view)
        emptyStateView = passesListView.findViewById(R.id.fast_track_empty_state_layout)
        emptyStateView.findViewById<TextView>(R.id.no_ticket_description).text = context.getString(R.string.no_virtual_queue_description, fastTrackLabel, virtualQueueLabel)
        emptyStateView.findViewById<View>(R.id.validate_ticket_button).setOnClickListener { fastTrackViewModel.validateTicketClicked() }
        buyFastTrackViewDivider = passesListView.findViewById(R.id.top_divider)
        adapter = FastPassesAdapter(
                rootView.context,
                { _: FastTrackView, i: Int -> fastTrackViewModel.onEntitlementClicked(i) },
                { fastTrackViewModel.onActiveSessionClicked() }
        )
        fastTrackRecyclerView = passesListView.findViewById(R.id.recyclerView_fast_track)
        val fastTrackLinearLayout = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        fastTrackRecyclerView.layoutManager = fastTrackLinearLayout
        fastTrackRecyclerView.adapter = adapter
        buyFastTrackView = passesListView.findViewById(R.id.shop_fast_track_view)
        buyFastTrackView.findViewById<TextView>(R.id.textViewLink).text = context.getString(R.string.purchase_ride_upgrades)
        buyFastTrackView.setOnClickListener {
            fastTrackViewModel.onShopFastTrackClicked()
        }

        // Hides the shop link when hybrid queueing is on and the config turns off the ride-upgrade
        // prompt; buyFastTrackVisibility applies the same rule again on each state change.
        if (QSmartModule.isHybridQueueing()) {
            val moduleConfig = QSmartModule.moduleConfig
            if (moduleConfig != null && !moduleConfig.showProfileRideUpgradeCTA) {
                buyFastTrackView.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the banner text from the fast-track label and sends each of the three park links to its
     * own view-model handler.
     */
    private fun initBrandBannerView() {
        val fastTrackBannerView = rootView.findViewById<View>(R.id.fast_track_banner_view)
        fastTrackBannerView.findViewById<TextView>(R.id.no_preferences_description).text = fastTrackBannerView.context.getString(R.string.fast_track_banner, fastTrackLabel)
        fastTrackBannerView.findViewById<View>(R.id.link_to_movie_world).setOnClickListener {
            fastTrackViewModel.movieWorldClicked()
        }
        fastTrackBannerView.findViewById<View>(R.id.link_to_sea_world).setOnClickListener {
            fastTrackViewModel.seaWorldClicked()
        }
        fastTrackBannerView.findViewById<View>(R.id.link_to_wet_n_wild).setOnClickListener {
            fastTrackViewModel.wetNwilClicked()
        }
        brandBannerView = fastTrackBannerView
    }

    private fun initTicketErrorView() {
        // The error view is nested inside passesListView, so showing it also requires that
        // container to be visible.
        networkErrorView = passesListView.findViewById(R.id.fast_track_error_view)
        networkErrorView.findViewById<TextView>(R.id.fast_track_error_text).text = context.getString(R.string.error_loading_passes, fastTrackLabel)
    }

    /**
     * Does not touch the error view, since hiding passesListView already hides it.
     */
    private fun showLoading() {
        brandBannerView.visibility = View.GONE
        passesListView.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    private fun showBrandBanner() {
        passesListView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        brandBannerView.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    /**
     * Keeps the list container visible because the error view sits inside it, and hides only the
     * recycler; the empty-state view and shop link keep their last visibility.
     */
    private fun showNetworkErrorInfo() {
        passesListView.visibility = View.VISIBLE
        fastTrackRecyclerView.visibility = View.GONE
        brandBannerView.visibility = View.GONE
        networkErrorView.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        buyFastTrackViewDivider.visibility = View.VISIBLE
    }

    private fun showFastTrackListView() {
        passesListView.visibility = View.VISIBLE
        networkErrorView.visibility = View.GONE
        fastTrackRecyclerView.visibility = View.VISIBLE
        emptyStateView.visibility = View.GONE
        loadingView?.visibility = View.GONE
        buyFastTrackView.visibility = buyFastTrackVisibility()
        buyFastTrackViewDivider.visibility = View.VISIBLE
    }

    /**
     * The empty-state view and its divider show only when ticket validation is enabled; with no
     * module config they stay hidden.
     */
    internal fun showEmptyState() {
        val visibility = if (QSmartModule.moduleConfig?.isFastTrackTicketValidation == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        emptyStateView.visibility = visibility
        passesListView.visibility = View.VISIBLE
        networkErrorView.visibility = View.GONE
        fastTrackRecyclerView.visibility = View.GONE
        loadingView?.visibility = View.GONE
        buyFastTrackViewDivider.visibility = visibility
        buyFastTrackView.visibility = buyFastTrackVisibility()
    }

    /**
     * Returns GONE only when hybrid queueing is on, a config exists and its prompt flag is false;
     * a null config gives VISIBLE.
     */
    private fun buyFastTrackVisibility(): Int {
        val moduleConfig = QSmartModule.moduleConfig
        return if (QSmartModule.isHybridQueueing() && moduleConfig != null && !moduleConfig.showProfileRideUpgradeCTA) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
