/*
 * Shows the confirmation and check-in screen for a food and beverage order, for orders reached
 * right after purchase or from the order history. onActivityCreated picks the starting layout from
 * the navigation arguments, subscribes to LiveData on both activity-scoped view models, and then
 * asks them for the stored order ids, the order detail and the ordered location. The observers
 * rebuild the screen as data arrives: setupUi draws the pickup-window layout, displayNonPtwVersion
 * draws the layout without a window, and updateFragmentView (with its locker variants) draws the
 * checked-in result. The order fields below are shared by all these paths and are overwritten each
 * time an order history item arrives.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.databinding.FoodAndBevCheckinOrderCompleteBinding
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.commerce.foodandbeverage.rest.ApiPickupWindow
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * Check-in and order-complete screen; its state lives in the fields below and changes only on the
 * main thread through the LiveData observers.
 */
class FoodAndBevCheckinOrderCompleteFragment : Fragment() {

    /**
     * Both view models are scoped to the activity, so they outlive this fragment and are shared
     * with other fragments of the same activity.
     */
    private val orderHistoryViewModel: OrderHistoryViewModel by activityViewModels()
    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    /**
     * Set in onCreate from the arguments and replaced by orderHistoryItemObserver; reading it
     * before either has run throws UninitializedPropertyAccessException.
     */
    private lateinit var orderId: String
    /**
     * Assigned in onActivityCreated and used as the launch context by the get-directions
     * listeners.
     */
    private lateinit var activityHere: FragmentActivity
    /**
     * Starts from the arguments; set to true by a successful check-in response and to false by an
     * empty one. It decides between the ready and pending text in minutesTillReadyObserver.
     */
    private var isOrderReadyForPickup: Boolean = false
    private var _binding: FoodAndBevCheckinOrderCompleteBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Taken from the loaded order history item; setupUi formats its start and end times into the
     * check-in window text.
     */
    private var pickupWindow: ApiPickupWindow? = null
    private var isComingFromOrderHistory: Boolean = false
    private var hasPickupWindow = false
    /**
     * Last order loaded from history; the locker states read its pickupZoneDetails, and the
     * place-new-order button reads its poiId.
     */
    private var orderHistory: OrderHistory? = null
    /**
     * Filled only by orderHistoryItemObserver and cleared in onStop; while it is empty the
     * get-directions buttons do nothing.
     */
    private var poiNameLocation: String = ""
    /**
     * Location id used for directions; when it is empty, CommerceRepository.poiIdMenuSelected is
     * used instead.
     */
    private var poiMenuIdOrder: String = ""

    /**
     * Shows the loading overlay until checkinResponseObserver or the 422 observer hides it, then
     * checks in the current orderId.
     */
    private fun checkIn() {
        binding.loadingContainer.visibility = View.VISIBLE
        foodAndBevViewModel.checkinOrder(orderId = orderId, hasPickupWindow = hasPickupWindow)
    }

