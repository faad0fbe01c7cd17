/*
 * Runs a virtual-queue checkout screen on top of a VqCheckoutViewModel shared with the host
 * activity. Once resumed, it asks the view model to complete a pending purchase and to begin a new
 * one, and turns begin failures into an exit dialog. The view observes the begin result to build
 * the add-on list and the total, and keeps that result so the pay button can open its URL in a
 * Chrome Custom Tab. Error events from the view model lead either to an exit dialog or to a dialog
 * offering retry or cancel. All view access goes through the binding getter, which needs
 * onCreateView to have run first.
 */
package io.te2.qsmart.purchase

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingException
import com.example.qsmart.R
import com.example.qsmart.databinding.FragmentVqCheckoutListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.view.CheckoutAddOnsAdapter
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import kotlinx.coroutines.launch

class VqCheckoutFragment() : Fragment() {

    companion object {
        const val TAG = "VqCheckoutFragment"

        @JvmStatic
        fun newInstance(): VqCheckoutFragment {
            return VqCheckoutFragment()
        }

        /**
         * Numeric codes are compared with QueueingException.code when buyBegin fails; only
         * ShopClosed and SoldOut get their own message, and every other code falls back to the
         * generic one.
         */
        enum class BuyResultCode(val value: Int) {
            Success(0),
            RegisterFailed(150),
            LogOnFailed(151),
            ShopDisabled(160),
            ShopClosed(161),
            SoldOut(162),
            CannotMakeReservations(163),
            InvalidArguments(200),
            InvalidCredentials(201),
            Error(202),
            AlreadyHasActiveSession(203),
            CustomerHasNoStoredCard(204),
            UnknownCardToken(205),
            InvalidTicket(206),
            TicketsRequired(207),
            InvalidBasket(208),
            WrongPrice(209),
            AddonUnavailable(211),
            PrismSession(212),
            NoLocationProvdided(213),
            TooFarFromPark(214),
            NoPasscode(215),
            InvalidDevice(216),
            ExceedsMaxGuests(217)
        }

        /**
         * Values arrive through errorLiveData; ShopClosed and UnknownErrorCode have dedicated
         * handling, and any other value shows the generic exit dialog.
         */
        enum class BuyDoneResultCode(val value: Int) {
            Success(0),
            NoPendingPurchase(10),
            NotPaid(11),
            ValidationError(12),
            ShopClosed(13),
            DayMismatch(14),
            PaymentPending(15),
            NotCancelled(16),
            InvalidArguments(200),
            InvalidCredentials(201),
            UnknownErrorCode(-700)
        }
    }

    /**
     * Scoped to the activity, so the same instance and its LiveData outlive this fragment's view
     * and are shared with anything else in that activity.
     */
    private val vqCheckoutViewModel: VqCheckoutViewModel by activityViewModels()
    var checkoutAddOnsAdapter: CheckoutAddOnsAdapter? = null

    private var _binding: FragmentVqCheckoutListBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Holds the latest begin result; the pay button does nothing while this is null.
     */
    private var queueingBuyBeginResult: QueueingBuyBeginResult? = null
    /**
     * Latest value pushed by deviceDataLiveData.
     */
    private var deviceData: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // launchWhenResumed suspends the block until the fragment reaches RESUMED, so both view
        // model calls only run while the screen is in front.
        lifecycleScope.launchWhenResumed {
            vqCheckoutViewModel.onCompletePurchase()
        }

