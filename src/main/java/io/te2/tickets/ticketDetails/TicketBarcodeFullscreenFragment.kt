/*
 * Shows one ticket's barcode full screen. onCreate reads the ticket from the arguments. On view
 * creation the fragment draws the barcode in a format chosen from the ticket's product details,
 * logs an analytics action, and makes a tap on the image call backPressed on the view model. A
 * nested lifecycle observer turns window brightness to full while the fragment is resumed and
 * restores the earlier value on pause.
 */
package io.te2.tickets.ticketDetails

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.tickets.entity.Te2Ticket

import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentTicketBarcodeFullscreenBinding
import io.te2.tickets.util.BarcodeUtil

import java.lang.ref.WeakReference

class TicketBarcodeFullscreenFragment : Fragment() {
    private var _binding: FragmentTicketBarcodeFullscreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding: FragmentTicketBarcodeFullscreenBinding get() = _binding!!
    private lateinit var tapBarcode: ImageView
    private var ticket: Te2Ticket? = null

    /**
     * Scoped to the activity, so the activity and its other fragments get this same instance.
     */
    val viewModel by activityViewModels<TicketBarcodeFullscreenViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments the ticket stays null, and inflateTicket then draws an empty
            // barcode in ITF.
            ticket = it.getParcelable(KEY_TICKET)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observer reads the window's brightness when it is built here, before the fragment
        // resumes and the brightness is raised.
        lifecycle.addObserver(ScreenBrightnessLifecycleObserver(WeakReference(activity)))
        _binding = FragmentTicketBarcodeFullscreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inflateTicket()

        TicketsAnalytics.actionPerformed(requireActivity(), TicketsAnalytics.TicketsAnalyticsAction.BarcodeFullscreenAction)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            it.onAttachFragment(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun inflateTicket() {
        // If barcode format can't be determined, assume ITF
        val barcodeFormatString = ticket?.productDetails?.barcodeFormat
        val barcodeString = ticket?.barcode ?: ""
        // Matching ignores case, so "qr" gives QR_CODE, "Code128" gives CODE_128, and any other
        // name such as "PDF417" falls through to ITF.
        val barcodeFormat = when {
            barcodeFormatString == null -> BarcodeFormat.ITF
            barcodeFormatString.equals(BarcodeFormat.QR_CODE.name, ignoreCase = true) ||
                    barcodeFormatString.equals("QR", ignoreCase = true) -> BarcodeFormat.QR_CODE
            barcodeFormatString.equals(BarcodeFormat.ITF.name, ignoreCase = true) -> BarcodeFormat.ITF
            barcodeFormatString.equals(BarcodeFormat.CODE_128.name, ignoreCase = true) ||
                    barcodeFormatString.equals("CODE128", ignoreCase = true) -> BarcodeFormat.CODE_128
            else -> BarcodeFormat.ITF
        }

        BarcodeUtil.inflateBarcodeImage(binding.ticketBarcodeFullscreenImageview, barcodeString, barcodeFormat)

        tapBarcode = binding.ticketBarcodeFullscreenImageview
        tapBarcode.setOnClickListener {
            // A tap goes to the shared view model instead of popping this fragment directly.
            viewModel.backPressed()
        }
    }


    class ScreenBrightnessLifecycleObserver(private val activity: WeakReference<Activity>): LifecycleObserver {
        /**
         * Replaced in init; 0.5f is used only when the activity or its window is gone.
         */
        private var defaultScreenBrightness = 0.5f

        init {
            // A WeakReference keeps the observer from holding the activity alive after it is
            // destroyed.
            defaultScreenBrightness = activity.get()?.window?.attributes?.screenBrightness ?: 0.5f
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun lightUp() {
            // 1.0f is full brightness in window attributes, which helps a scanner read the
            // barcode.
            adjustScreenBrightness(1.0f)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun lightDown() {
            // Restoring on pause keeps later screens from staying at full brightness.
            adjustScreenBrightness(defaultScreenBrightness)
        }

        private fun adjustScreenBrightness(brightness: Float) {
            activity.get()?.let {
                val layoutParams = it.window.attributes
                layoutParams.screenBrightness = brightness
                // The change takes effect only when the attributes are assigned back to the
                // window.
                it.window.attributes = layoutParams
            }
        }
    }

    /*********** Companion Object *******************/

    companion object {
        private const val KEY_TICKET = "ticket"

        /**
         * Passes the ticket through arguments so it can be restored along with the fragment.
         */
        fun newInstance(ticket: Te2Ticket) =
            TicketBarcodeFullscreenFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TICKET, ticket)
                }
            }
    }
}