    /**
     * Reads the generated navigation args class. With no arguments bundle nothing is set, and
     * orderId stays uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val args = FoodAndBevCheckinOrderCompleteFragmentArgs.fromBundle(it)
            orderId = args.orderId
            isOrderReadyForPickup = args.isOrderReadyForPickup
            isComingFromOrderHistory = args.isFoodAndBevComingFromOrderHistory
            hasPickupWindow = args.hasPickupWindow
        }
    }

    /**
     * Inflates without attaching to the container; the fragment system adds the root view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FoodAndBevCheckinOrderCompleteBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Runs after the view exists, so binding and viewLifecycleOwner are usable here.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only the direct purchase path draws a first layout now; the history path waits for
        // orderHistoryItemObserver, which chooses between the pickup-window and non-window
        // layouts.
        if (!isComingFromOrderHistory) {
            if (!hasPickupWindow) {
                Log.d(TAG, "pickup window = null")
                displayNonPtwVersion(orderId)
            } else {
                val poiName = CommerceRepository.poiNameMenuSelected
                setupUi(poiName, orderId)
            }
        }

        // Set after the initial layout call on purpose, so on the non-window path it replaces the
        // listener that displayNonPtwVersion just installed. The history path gets none until its
        // order loads. Later calls from orderHistoryItemObserver can replace it again.
        if (!isComingFromOrderHistory) {
            binding.nextStepsCheckInCtaButton.setOnClickListener {
                binding.loadingContainer.visibility = View.VISIBLE
                foodAndBevViewModel.checkinOrder(hasPickupWindow = true)
            }
        }

        // Must be set before any get-directions tap, since those listeners read activityHere.
        activityHere = requireActivity()

        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and never touch a null binding.
        foodAndBevViewModel.orderIdOrExternalIdLiveData.observe(viewLifecycleOwner, orderIdOrExternalIdObserver)
        orderHistoryViewModel.orderHistoryItemLiveData.observe(viewLifecycleOwner, orderHistoryItemObserver)

        foodAndBevViewModel.cancelOrderLiveData.observe(viewLifecycleOwner, cancelOrderObserver)
        foodAndBevViewModel.cancelOrderSuccessLiveData.observe(viewLifecycleOwner, cancelOrderSuccessObserver)

        // The history path asks for the order detail directly; the other path asks for the stored
        // ids, which orderIdOrExternalIdObserver receives and can turn into the same detail
        // request.
        if (isComingFromOrderHistory) {
            orderHistoryViewModel.getOrderDetailFromOrderId(orderId)
        } else {
            foodAndBevViewModel.getOrderIdFromPreferences()
            foodAndBevViewModel.getOrderNumberFromPreferences()
        }

        // The menu id and name getters are called right after their observers are attached, so
        // their results reach poiMenuIdObserver and poiMenuNameObserver.
        foodAndBevViewModel.checkinResponseLiveData.observe(viewLifecycleOwner, checkinResponseObserver)
        foodAndBevViewModel.foodAndBevErrorCode422.observe(viewLifecycleOwner, foodAndBevErrorCode422Observer)
        foodAndBevViewModel.poiMenuIdOrderedLiveData.observe(viewLifecycleOwner, poiMenuIdObserver)
        foodAndBevViewModel.getPoiIdSelectedMenuOrdered()
        foodAndBevViewModel.poiMenuNameOrderedLiveData.observe(viewLifecycleOwner, poiMenuNameObserver)
        foodAndBevViewModel.getPoiDisplayNameMenuOrdered()

        foodAndBevViewModel.checkinResponseEstimatedTimeInMinutesLiveData.observe(
            viewLifecycleOwner,
            minutesTillReadyObserver
        )

        // An order that is already ready goes straight to the checked-in layout; otherwise one
        // analytics event is reported, with the theme park flag choosing which.
        if (isOrderReadyForPickup) {
            updateFragmentView()
        } else {
            if (foodAndBevViewModel.isThemePark) {
                foodAndBevViewModel.reportOrderPendingScreenDisplayed()
            } else {
                foodAndBevViewModel.orderCompleteScreenDisplayed()
            }
        }
    }

    /**
     * Handles a check-in result. Either way the loading overlay is hidden first, so a failure
     * never leaves the spinner on screen.
     */
    private val checkinResponseObserver = Observer<ApiSubmitAndCheckinResponse?> { response ->
        binding.loadingContainer.visibility = View.GONE
        // On success the order is marked ready, the checked-in layout is drawn, and the order
        // number is replaced with the response's externalOrderId.
        response?.let {
            foodAndBevViewModel.getPoiDisplayNameMenuOrdered()
            isOrderReadyForPickup = true
            updateFragmentView()
            binding.orderNumberTextView.text = it.externalOrderId
        } ?: run {
            // A null response is a failed check-in: the order is kept as not ready, and a
            // dismiss-only error dialog is shown.
            isOrderReadyForPickup = false
            val alertDialog = AlertDialog.Builder(requireActivity())
            alertDialog.setMessage(R.string.message_problem_error_at_check_in)
            alertDialog.setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            alertDialog.show()
        }
    }

    /**
     * A 422 check-in error shows its own message. The OK button has no action, since the builder's
     * default already closes the dialog.
     */
    private val foodAndBevErrorCode422Observer = EventObserver<Unit> {
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setMessage(R.string.message_problem_error_code_422_at_check_in)
        alertDialog.setPositiveButton(R.string.ok_button) { _, _ ->

        }
        alertDialog.show()
        binding.loadingContainer.visibility = View.GONE
    }

