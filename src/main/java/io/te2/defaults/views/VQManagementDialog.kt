package io.te2.defaults.views

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solleto.queueing.dto.QueueingPoi
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.analytics.ErrorAlertType
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import com.renvodex.te2.core.util.ColorUtils
import com.renvodex.te2.core.util.ImageUtils
import io.te2.defaults.R
import io.te2.defaults.databinding.VqueueManagementScreenDialogBinding
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.ErrorBooking
import io.te2.qsmart.model.ErrorCanceling
import io.te2.qsmart.model.ErrorClosed
import io.te2.qsmart.model.ErrorState
import io.te2.qsmart.model.NoAvailableEntitlementState
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.model.NotificationErrorState
import io.te2.qsmart.model.NotificationNoAddedTicketsErrorState
import io.te2.qsmart.model.ReservationErrorCall
import io.te2.qsmart.model.ReservationErrorState
import io.te2.qsmart.model.errorMessage
import io.te2.qsmart.view.AddOnsAdapter
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

/**
 * Full-screen dialog fragment that shows the virtual-queue reservation state for one point of
 * interest. It reads its config from the arguments, asks the shared activity-scoped view model for
 * reservation info, and redraws itself from the view-state LiveData. It also re-requests state
 * whenever the maps view model publishes new wait times.
 */
class VQManagementDialog : DialogFragment() {

    /**
     * Backing field for binding. It is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: VqueueManagementScreenDialogBinding? = null
    private var activeReservationAdapter: ActiveReservationAdapter? = null
    private var addOnsAdapter: AddOnsAdapter? = null
    /**
     * Set in onCreate from the arguments. Its concrete subtype decides which wait-time lookup runs
     * in setObservers and whether booking asks for replace confirmation.
     */
    private lateinit var dialogConfig: VQManagementDialogConfig
    /**
     * Throws if it is read outside the view's lifetime, including from a callback that fires after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private var errorDialog: AlertDialog? = null
    private val viewModel: VirtualQueueManagementViewModel by activityViewModels()
    private val mMapsModuleViewModel: MapsModuleViewModel by activityViewModels()
    /**
     * Lower bound of the party-size counter. setButtonStatus disables the minus button once
     * currentCount reaches it.
     */
    private val minCount = 1
    /**
     * Upper bound of the counter. It is replaced by the view state's maxCount in initCounter.
     */
    private var maxCount = 1
    /**
     * Party size sent with confirmReservation. initCounter resets it to maxCount, and the plus and
     * minus buttons change it by one.
     */
    private var currentCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments built by newInstance. If they are missing or hold another type, the
        // cast throws and the dialog cannot be created.
        dialogConfig = arguments?.get(DIALOG_CONFIG) as VQManagementDialogConfig
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here. The dialog's window hosts the returned root view.
        _binding = VqueueManagementScreenDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The toolbar's back arrow only dismisses the dialog and makes no view model call.
            toolbar.setNavigationOnClickListener {
                dismiss()
            }
            // Null when the fragment has no activity. The null-safe calls below then leave the
            // toolbar's colors unchanged.
            val primaryColor =
                activity?.let {
                    ColorUtils.getThemeColorFromAttrId(
                        it,
                        R.attr.colorTitleBarBackground
                    )
                }
            primaryColor?.let { toolbar.setBackgroundColor(it) }
            val textColor = activity?.let {
                ColorUtils.getThemeColorFromAttrId(
                    it,
                    R.attr.colorTitleBarText
                )
            }
            textColor?.let { toolbar.setTitleTextColor(it) }
            val statusBarColor = activity?.let {
                ColorUtils.getThemeColorFromAttrId(
                    it,
                    R.attr.colorPrimary
                )
            }
            // The status bar is recolored only when the title bar background differs from
            // colorPrimary. In that case it takes the title bar background, or 0 when there is no
            // activity.
            if (primaryColor != statusBarColor) {
                activity?.window?.statusBarColor = activity?.let {
                    ColorUtils.getThemeColorFromAttrId(
                        it,
                        R.attr.colorTitleBarBackground
                    )
                } ?: 0
            }

