/*
 * Inflates fragment_validate_ticket and drives it from a ValidateTicketViewModel shared with the
 * activity. Tapping scan opens the Play services code scanner. A scanned raw value goes to the
 * view model's validateTicketRequest, launched in viewModelScope so the request is not tied to
 * this view. The view follows three streams: isLoading shows the spinner and disables scan,
 * onValidationSuccess shows the success text, and receivedErrorCode shows the error text with its
 * code.
 */
package io.te2.tickets.validation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.tickets.R
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Validates a ticket for fast track: the guest scans the ticket's barcode, which is registered
 * with the tickets server, and the answer is shown.
 */
class ValidateTicketFragment : Fragment() {

    /**
     * Scoped to the activity, so the state survives this fragment's view being rebuilt and is
     * shared with other fragments of that activity.
     */
    private val viewModel: ValidateTicketViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_validate_ticket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = view.findViewById<TextView>(R.id.validate_ticket_result)
        val loading = view.findViewById<View>(R.id.validate_ticket_loading)
        val scan = view.findViewById<View>(R.id.validate_ticket_scan)
        scan.setOnClickListener { scanTicket() }
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // returning from the back stack adds no duplicates.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            loading.visibility = if (it) View.VISIBLE else View.GONE
            scan.isEnabled = !it
        }
        viewModel.onValidationSuccess.observe(viewLifecycleOwner, EventObserver {
            result.setText(R.string.validate_ticket_success)
        })
        // LiveData redelivers its last value, so after the view is recreated the latest error code
        // is shown again.
        viewModel.receivedErrorCode.observe(viewLifecycleOwner) {
            result.text = getString(R.string.validate_ticket_error, it)
        }
    }

    private fun scanTicket() {
        // Only QR and Code 128 codes are recognized; other formats are not read.
        val options = GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_CODE_128)
            .build()
        // A success hands over barcode.rawValue. A failure is only logged and leaves the result
        // text and loading state unchanged.
        GmsBarcodeScanning.getClient(requireContext(), options).startScan()
            .addOnSuccessListener { barcode ->
                viewModel.viewModelScope.launch { viewModel.validateTicketRequest(barcode.rawValue) }
            }
            .addOnFailureListener { e -> Timber.e(e, "barcode failure") }
    }
}