    /**
     * Fills the status line from the estimated minutes. Ready orders get the ready-in text with
     * the number, for example 12 in the string's format argument; pending orders get the pending
     * instructions instead.
     */
    private val minutesTillReadyObserver = Observer<Long> { minutesTillReady ->
        if (isOrderReadyForPickup) {
            binding.orderCompleteCheckInTv.text =
                getString(R.string.food_and_bev_order_order_complete_ready_in, minutesTillReady)
        } else {
            // The primary text color is resolved from the current theme. With no activity,
            // value.data keeps the TypedValue default of 0.
            val value = TypedValue()
            activity?.theme?.resolveAttribute(R.attr.textPrimary, value, true)
            val color = value.data
            binding.orderCompleteCheckInTv.setTextColor(color)
            // Width 0 here replaces the WRAP_CONTENT width that updateFragmentView sets on the
            // same view.
            binding.orderCompleteCheckInTv.layoutParams =
                binding.orderCompleteCheckInTv.layoutParams?.apply {
                    width = 0
                }
            binding.orderCompleteCheckInTv.text = resources.getString(R.string.food_and_bev_order_pending_instructions)
        }
    }

    /**
     * Draws the pickup-window layout. orderNumber is only displayed, while the optional orderId,
     * which shadows the field, is the id passed to the change-window action.
     */
    private fun setupUi(location: String, orderNumber: String?, orderId: String? = null) {
        setNextStepsText(location)
        binding.orderNumberTextView.text = orderNumber
        // The field poiMenuIdOrder takes precedence over the repository's selected location id,
        // and nothing happens until poiNameLocation is known.
        binding.nextStepsGetDirectionsButton.setOnClickListener {
            if (poiNameLocation.isEmpty()) return@setOnClickListener
            if (poiMenuIdOrder.isNotEmpty()) {
                foodAndBevViewModel.launchWalkingManActivity(activityHere, poiMenuIdOrder)
            } else {
                foodAndBevViewModel.launchWalkingManActivity(
                    activityHere,
                    CommerceRepository.poiIdMenuSelected
                )
            }
        }
        // With a null orderId argument, for example when called from onActivityCreated, the
        // change-window button does nothing.
        binding.changeCheckinWindowButton.setOnClickListener {
            orderId?.let {
                foodAndBevViewModel.openChangePTW(it)
            }
        }

        binding.checkinCancelOrderButton.setOnClickListener {
            showCancelOrderPrompt()
        }

        // Window times come in 24-hour form with seconds and are shown in 12-hour form, for
        // example 14:30:00 becomes 02:30 PM in an English locale. A string in another format makes
        // LocalTime.parse throw.
        val startTimeFormatter = pickupWindow?.startTime?.let {
            LocalTime.parse(
                it,
                DateTimeFormatter.ofPattern("HH:mm:ss")
            )?.format(DateTimeFormatter.ofPattern("hh:mm a"))
        }
        val endTimeFormatter = pickupWindow?.endTime?.let {
            LocalTime.parse(
                it,
                DateTimeFormatter.ofPattern("HH:mm:ss")
            )?.format(DateTimeFormatter.ofPattern("hh:mm a"))
        }

        // The window text is set only when both ends parse; otherwise it is emptied, although it
        // is still made visible below.
        binding.checkinWindowText.text = if (startTimeFormatter != null && endTimeFormatter != null) {
            getString(R.string.food_and_bev_checkin_window, startTimeFormatter, endTimeFormatter)
        } else ""

        binding.checkinWindowText.visibility = View.VISIBLE
        binding.changeCheckinWindowButton.visibility = View.VISIBLE

        binding.nextStepsFirstTextView.visibility = View.VISIBLE
        binding.foodAndBevCheckInProgressBar.visibility = View.INVISIBLE
        binding.checkinMoreTimeTextview.visibility = View.GONE
    }