        lifecycleScope.launchWhenResumed {
            vqCheckoutViewModel.run {
                try {
                    vqCheckoutViewModel.buyBegin()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    // For example, a QueueingException with code 161 picks the store-closed text,
                    // code 162 the sold-out text, and code 150 or any non-queueing exception the
                    // generic text.
                    val messageId =
                        if (exception is QueueingException) {
                            if (exception.code == BuyResultCode.ShopClosed.value) {
                                R.string.virtual_queue_checkout_error_store_closed
                            } else if (exception.code == BuyResultCode.SoldOut.value) {
                                R.string.virtual_queue_checkout_error_sold_out
                            } else {
                                R.string.virtual_queue_checkout_error_generic
                            }
                        } else {
                            R.string.virtual_queue_checkout_error_generic
                        }
                    // The activity can be null if the fragment is detached; then no dialog is
                    // shown.
                    displayErrorThenExit(activity, messageId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVqCheckoutListBinding.inflate(inflater, container, false)

        binding.button2.setOnClickListener {
            queueingBuyBeginResult?.let {
                val url: String = it.url
                // Failures from the custom tab call are logged and passed to the Crashlytics
                // helper rather than crashing the click handler.
                try {
                    val activity = requireActivity()
                    ChromeCustomTabUtils.displayChromeCustomTab(activity, url)
                } catch (e: Exception) {
                    Log.e(TAG, "Invalid URL: $url", e)
                    FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                }
            }
        }

        vqCheckoutViewModel.buyBeginLiveData.observe(viewLifecycleOwner) {
            queueingBuyBeginResult = it
            // A null result clears the stored begin result, which disables the pay button, but the
            // list and total already on screen are left unchanged.
            if (it != null) {
                // Deferred until resumed so that binding and list setup happen only while the view
                // is active.
                lifecycleScope.launchWhenResumed {
                    // Nothing to show when there is no add-on to buy
                    val addOn = vqCheckoutViewModel.addOnToBuy ?: return@launchWhenResumed
                    val list = binding.list
                    list.layoutManager = LinearLayoutManager(list.context)
                    val currencyCode = QSmartModule.getCurrencyCode()
                    val adapter = CheckoutAddOnsAdapter(
                        addOn,
                        currencyCode
                    ) {
                        // The selection callback starts its own coroutine because onAddOnSelected
                        // is called from a coroutine here, not straight from the click.
                        lifecycleScope.launchWhenResumed {
                            vqCheckoutViewModel.onAddOnSelected(addOn, currencyCode)
                        }
                    }
                    list.adapter = adapter
                    // The adapter receives tax, pre-tax subtotal and total from the begin result,
                    // and the total is also formatted with the currency code for the summary text.
                    adapter.salesTaxDouble = it.tax
                    adapter.subtotalDouble = it.pretaxAmount
                    adapter.totalDouble = it.amount
                    binding.purchaseTotalTextView.text =
                        QSmartModule.getPriceWithCurrency(currencyCode, it.amount)
                    checkoutAddOnsAdapter = adapter
                }
            }
        }

        vqCheckoutViewModel.deviceDataLiveData.observe(viewLifecycleOwner) {
            deviceData = it
        }

        vqCheckoutViewModel.progressBarVisibleLiveData.observe(viewLifecycleOwner) {
            // GONE rather than INVISIBLE, so the hidden progress bar takes no layout space.
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        vqCheckoutViewModel.errorLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                when (it) {
                    BuyDoneResultCode.ShopClosed -> {
                        displayErrorThenExit(
                            activity,
                            R.string.virtual_queue_checkout_error_store_closed
                        )
                    }
                    // Only this code offers retry or cancel; the other cases end the checkout.
                    BuyDoneResultCode.UnknownErrorCode -> {
                        displayCancelError(activity)
                    }
                    else -> {
                        displayErrorThenExit(
                            activity,
                            R.string.virtual_queue_checkout_error_generic
                        )
                    }
                }
            })

        return binding.root
    }

    /**
     * Shows a message dialog whose OK button leaves the screen, but only while the fragment is
     * still visible, so a late tap does not pop some other screen.
     */
    private fun displayErrorThenExit(activity: FragmentActivity?, messageStringRes: Int) {
        activity?.let { activity ->
            MaterialAlertDialogBuilder(
                activity,
                R.style.QSmartAlertDialogTheme
            ).setMessage(resources.getString(messageStringRes))
                .setPositiveButton(
                    resources.getString(R.string.virtual_queue_checkout_okay)
                ) { _, _ ->
                    if (isVisible) activity.onBackPressed()
                }.create().show()
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must pick
     * retry, which runs onRetryPurchase in a coroutine, or cancel, which calls buyCancel directly.
     */
    private fun displayCancelError(activity: FragmentActivity?) {
        activity?.let { activity ->
            MaterialAlertDialogBuilder(
                activity,
                R.style.QSmartAlertDialogTheme
            ).setTitle(resources.getString(R.string.queueing_purchase_generic_error_title))
                .setMessage(resources.getString(R.string.queueing_purchase_generic_error_message))
                .setPositiveButton(
                    resources.getString(R.string.queueing_purchase_retry_action)
                ) { _, _ ->
                    lifecycleScope.launch {
                        vqCheckoutViewModel.onRetryPurchase()
                    }
                }
                .setCancelable(false)
                .setNegativeButton(
                    resources.getString(R.string.queueing_purchase_cancel_purchase_action)
                ) { _, _ ->
                    vqCheckoutViewModel.buyCancel()
                }.create().show()
        }
    }

}
