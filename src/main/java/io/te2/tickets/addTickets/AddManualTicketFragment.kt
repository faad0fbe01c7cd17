/*
 * Lets the user register a ticket either from a scanned or passed-in barcode or from an order
 * number plus email, and shows the server's outcome. newInstance puts the barcode and a derived
 * manual flag into the arguments, and onCreate reads them back. onViewCreated looks up the views,
 * wires the help, submit and scan controls, resets AddTicketViewModel and collects its
 * registration state flow. Each emitted state goes to entitlementStateEventObserver, which toggles
 * the loading UI and calls showError or showConfirmationToast. Both of those report to the
 * activity-scoped TicketsViewModel, and onDestroyView drops every view reference.
 */
package io.te2.tickets.addTickets

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.renvodex.te2.core.analytics.ActionPerformedEvent
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.tickets.R
import io.te2.tickets.RegisterTicketResponseState
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentAddManualTicketBinding
import kotlinx.coroutines.launch
import timber.log.Timber

class AddManualTicketFragment : Fragment() {

    private var _binding: FragmentAddManualTicketBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var addTicketBtn: Button? = null
    private val addTicketsViewModel: AddTicketViewModel by viewModels()
    /**
     * Scoped to the host activity, so the result calls in showError and showConfirmationToast
     * reach state shared beyond this fragment.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private var orderIdTxtInputLayout: TextInputLayout? = null
    private var instructionTxt: TextView? = null
    private var verifyEmailTxt: TextView? = null
    private var orderIdTxt: TextView? = null
    private var emailTxt: TextView? = null
    private var barcodeTxt: TextView? = null
    private var helpIMG: ImageView? = null
    private var errorIcon: ImageView? = null
    private var serverErrorTxt: TextView? = null
    private var scanBarcodeBtn: TextView? = null
    /**
     * True selects the order number and email form; false selects the form for a barcode passed to
     * newInstance.
     */
    private var isManual:Boolean = true
    private var barCode:String? = null
    /**
     * Elapsed-realtime timestamp of the last accepted scan tap, used to ignore quick repeat taps.
     */
    private var lastClickTime: Long = 0

    companion object {
        private const val ARG_IS_MANUAL = "isManual"
        private const val ARG_BARCODE = "barCode"

        fun newInstance(
            barCode: String?
        ) = AddManualTicketFragment().also {
            // Also set on the instance, but onCreate re-reads both values from arguments, which is
            // the copy that survives recreation.
            it.barCode = barCode
            it.arguments = Bundle().apply {
                putString(ARG_BARCODE,barCode)
                // Manual mode is on when no usable barcode is given: null or "" gives true, while
                // "ABC123" gives false.
                putBoolean(ARG_IS_MANUAL,barCode == null || barCode.isEmpty())
            }
        }
    }