    /**
     * Draws the layout for orders without a pickup window and displays the given id as the order
     * number.
     */
    private fun displayNonPtwVersion(orderId: String?) {
        binding.changeCheckinWindowButton.visibility = View.GONE
        // A ready order keeps its window text visible, because updateFragmentView uses that view
        // for the checked-in message.
        if (!isOrderReadyForPickup) binding.checkinWindowText.visibility = View.GONE
        binding.orderNumberTextView.text = orderId
        // Checks in only when a loaded order history has a pickup window, a check-in time and an
        // expiry time. Before any history arrives, a tap does nothing.
        binding.nextStepsCheckInCtaButton.setOnClickListener {
            orderHistory?.apply {
                if (pickupWindow != null &&
                    checkinTime != null &&
                    expireTime != null
                ) {
                    checkIn()
                }
            }
        }
        binding.checkinCancelOrderButton.setOnClickListener {
            showCancelOrderPrompt()
        }
        // Same directions rule as in setupUi: nothing until poiNameLocation is set, then the
        // order's location id or the repository's selected one.
        binding.nextStepsGetDirectionsButton.setOnClickListener {
            if (poiNameLocation.isEmpty()) return@setOnClickListener
            if (poiMenuIdOrder.isNotEmpty()) {
                foodAndBevViewModel.launchWalkingManActivity(activityHere, poiMenuIdOrder)
            } else {
                foodAndBevViewModel.launchWalkingManActivity(
                    activityHere,
                    CommerceRepository.poiIdMenuSelected
                )
            }
        }
        binding.nextStepsFirstTextView.visibility = View.VISIBLE
        binding.foodAndBevCheckInProgressBar.visibility = View.INVISIBLE
        // The second step gets the non-window wording, and the more-time notice is shown only in
        // this layout.
        binding.nextStepsSecondTextView.text = getString(R.string.food_and_bev_next_steps_non_ptw)
        binding.checkinMoreTimeTextview.visibility = View.VISIBLE
    }

    /**
     * On the history path the location name comes from the order itself, so names for the last
     * selected menu are ignored there.
     */
    private val poiMenuNameObserver = Observer<String> { poiName ->
        poiName?.let {
            if (!isComingFromOrderHistory) {
                setNextStepsText(it)
            }
        }
    }

    /**
     * Empty ids are ignored, so a late empty value cannot erase an id already stored; the history
     * path keeps the id from its order.
     */
    private val poiMenuIdObserver = Observer<String> { poiId ->
        poiId.let {
            if (it.isNotEmpty()) {
                if (!isComingFromOrderHistory) {
                    poiMenuIdOrder = it
                }
            }
        }
    }