            // Tints the navigation icon to match the title text. With no text color it falls back
            // to 0.
            toolbar.navigationIcon?.setTint(textColor ?: 0)
        }
        // Adapters and pager callbacks are built only once the fragment is resumed, after
        // setObservers has already started observing.
        lifecycleScope.launchWhenResumed {
            val currencyCode = QSmartModule.getCurrencyCode()

            // Choosing an add-on closes this dialog first and then hands the add-on to the view
            // model's upgrade flow.
            addOnsAdapter = AddOnsAdapter(currencyCode) { addOn ->
                dismiss()
                viewModel.onUpgradeNowClicked(addOn)
            }

            binding.addOnRecyclerView.adapter = addOnsAdapter
            // Turns off nested scrolling so the add-on list scrolls with its parent instead of on
            // its own.
            ViewCompat.setNestedScrollingEnabled(binding.addOnRecyclerView, false)
            binding.addOnRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

            // The callback receives the reservation to cancel. The maps view model shows a cancel
            // prompt and runs the inner block only on confirmation.
            activeReservationAdapter = ActiveReservationAdapter {
                mMapsModuleViewModel.openVirtualQueueCancelToolTipClicked {
                    binding.vqmProgressBar.isVisible = true
                    // Shows progress, then cancels. The completion block refreshes the maps
                    // reservations and the call-to-action so other screens match the new state.
                    viewModel.cancelReservation(it) {
                        mMapsModuleViewModel.refreshVQReservations()
                        mMapsModuleViewModel.refreshVirtualQueueCTA()
                    }
                }
            }

            binding.activeReservationViewPager.adapter = activeReservationAdapter

            binding.activeReservationViewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                // Updates the "n of total" label with a 1-based index and resizes the pager to the
                // newly selected page. For example, position 1 of 3 pages reads as 2 of 3.
                override fun onPageSelected(position: Int) {
                    binding.vqmActiveReservationMultipleCountTV.text =
                        getString(
                            R.string.virtual_queue_management_active_reservation_multiple_count,
                            position + 1,
                            activeReservationAdapter?.itemCount ?: 0
                        )
                    updatePagerHeight(position, binding.activeReservationViewPager)
                }
            })
            // Runs on every layout pass, so the pager keeps tracking the current page's height
            // after its content binds or changes.
            binding.activeReservationViewPager.viewTreeObserver.addOnGlobalLayoutListener {
                updatePagerHeight(
                    binding.activeReservationViewPager.currentItem,
                    binding.activeReservationViewPager
                )
            }
        }
        setObservers()
    }

    private fun setObservers() {
        // Each one-shot error event hides progress and shows an alert. The text is chosen by the
        // error kind.
        viewModel.vqErrorDialogLiveData.observe(viewLifecycleOwner, EventObserver {
            binding.vqmProgressBar.isVisible = false
            val errorMessage =
                when (it) {
                    ErrorBooking -> getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_error_booking)
                    ErrorCanceling -> getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_error_canceling)
                    ErrorClosed -> getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_error_closed)
                }
            displayErrorDialog(errorMessage)
        })

        viewModel.vqAddonsListLiveData.observe(viewLifecycleOwner, EventObserver {
            // An empty list leaves the add-on group in whatever visibility it already had. A
            // non-empty one shows the group and fills the adapter.
            if (it.isNotEmpty()) {
                binding.vqmAddOnGroup.isVisible = true
                val addOns = it
                addOnsAdapter?.setData(addOns)
            }
        })

        // Hides progress for operations that end without emitting a new view state.
        viewModel.stopLoadingLiveData.observe(viewLifecycleOwner, EventObserver {
            binding.vqmProgressBar.isVisible = false
        })

        // Keeps the reservation section visible and adds the expired-reservation message above it.
        viewModel.poiExpiredReservationErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            val errorMessage =
                getString(R.string.virtual_queue_management_expired_reservation_error)
            displayErrorWithReservationSection(errorMessage)
        })
        // LiveData hands its latest value to a new observer at once, so the reset is placed before
        // observe.
        viewModel.clearVQManagementViewState()
        // Group visibility is reset first for every state. The when branch then fills in content,
        // and each branch may override that visibility.
        viewModel.vqManagementViewStateLiveData.observe(viewLifecycleOwner, { viewState ->
            binding.apply {
                reservationSectionGroup.isVisible = viewState is NoReservationState
                noReservationSectionGroup.isVisible = viewState is NoReservationState
                vqmErrorGroup.isVisible = viewState is ErrorState
                activeReservationSectionGroup.isVisible = viewState is ActiveReservationState
                // Always hidden here. displayActiveReservationState shows it again when there is
                // more than one reservation.
                multipleActiveReservationSectionGroup.isVisible = false

                when (viewState) {
                    is NoReservationState -> displayNoReservationState(viewState)
                    is ActiveReservationState -> displayActiveReservationState(viewState)
                    is ErrorState -> displayError(getString(R.string.virtual_queue_management_no_reservation_error))
                    is ReservationErrorState -> displayReservationError(viewState)
                    is NotificationErrorState -> displayError(getString(R.string.virtual_queue_management_no_reservation_error_notifications))
                    is NotificationNoAddedTicketsErrorState -> displayError(getString(R.string.virtual_queue_management_no_added_tickets_error_notifications))
                    is NoAvailableEntitlementState -> displayNoAvailableEntitlementState(viewState)
                    // A null state, as after the reset, changes no content beyond the visibility
                    // set above.
                    null -> {}
                }
            }
            // Any delivered state, including null, ends the loading indicator.
            binding.vqmProgressBar.isVisible = false
        })

        // Progress is shown before the request. The view-state, error and stop-loading observers
        // each hide it again.
        binding.vqmProgressBar.isVisible = true
        viewModel.getReservationInfo(dialogConfig)

        // Each config subtype observes the same wait-time LiveData and re-requests the reservation
        // state on every emission. FromHome and VQNotification also pass their reservation id.
        // VQNotification looks the POI up in the te2 map by poiId and passes true as the last
        // argument.
        when (dialogConfig) {
            is FromHomeConfig ->
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner) {
                    // Nothing is refreshed if the map is absent or has no entry for this config's
                    // queueing POI id.
                    it?.poiIdMap?.let { poiIdMap ->
                        val queueingPoi =
                            poiIdMap[(dialogConfig as FromHomeConfig).queueingPoiId]
                        queueingPoi?.let { queueingPoi ->
                            viewModel.refreshReservationState(
                                queueingPoi,
                                queueingPoi.id,
                                (dialogConfig as FromHomeConfig).reservationId
                            )
                        }
                    }
                }
            is ReplaceConfig ->
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner) {
                    it?.poiIdMap?.let { poiIdMap ->
                        val queueingPoi =
                            poiIdMap[(dialogConfig as ReplaceConfig).queueingPoiId]
                        queueingPoi?.let { queueingPoi ->
                            viewModel.refreshReservationState(
                                queueingPoi,
                                queueingPoi.id
                            )
                        }
                    }
                }
            is StandardConfig ->
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner) {
                    it?.poiIdMap?.let { poiIdMap ->
                        val queueingPoi =
                            poiIdMap[(dialogConfig as StandardConfig).queueingPoiId]
                        queueingPoi?.let { queueingPoi ->
                            viewModel.refreshReservationState(
                                queueingPoi,
                                queueingPoi.id
                            )
                        }
                    }
                }
            is VQNotificationConfig ->
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(viewLifecycleOwner) {
                    it?.te2PoiIdMap?.let { te2PoiIdMap ->
                        val queueingPoi =
                            te2PoiIdMap[(dialogConfig as VQNotificationConfig).poiId]
                        queueingPoi?.let { queueingPoi ->
                            viewModel.refreshReservationState(
                                queueingPoi,
                                queueingPoi.id,
                                (dialogConfig as VQNotificationConfig).reservationId,
                                true
                            )
                        }
                    }
                }
        }
    }

    // Resizes the pager to the measured height of the page shown at the given position.
    private fun updatePagerHeight(position: Int, activeReservationViewPager: ViewPager2) {
        (activeReservationViewPager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(position)?.itemView?.let { view ->
                updatePagerHeightForChild(view, activeReservationViewPager)
            }
    }

    /**
     * Posted so that measuring happens after the current layout pass, when the page has its final
     * width.
     */
    private fun updatePagerHeightForChild(view: View, pager: ViewPager2) {
        view.post {
            // Fixes the width to the page's current width and leaves the height unspecified. The
            // measured height is then the page's natural content height.
            val wMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
            val hMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(wMeasureSpec, hMeasureSpec)
            val height = view.measuredHeight
            // Only reassigns the layout params when the height really changed. Each reassignment
            // requests a layout, which fires the global layout listener again, so this check ends
            // that cycle.
            if (pager.layoutParams.height != height) {
                pager.layoutParams = pager.layoutParams.apply {
                    this.height = height
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Makes the dialog window fill the screen.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Touches outside the dialog do not close it.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun getTheme(): Int {
        // Supplies the full-screen style used when the dialog is created.
        return R.style.FullScreenDialogTheme
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared view state when the dialog leaves the screen, so the activity-scoped
        // view model does not keep this dialog's last state.
        viewModel.clearVQManagementViewState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding, dialog and adapters so that nothing keeps the destroyed view
        // hierarchy alive.
        _binding = null
        errorDialog = null
        addOnsAdapter = null
        activeReservationAdapter = null
    }

    private fun displayNoReservationState(viewState: NoReservationState) {
        // Fills the POI header and resets the party-size counter to the state's maxCount before
        // the texts are set.
        initPoi(viewState.queueingPoi, viewState.poi)
        initCounter(viewState.maxCount)
        binding.apply {
            vqManagementHeadlineTv.text =
                getString(R.string.virtual_queue_management_no_reservation_headline)
            vqManagementDescriptionTv.text =
                getString(
                    com.example.qsmart.R.string.virtual_queue_management_no_reservation_description,
                    viewState.maxCount
                )
            // Minutes until the estimated ready time, truncated toward zero.
            val estimatedReadyTime =
                calculateEstimatedReadyTime(viewState.estimatedReadyTime)
            // With 1 minute or more, the right-hand label shows the wait. Anything below 1 minute,
            // including a time already in the past, hides both side labels and shows the centered
            // label instead.
            if (estimatedReadyTime.toInt() >= 1) {
                vqManagementCtaRigthText.text = vqManagementCtaRigthText.context.getString(
                    com.example.qsmart.R.string.virtual_queue_management_no_reservation_ride_in,
                    estimatedReadyTime
                )
            } else {
                vqManagementCtaLeftText.isVisible = false
                vqManagementCtaRigthText.isVisible = false
                vqManagementCtaCenterText.isVisible = true
            }
            // currentCount is read when the button is tapped, so it reflects any later counter
            // changes.
            vqManagementCta.setOnClickListener {
                // With a ReplaceConfig, booking first shows a confirmation modal. Only its confirm
                // action shows progress and books with true as the second argument. Any other
                // config books directly.
                if (dialogConfig is ReplaceConfig) {
                    mMapsModuleViewModel.openVirtualQueueReplaceToolTipClicked(
                        BasicModalDTO(
                            title = getString(R.string.virtual_queue_replace_confirmation_modal_title),
                            text = getString(R.string.virtual_queue_replace_confirmation_modal_description),
                            confirmationButtonText = getString(R.string.virtual_queue_replace_confirmation_modal_yes),
                            dismissButtonText = getString(R.string.virtual_queue_replace_confirmation_modal_no),
                            confirmationAction = {
                                binding.vqmProgressBar.isVisible = true
                                viewModel.confirmReservation(currentCount, true)
                            }
                        )
                    )
                } else {
                    binding.vqmProgressBar.isVisible = true
                    viewModel.confirmReservation(currentCount)
                }
            }
        }
    }

    private fun displayActiveReservationState(viewState: ActiveReservationState) {
        // initPoi returns the POI name and image URL pair, or null. That pair is copied into each
        // reservation for the pager pages.
        val poiInfo = initPoi(viewState.queueingPoi, viewState.poi)
        val activeReservations = viewState.activeReservations.map {
            it.copy(poiInfo = poiInfo)
        }
        activeReservationAdapter?.setData(activeReservations)
        // A single reservation shows only the pager. Two or more also show the
        // multiple-reservations notice, the counter starting at "1 of N", and the previous and
        // next selectors.
        if (activeReservations.size > 1) {
            binding.apply {
                vqmErrorGroup.isVisible = true
                vqmErrorTv.text =
                    getString(R.string.virtual_queue_management_active_reservation_multiple)
                multipleActiveReservationSectionGroup.isVisible = true
                vqmActiveReservationMultipleCountTV.text =
                    getString(
                        R.string.virtual_queue_management_active_reservation_multiple_count,
                        1,
                        activeReservations.size
                    )
                // Fake-dragging by a positive full page width moves the pager to the previous
                // page. The next selector below drags by the negative width to move forward.
                vqmActiveReservationMultiplePreviousSelector.setOnClickListener {
                    activeReservationViewPager.let {
                        val dragTo = it.width.toFloat()
                        it.beginFakeDrag()
                        it.fakeDragBy(dragTo)
                        it.endFakeDrag()
                    }
                }

                vqmActiveReservationMultipleNextSelector.setOnClickListener {
                    activeReservationViewPager.let {
                        val dragTo = it.width.toFloat()
                        it.beginFakeDrag()
                        it.fakeDragBy(dragTo * -1)
                        it.endFakeDrag()
                    }
                }
            }
        }
        // The reservation with the earliest enterTime drives the POI detail call-to-action. An
        // empty list makes no call.
        viewState.activeReservations.minByOrNull { it.enterTime }
            ?.apply {
                mMapsModuleViewModel.showVirtualQueueCTAReservationActiveOnPoiDetail(
                    enterTime,
                    useByTime,
                    isQueueingStateOnHold,
                    viewState.queueingPoi,
                    isCancelable
                )
            }
    }

    /**
     * Used for state-level errors. It hides the booking section and shows the message in the
     * inline error group.
     */
    private fun displayError(errorMessage: String) {
        binding.apply {
            reservationSectionGroup.isVisible = false
            vqmErrorGroup.isVisible = true
            vqmErrorTv.text = errorMessage
        }
    }

    /**
     * A message produced by the state itself wins. Otherwise the text depends on which call
     * failed: begin gets the general error, confirm gets the booking error.
     */
    private fun displayReservationError(viewState: ReservationErrorState) {
        val errorMessage = viewState.errorMessage(context)
            ?: when (viewState.reservationErrorCall) {
                ReservationErrorCall.BEGIN_RESERVATION ->
                    getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_general_error)
                ReservationErrorCall.CONFIRM_RESERVATION ->
                    getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_error_booking)
            }
        displayErrorDialog(errorMessage)
    }

    /**
     * Unlike displayError, this leaves the reservation section as it is and only adds the inline
     * error.
     */
    private fun displayErrorWithReservationSection(errorMessage: String) {
        binding.apply {
            vqmErrorGroup.isVisible = true
            vqmErrorTv.text = errorMessage
        }
    }

    /**
     * Hides the whole top layout for this state. The state's own fields are not read.
     */
    private fun displayNoAvailableEntitlementState(viewState: NoAvailableEntitlementState) {
        binding.apply {
            topLayout.isVisible = false
        }
    }

    private fun displayErrorDialog(errorMessage: String) {
        // When the fragment is detached, no dialog is shown and no analytics event is logged.
        val context = activity ?: return
        errorDialog = AlertDialog.Builder(context)
            .setMessage(errorMessage)
            .setPositiveButton(
                R.string.dismiss
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
        errorDialog?.show()
        // Every shown error alert is logged with its message text.
        CoreAnalytics.log(
            CoreAnalyticsEventFactory.errorAlertPresented(
                ErrorAlertType,
                errorMessage
            )
        )
    }

    /**
     * Starts the counter at maxCount, so the plus button begins disabled. For example, with
     * maxCount 4 the label reads 4 of 4 and only minus is enabled.
     */
    private fun initCounter(maxCount: Int) {
        this.maxCount = maxCount
        currentCount = maxCount
        binding.apply {
            vqmOptionPlusTv.setOnClickListener {
                // setButtonStatus runs after each change and disables the button at the bound,
                // which keeps currentCount within minCount and maxCount.
                currentCount++
                vqmCounterTv.text =
                    it.context.getString(
                        com.example.qsmart.R.string.virtual_queue_management_no_reservation_count_quantity_picker,
                        currentCount,
                        this@VQManagementDialog.maxCount
                    )
                setButtonStatus()
            }
            vqmOptionMinusTv.setOnClickListener {
                currentCount--
                vqmCounterTv.text =
                    it.context.getString(
                        com.example.qsmart.R.string.virtual_queue_management_no_reservation_count_quantity_picker,
                        currentCount,
                        this@VQManagementDialog.maxCount
                    )
                setButtonStatus()
            }
            setButtonStatus()
            vqmCounterTv.text =
                vqmCounterTv.context.getString(
                    com.example.qsmart.R.string.virtual_queue_management_no_reservation_count_quantity_picker,
                    currentCount,
                    this@VQManagementDialog.maxCount
                )
        }
    }

    /**
     * Prefers the queueing POI's name and image and falls back to the plain POI. It returns a
     * name-to-URL pair, or null when both are null.
     */
    private fun initPoi(queueingPoi: QueueingPoi?, poi: Poi?) =
        queueingPoi?.let {
            // URL order is the queueing POI's first image path, then the POI's image URL, then an
            // empty string.
            val url = it.imagePaths.firstOrNull()
                ?: poi?.image?.url
                ?: ""
            displayImage(url, poi)
            binding.vqManagementPoiNameTv.text = queueingPoi.name
            queueingPoi.name.orEmpty() to url
        } ?: poi?.let {
            displayImage(
                poi.image?.url ?: "",
                poi
            )
            binding.vqManagementPoiNameTv.text = poi.name
            poi.name.orEmpty() to (poi.image?.url ?: "")
        }

    private fun displayImage(poiImageUrl: String, poi: Poi?) {
        // When the fragment is detached, nothing is loaded.
        val context = activity ?: return
        // Uses the POI's own marker drawable when it has a marker icon id. Otherwise it uses the
        // placeholder marker as the fallback image.
        val markerIcon = poi?.markerIcon?.id?.let {
            ImageUtils.loadDrawable(context, it)
                .second
        } ?: ContextCompat.getDrawable(
            context,
            R.drawable.img_placeholder_poi_marker
        )
        context.let { context ->
            ImageUtils.loadRoundedImage(
                context,
                poiImageUrl,
                binding.vqManagementPoiImageIv,
                markerIcon!!,
                R.drawable.img_placeholder_poi_marker
            )
        }
    }

    private fun setButtonStatus() {
        binding.apply {
            if (currentCount >= maxCount) {
                // Disabled buttons get background alpha 76 out of 255, about 30% opacity. Enabled
                // buttons are restored to full alpha.
                vqmOptionPlusTv.background?.alpha = 76
                vqmOptionPlusTv.isEnabled = false
            } else {
                vqmOptionPlusTv.background?.alpha = 0xFF
                vqmOptionPlusTv.isEnabled = true
            }

            // The minus button is disabled at minCount, which is 1, so the party size cannot go
            // below one.
            if (currentCount <= minCount) {
                vqmOptionMinusTv.background?.alpha = 76
                vqmOptionMinusTv.isEnabled = false
            } else {
                vqmOptionMinusTv.background?.alpha = 0xFF
                vqmOptionMinusTv.isEnabled = true
            }
        }
    }

    /**
     * Expects an ISO-8601 zoned date-time string. A string in another format makes parse throw.
     */
    private fun calculateEstimatedReadyTime(estimatedReadyTime: String): Long {
        val zonedTime = ZonedDateTime.parse(estimatedReadyTime)
        val estimatedTime = zonedTime.toInstant().toEpochMilli()
        // The current time is taken in the parsed zone. The difference is zone-independent anyway,
        // since both values are epoch milliseconds.
        val currentTime = ZonedDateTime.now(zonedTime.zone).toInstant().toEpochMilli()
        val diff = estimatedTime - currentTime
        // Truncates toward zero. For example, 90 seconds ahead gives 1, 59 seconds gives 0, and a
        // time 2 minutes in the past gives -2.
        return TimeUnit.MILLISECONDS.toMinutes(diff)
    }
    companion object {
        /**
         * Argument key shared by newInstance and onCreate.
         */
        const val DIALOG_CONFIG = "DIALOG_CONFIG"

        /**
         * The only shown way to build the dialog with the arguments that onCreate requires.
         */
        fun newInstance(
            dialogConfig: VQManagementDialogConfig
        ): VQManagementDialog {
            val fragment = VQManagementDialog()
            val args = Bundle()
            // Stored as a Parcelable, so the config survives fragment re-creation and is read back
            // in onCreate.
            args.putParcelable(DIALOG_CONFIG, dialogConfig)
            fragment.arguments = args
            return fragment
        }
    }
}