    /**
     * Loading hides old errors, shows the spinner and disables the add button. Every other state
     * hides the spinner and re-enables the button before choosing a message.
     */
    private val entitlementStateEventObserver = EventObserver<RegisterTicketResponseState> { registerTicketResponse ->
        when (registerTicketResponse) {
            is RegisterTicketResponseState.Loading -> {
                errorIcon!!.visibility = View.GONE
                serverErrorTxt!!.visibility = View.GONE
                binding.loadingContainer.visibility = View.VISIBLE
                binding.addTicketBtn.isEnabled = false
            }
            else -> {
                binding.loadingContainer.visibility = View.GONE
                when (registerTicketResponse) {
                    is RegisterTicketResponseState.Failure -> {
                        binding.addTicketBtn.isEnabled = true
                        showError(getString(R.string.add_ticket_server_error))
                    }
                    is RegisterTicketResponseState.Success -> {
                        binding.addTicketBtn.isEnabled = true
                        // A 204 result goes straight to confirmation without reading the response
                        // body.
                        if (registerTicketResponse.responseCode == 204) {
                            showConfirmationToast(getString(R.string.add_ticket_response_204))
                        } else {
                            val response = registerTicketResponse.response
                            if (response != null) {
                                // Order processing and existing orders confirm, and an unknown
                                // mode is shown as the generic server error.
                                when (response.processingMode) {
                                    ProcessingMode.PROCESS_ORDER -> {
                                        showConfirmationToast(getString(R.string.add_ticket_response_processing))
                                    }
                                    ProcessingMode.PROCESS_EXISTING -> {
                                        showConfirmationToast(getString(R.string.add_ticket_response_exists))
                                    }
                                    ProcessingMode.PROCESS_UNKNOWN -> {
                                        showError(getString(R.string.add_ticket_server_error))
                                    }
                                    // In barcode mode the entitlement state decides the outcome:
                                    // EXISTS, CREATING and USED confirm with their own text, while
                                    // INELIGIBLE and UNKNOWN show the generic error.
                                    ProcessingMode.PROCESS_BARCODE -> when (response.entitlementsState) {
                                        EntitlementsState.EXISTS -> {
                                            showConfirmationToast(getString(R.string.add_ticket_response_exists))
                                        }
                                        EntitlementsState.CREATING -> {
                                            showConfirmationToast(getString(R.string.add_ticket_response_creating))
                                        }
                                        EntitlementsState.INELIGIBLE -> {
                                            showError(getString(R.string.add_ticket_server_error))
                                        }
                                        EntitlementsState.USED -> {
                                            showConfirmationToast(getString(R.string.add_ticket_response_used))
                                        }
                                        EntitlementsState.UNKNOWN -> {
                                            showError(getString(R.string.add_ticket_server_error))
                                        }
                                    }
                                }
                            } else {
                                // A success result with no response body is treated as an error.
                                showError(getString(R.string.add_ticket_server_error))
                            }
                        }
                    }
                    else -> {
                        // States other than Loading, Failure and Success only restore the button.
                        binding.addTicketBtn.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Shows the icon and message inline, reports failure with a null message, then scrolls to the
     * top so the message is visible. The safe call skips scrolling if the view is already gone.
     */
    private fun showError(errorMessage: String) {
        errorIcon!!.visibility = View.VISIBLE
        serverErrorTxt!!.text = errorMessage
        serverErrorTxt!!.visibility = View.VISIBLE
        ticketsViewModel.addTicketResponse(false, null)
        _binding?.scrollView?.fullScroll(View.FOCUS_UP)
    }

    /**
     * Reports success together with the message text, then picks the activity transition
     * animations according to the isScanningTicketEnabled boolean resource.
     */
    private fun showConfirmationToast(messageToDisplay: String) {
        ticketsViewModel.addTicketResponse(true, messageToDisplay)
        if (resources.getBoolean(R.bool.isScanningTicketEnabled)) {
            requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down)
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay, which is a null barcode and manual mode.
        arguments?.let {
            barCode = it.getString(ARG_BARCODE,null)
            isManual = it.getBoolean(ARG_IS_MANUAL,true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddManualTicketBinding.inflate(layoutInflater, container, false)
        setToolbarTitle(isManual)
        // On API 30 and above the window fits system windows. Older versions use adjust-resize so
        // the keyboard resizes the layout rather than covering the fields.
        if (Build.VERSION.SDK_INT >= 30) {
            activity?.window?.setDecorFitsSystemWindows(true)
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderIdTxtInputLayout = view.findViewById(R.id.orderIdInputLayout)
        instructionTxt = view.findViewById(R.id.instruction_text)
        verifyEmailTxt = view.findViewById(R.id.verify_email_text)
        orderIdTxt = view.findViewById(R.id.order_Id)
        emailTxt = view.findViewById(R.id.email)
        barcodeTxt = view.findViewById(R.id.ticket_barcode_edit_text)
        errorIcon = view.findViewById(R.id.server_error_text_icon)
        serverErrorTxt = view.findViewById(R.id.server_error_text)
        // Must run after the lookups above, because setupVisibility dereferences those views with
        // !!.
        setupVisibility()

        showHelp(view)

        submitAddedTicket(view)

        scanBarcodeBtn = view.findViewById(R.id.scan_ticket_barcode_title)
        scanBarcodeBtn!!.setOnClickListener {
            // Ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                return@setOnClickListener
            }
            CoreAnalytics.log(
                ActionPerformedEvent("barcode_scan_EDGE")
            )
            // The scanner is limited to QR and Code 128 formats.
            val options = GmsBarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE,
                    Barcode.FORMAT_CODE_128
                )
                .build()

            val scanner = GmsBarcodeScanning.getClient(it.context, options)
            scanner.startScan()
                .addOnSuccessListener { barcode ->
                    Timber.v("barcode = " + barcode.rawValue)
                    // The display value is written into the barcode field, while the raw value is
                    // only logged.
                    barcodeTxt?.text = barcode.displayValue
                }
                .addOnCanceledListener {
                    Timber.v("barcode canceled")
                }
                .addOnFailureListener { e: Exception ->
                    Timber.e(e, "barcode failure")
                }
            // The timestamp is recorded when the scan starts, not when it finishes, so the
            // debounce counts from the tap.
            lastClickTime = SystemClock.elapsedRealtime()
        }
        TicketsAnalytics.sendTicketsAnalyticsItem(
                requireActivity(),
                TicketsAnalytics.TicketsAnalyticsItem.TicketAdd
        )
        // Reset runs before the observable is bound so the data-bound fields start from the view
        // model's reset state.
        addTicketsViewModel.reset()
        binding.viewModel = addTicketsViewModel.addTicketObservable
        //add observers
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each start.
            // Because it uses viewLifecycleOwner, it ends when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                addTicketsViewModel.registerTicketEntitlementsStateFlow.collect { registerTicketResponse ->
                    entitlementStateEventObserver.onChanged(registerTicketResponse)
                }
            }
        }
    }

    /**
     * Error views always start hidden. Manual mode shows the order id input and instructions, and
     * barcode mode shows the email verification text instead, focuses the email field and writes a
     * non-empty barcode into the order id text view.
     */
    private fun setupVisibility() {
        errorIcon!!.visibility = View.GONE
        serverErrorTxt!!.visibility = View.GONE

        if (isManual) {
            orderIdTxtInputLayout!!.visibility = View.VISIBLE
            verifyEmailTxt!!.visibility = View.GONE
            instructionTxt!!.visibility = View.VISIBLE
        } else {
            orderIdTxtInputLayout!!.visibility = View.GONE
            verifyEmailTxt!!.visibility = View.VISIBLE
            instructionTxt!!.visibility = View.GONE
            emailTxt!!.requestFocus()
            barCode?.let {
                if (it.isNotEmpty()) {
                    orderIdTxt!!.text = it
                }
            }

        }
    }

    private fun showHelp(view: View) {
        helpIMG = view.findViewById(R.id.help)
        helpIMG!!.setOnClickListener {
            val tooltipFragment = TooltipHelpFragment().newInstance()
            tooltipFragment.show(requireActivity().supportFragmentManager, tooltipFragment.tag)
            Timber.d("_sss selectAddTicketHelp: $activity")
            ticketsViewModel.selectAddTicketHelp()
        }
    }

    private fun submitAddedTicket(view: View) {
        addTicketBtn = view.findViewById(R.id.add_ticket_btn)
        addTicketBtn!!.setOnClickListener {
            Timber.d("_sss addTapTicketRequest: $activity")
            ticketsViewModel.addTapTicketRequest()
            val email: String? = addTicketsViewModel.addTicketObservable.getEmail()
            val orderNumber: String? = addTicketsViewModel.addTicketObservable.getOrderIDNumber()
            val barcode: String? = addTicketsViewModel.addTicketObservable.getBarcodeNumber()
            if (!barcode.isNullOrEmpty()) {
                // Launched in the fragment's lifecycleScope, not the view's, so the request is
                // tied to the fragment instance.
                lifecycleScope.launch {
                    addTicketsViewModel.registerTicket(barcode)
                }
            } else if ((!orderNumber.isNullOrEmpty()) && (!email.isNullOrEmpty()) && (Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                lifecycleScope.launch {
                    addTicketsViewModel.registerTicket(email, orderNumber)
                }
            } else {
                // With no valid input nothing is sent, and the button and spinner are put back to
                // their idle state.
                binding.addTicketBtn.isEnabled = true
                binding.loadingContainer.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the host activity to rebuild its options menu each time the fragment resumes.
        activity?.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding and every cached view keeps the fragment from holding views after
        // they are destroyed. Afterwards binding throws and the !! lookups fail.
        _binding = null
        addTicketBtn = null
        errorIcon = null
        helpIMG = null
        orderIdTxtInputLayout = null
        scanBarcodeBtn = null
        instructionTxt = null
        verifyEmailTxt = null
        orderIdTxt = null
        emailTxt = null
        barcodeTxt = null
        serverErrorTxt = null
    }

    private fun setToolbarTitle(isManual: Boolean) {
        // The cast requires the host to be an AppCompatActivity. The title and up-navigation
        // settings apply only when that activity has a support action bar.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            if (isManual) {
                actionBar.setTitle(R.string.add_ticket_title)
            } else {
                actionBar.setTitle(R.string.scan_ticket_title)
            }
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

}