    /**
     * Both location values are cleared, so after the screen returns, directions stay off until an
     * observer fills them again.
     */
    override fun onStop() {
        super.onStop()
        poiNameLocation = ""
        poiMenuIdOrder = ""
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not held by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * An empty name leaves the current first-step text as it is.
     */
    private fun setNextStepsText(locationName: String) {
        if (locationName.isNotEmpty()) binding.nextStepsFirstTextView.text = resources.getString(
            R.string.food_and_bev_order_order_complete_retrieve_food, locationName
        )
    }

    /**
     * Confirms before cancelling. The negative label is bolded through HTML, and only the positive
     * button starts the cancel.
     */
    private fun showCancelOrderPrompt() {
        val mayBeLater = resources.getString(R.string.food_and_bev_cancel_changes_no)
        AlertDialog.Builder(activity)
            .setTitle(R.string.food_and_bev_cancel_order_title)
            .setMessage(R.string.food_and_bev_cancel_order_message)
            .setPositiveButton(R.string.food_and_bev_cancel_order_yes_button) { dialog, _ ->
                cancelOrder()
                dialog.dismiss()
            }
            .setNegativeButton(Html.fromHtml("<b>$mayBeLater</b>")) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * Starts the cancel chain: the id events that cancelOrderObserver receives go to cancelOrder,
     * and the result comes back to cancelOrderSuccessObserver.
     */
    private fun cancelOrder() {
        foodAndBevViewModel.cancelOrderTapped(orderId)
    }

    /**
     * Only content handed out by getContentIfNotHandled is forwarded, so a value that LiveData
     * delivers again is not acted on twice.
     */
    private val cancelOrderObserver = Observer<Event<String>> { orderId ->
        orderId.getContentIfNotHandled()?.let { orderIdUnwrapped ->
            foodAndBevViewModel.cancelOrder(orderIdUnwrapped)
        }
    }

    /**
     * Shows the result of a cancel. Success leaves the screen, and failure offers a retry or a way
     * out.
     */
    private val cancelOrderSuccessObserver = Observer<Event<Boolean>> { success ->
        success.getContentIfNotHandled()?.let { cancelSuccess ->
            if (cancelSuccess) {
                // The order history is fetched again so the history list includes the cancelled
                // order; OK then closes this screen through the back action.
                CommerceRepository.fetchOrderHistory()
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.food_and_bev_order_cancelled_title))
                    .setMessage(getString(R.string.food_and_bev_order_cancelled_message))
                    .setPositiveButton(
                        getString(R.string.food_and_bev_order_cancelled_ok_button)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        requireActivity().onBackPressed()
                    }.show()
            } else {
                // The retry button starts the whole chain again through cancelOrder, and the other
                // button dismisses the dialog and leaves the screen.
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.food_and_bev_order_cancelled_error_title))
                    .setMessage(getString(R.string.food_and_bev_order_cancelled_error_message))
                    .setPositiveButton(
                        getString(R.string.food_and_bev_order_cancelled_ok_button)
                    ) { dialog, _ ->
                        cancelOrder()
                        dialog.dismiss()
                    }
                    .setNegativeButton(
                        getString(R.string.food_and_bev_order_cancelled_no_button)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        requireActivity().onBackPressed()
                    }
                    .show()
            }
        }
    }

    /**
     * Draws the checked-in layout, or a locker layout when the order's pickup zone is a locker
     * with a known status.
     */
    private fun updateFragmentView() {
        // Type and status are compared with localized string resources. A null orderHistory gives
        // a null type, so the default checked-in layout is used; this happens when the order is
        // ready before any history has loaded.
        if (orderHistory?.pickupZoneDetails?.type == getString(R.string.locker_pickup)) {
            val status = orderHistory?.pickupZoneDetails?.status
            if (status == getString(R.string.released)) {
                displayLockerCheckedInState()
                return
            }
            // Loaded and expired lockers share one layout. A locker whose status matches none of
            // the five values continues to the default layout below.
            if (status == getString(R.string.loaded)) {
                displayLockerLoadedOrExpiredState()
                return
            }
            if (status == getString(R.string.expired)) {
                displayLockerLoadedOrExpiredState()
                return
            }
            if (status == getString(R.string.removed)) {
                displayLockerRemovedState()
                return
            }
            if (status == getString(R.string.cancelled)) {
                displayLockerCancelledState()
                return
            }
        }
        // The check mark and status line take the theme's secondary color, and the status line
        // goes back to WRAP_CONTENT width.
        val value = TypedValue()
        this.activity?.theme?.resolveAttribute(R.attr.colorSecondary, value, true)
        val color = value.data
        binding.checkedImageView.setColorFilter(color)
        binding.orderCompleteCheckInTv.setTextColor(color)
        binding.orderCompleteCheckInTv.layoutParams =
            binding.orderCompleteCheckInTv.layoutParams?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        binding.orderCompleteCheckInIv.visibility = View.VISIBLE
        binding.checkinWindowText.visibility = View.VISIBLE

        // The order's own location name is preferred; without it, the name of the last menu
        // selected in the repository is used.
        if (poiNameLocation.isNotEmpty()) {
            binding.nextStepsFirstTextView.text =
                getString(R.string.food_and_bev_order_order_complete_retrieve_food, poiNameLocation)
        } else {
            binding.nextStepsFirstTextView.text =
                getString(
                    R.string.food_and_bev_order_order_complete_retrieve_food,
                    CommerceRepository.poiNameMenuSelected
                )
        }

        // The same TypedValue is reused to resolve the accent color, which overwrites its earlier
        // data.
        this.activity?.theme?.resolveAttribute(R.attr.colorAccent, value, true)
        val accentColor = value.data

        binding.checkinWindowText.apply {
            text = getString(R.string.food_and_bev_you_are_checked_in)
            setTextColor(accentColor)
        }
        binding.nextStepsSecondTextView.visibility = View.GONE
        binding.changeCheckinWindowButton.visibility = View.GONE
        binding.checkinCancelOrderButton.visibility = View.GONE
        binding.nextStepsSecondIcon.apply {
            setImageResource(R.drawable.ic_checkmark)
            setColorFilter(accentColor)
            alpha = 1f
        }
        binding.nextStepsCheckInCtaButton.visibility = View.GONE
        binding.nextStepsFirstIcon.setImageResource(R.drawable.lic_map_24)

        // The check-in success and the order-complete analytics item are sent each time this
        // default layout is drawn.
        foodAndBevViewModel.reportCheckinOrderSuccess()

        FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(
            requireActivity(),
            FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem.FBOrderComplete
        )
    }

    /**
     * The locker is released but no locker number is shown yet; all check-in and cancel controls
     * are hidden.
     */
    private fun displayLockerCheckedInState() {
        binding.let {
            if (poiNameLocation.isNotEmpty()) {
                it.nextStepsFirstTextView.text =
                    getString(R.string.food_and_bev_order_complete_retrieve_food_locker, poiNameLocation)
            } else {
                it.nextStepsFirstTextView.text =
                    getString(
                        R.string.food_and_bev_order_order_complete_retrieve_food,
                        CommerceRepository.poiNameMenuSelected
                    )
            }
            it.checkedImageView.setImageResource(R.drawable.ic_lockers)
            it.orderCompleteCheckInTv.text = getString(R.string.will_get_locker_number)
            it.orderCompleteCheckInTv.setTextColor(Color.BLACK)
            it.orderPendingNextSteps.text = getString(R.string.pickup_information)
            it.checkinWindowText.visibility = View.INVISIBLE
            it.nextStepsSecondTextView.visibility = View.GONE
            it.changeCheckinWindowButton.visibility = View.GONE
            it.checkinCancelOrderButton.visibility = View.GONE
            it.nextStepsCheckInCtaButton.visibility = View.GONE
            it.nextStepsFirstIcon.setImageResource(R.drawable.lic_map_24)
            it.nextStepsSecondIcon.visibility = View.GONE
        }
    }

    /**
     * Shows what is needed to open the locker. The QR code, manual combination and hold time
     * appear only when the pickup zone has them.
     */
    private fun displayLockerLoadedOrExpiredState() {
        binding.let {
            // The QR image is built by the view model from the zone's qrCode string.
            if (orderHistory?.pickupZoneDetails?.qrCode != null) {
                it.lockerQrCode.visibility = View.VISIBLE
                it.lockerQrCode.setImageBitmap(
                    orderHistory?.pickupZoneDetails?.qrCode?.let { qrCode ->
                        foodAndBevViewModel.encodeQRCode(
                            qrCode
                        )
                    }
                )
            }
            if (poiNameLocation.isNotEmpty()) {
                it.nextStepsFirstTextView.text =
                    getString(R.string.food_and_bev_order_complete_retrieve_food_locker, poiNameLocation)
            } else {
                it.nextStepsFirstTextView.text =
                    getString(
                        R.string.food_and_bev_order_order_complete_retrieve_food,
                        CommerceRepository.poiNameMenuSelected
                    )
            }
            it.checkedImageView.setImageResource(R.drawable.ic_lockers)
            it.orderCompleteCheckInTv.text = getString(R.string.order_ready_for_pickup)
            it.orderCompleteCheckInTv.setTextColor(Color.BLACK)
            it.orderPendingNextSteps.text = getString(R.string.pickup_information)
            if (orderHistory?.pickupZoneDetails?.code != null) {
                it.lockerCombination.visibility = View.VISIBLE
                it.lockerCombination.text =
                    getString(R.string.manual_combination, orderHistory?.pickupZoneDetails?.code)
            }
            // When hold is present, both the clock icon and the pick-up-by text are shown
            // together.
            if (orderHistory?.pickupZoneDetails?.hold != null) {
                it.lockerIconTime.visibility = View.VISIBLE
                it.lockerHoldTime.visibility = View.VISIBLE
                it.lockerHoldTime.text =
                    getString(R.string.order_must_be_picked_up_time, orderHistory?.pickupZoneDetails?.hold)
            }
            it.orderCompleteCheckInIv.visibility = View.GONE
            it.checkinWindowText.visibility = View.INVISIBLE
            it.nextStepsSecondTextView.visibility = View.GONE
            it.changeCheckinWindowButton.visibility = View.GONE
            it.checkinCancelOrderButton.visibility = View.GONE
            it.nextStepsCheckInCtaButton.visibility = View.GONE
            it.nextStepsFirstIcon.setImageResource(R.drawable.lic_map_24)
            it.nextStepsSecondIcon.visibility = View.GONE
        }
    }

    /**
     * The order was removed from the locker; only the option to place a new order is offered in
     * place of check-in controls.
     */
    private fun displayLockerRemovedState() {
        binding.let {
            it.checkedImageView.setImageResource(R.drawable.ic_lockers)
            it.orderCompleteCheckInTv.text = getString(R.string.order_removed)
            it.orderCompleteCheckInTv.setTextColor(Color.BLACK)
            it.orderPendingNextSteps.text = getString(R.string.pickup_information)
            it.orderPendingNextSteps.text = getString(R.string.pickup_information)
            it.nextStepsSecondIcon.visibility = View.GONE
            it.nextStepsSecondTextView.visibility = View.GONE
            it.changeCheckinWindowButton.visibility = View.GONE
            it.checkinWindowText.visibility = View.GONE
            it.placeNewOrderButton.visibility = View.VISIBLE
            // A new order starts at the same location as this order. Without a loaded orderHistory
            // or poiId, the tap does nothing.
            it.placeNewOrderButton.setOnClickListener {
                orderHistory?.poiId?.let { poiId ->
                    foodAndBevViewModel.onPlaceNewOrderButtonClicked(
                        poiId = poiId
                    )
                }
            }
        }
    }

    /**
     * Hides almost the whole screen and keeps the locker image, the cancelled message and the
     * place-new-order button.
     */
    private fun displayLockerCancelledState() {
        binding.let {
            it.checkedImageView.setImageResource(R.drawable.ic_lockers)
            it.orderCompleteCheckInTv.text = getString(R.string.locker_order_cancelled)
            it.orderCompleteCheckInTv.setTextColor(Color.BLACK)
            it.nextStepsGetDirectionsButton.visibility = View.GONE
            it.nextStepsFirstTextView.visibility = View.GONE
            it.nextStepsFirstIcon.visibility = View.GONE
            it.orderPendingNextSteps.visibility = View.GONE
            it.orderPendingNextSteps.visibility = View.GONE
            it.nextStepsSecondIcon.visibility = View.GONE
            it.nextStepsSecondTextView.visibility = View.GONE
            it.changeCheckinWindowButton.visibility = View.GONE
            it.checkinWindowText.visibility = View.GONE
            it.placeNewOrderButton.visibility = View.VISIBLE
            it.view2.visibility = View.GONE
            it.completeOrderDeliverLayout.visibility = View.GONE
            it.orderCompleteCheckInIv.visibility = View.GONE
            it.placeNewOrderButton.setOnClickListener {
                orderHistory?.poiId?.let { poiId ->
                    foodAndBevViewModel.onPlaceNewOrderButtonClicked(
                        poiId = poiId
                    )
                }
            }
        }
    }

    /**
     * Marks a check-in that was missed: error-colored window text, new second-step text, and no
     * check-in button.
     */
    private fun updateUIExpired() {
        val value = TypedValue()
        activity?.theme?.resolveAttribute(R.attr.colorError, value, true)
        val errorColor = value.data
        binding.checkinWindowText.apply {
            text = getString(R.string.food_and_bev_missed_check_in_lbl_1)
            setTextColor(errorColor)
        }
        binding.nextStepsSecondTextView.text = getString(R.string.food_and_bev_missed_check_in_lbl_2)
        binding.nextStepsCheckInCtaButton.visibility = View.GONE
    }

    /**
     * Main handler for order detail. An item with a null or empty orderNumber is ignored; any
     * other item replaces the stored order, location, id and window.
     */
    private val orderHistoryItemObserver = Observer<Event<OrderHistory>> { orderHistoryContent ->
        orderHistoryContent.getContentIfNotHandled()?.let { orderHistory ->
            if (!orderHistory.orderNumber.isNullOrEmpty()) {

                // Fields are updated before any layout call, because setupUi, updateFragmentView
                // and the locker states read them.
                this.orderHistory = orderHistory
                poiNameLocation = CommerceModule.getPoiName(orderHistory.poiId)
                poiMenuIdOrder = orderHistory.poiId
                orderId = orderHistory.orderId
                pickupWindow = orderHistory.pickupWindow
                setNextStepsText(poiNameLocation)
                foodAndBevViewModel.getPrepTimeFromEstimatedPrepTime(orderHistory.prepTime)

                // The pickup-window layout requires the argument flag and all three of window,
                // check-in time and expiry time. If any is missing, the non-window layout is used.
                if (hasPickupWindow && pickupWindow != null &&
                    orderHistory.checkinTime != null &&
                    orderHistory.expireTime != null
                ) {
                    setupUi(poiNameLocation, orderHistory.orderNumber, orderHistory.orderId)
                    if (isOrderReadyForPickup) {
                        updateFragmentView()
                    }
                    // An expired window shows the missed state only for orders that are not ready.
                    // While check-in is open, the button checks in; otherwise it is dimmed to 0.25
                    // alpha and made unclickable.
                    if (isExpireTime(orderHistory)) {
                        if (!isOrderReadyForPickup) {
                            updateUIExpired()
                        }
                    } else if (isCheckinAvailable(orderHistory)) {
                        // This replaces any earlier listener on the button, including the one from
                        // displayNonPtwVersion.
                        binding.nextStepsCheckInCtaButton.setOnClickListener { checkIn() }
                    } else {
                        // A later setOnClickListener on this button makes it clickable again, but
                        // does not restore its alpha.
                        binding.nextStepsCheckInCtaButton.apply {
                            alpha = 0.25f
                            isClickable = false
                        }
                    }
                } else {
                    displayNonPtwVersion(orderHistory.orderNumber)
                }
            }
        }
    }

    // Shows the stored order when either id matches it; otherwise loads its details from the order history.
    private val orderIdOrExternalIdObserver = Observer<Pair<String?, String?>> {
        val nonPtw = it.first
        val ptw = it.second

        // Example with orderId "A1": the pair ("A1", "E9") shows order number E9, and ("A1", null)
        // shows A1. The pair (null, "A1") has an empty first id, so the detail is fetched from
        // history instead.
        if (!isComingFromOrderHistory &&
            !nonPtw.isNullOrEmpty() &&
            (nonPtw == orderId || ptw == orderId)
        ) {
            val poiName = CommerceRepository.poiNameMenuSelected
            // The second id, when present, is what is displayed as the order number; orderId is
            // always what is passed for changing the window.
            ptw?.let { order ->
                setupUi(poiName, order, orderId)
            } ?: setupUi(poiName, orderId, orderId)
        } else {
            orderHistoryViewModel.getOrderDetailFromOrderId(orderId)
        }
    }

    /**
     * Argument keys and the log tag.
     */
    companion object {
        const val TAG = "FoodAndBevCheckinOrderCompleteFragment"
        const val ORDER_ID = "FoodAndBevCheckinOrderID"
        const val ORDER_READY_FOR_PICK_UP = "ORDER_READY_FOR_PICK_UP"
        const val IS_COMING_FROM_ORDER_HISTORY = "IS_COMING_FROM_ORDER_HISTORY"
        const val HAS_PICKUP_WINDOW = "HAS_PICKUP_WINDOW"

        /**
         * Builds the fragment with its four values stored under the companion keys in the
         * arguments bundle.
         */
        fun newInstance(
            orderID: String,
            orderReadyForPickUp: Boolean,
            foodAndBevComingFromOrderHistory: Boolean,
            hasPickupWindow: Boolean
        ) =
            FoodAndBevCheckinOrderCompleteFragment().apply {
                arguments = Bundle().apply {
                    putString(ORDER_ID, orderID)
                    putBoolean(ORDER_READY_FOR_PICK_UP, orderReadyForPickUp)
                    putBoolean(IS_COMING_FROM_ORDER_HISTORY, foodAndBevComingFromOrderHistory)
                    putBoolean(HAS_PICKUP_WINDOW, hasPickupWindow)
                }
            }
    }
}
