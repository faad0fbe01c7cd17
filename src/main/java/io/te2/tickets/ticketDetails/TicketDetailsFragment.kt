/*
 * Shows the details screen for a single ticket. The ticket is packed into the fragment arguments
 * by newInstance and read back in onCreate. onViewCreated then builds the screen: the ticket card
 * (with or without a barcode), the previous/next selectors, the redemption link, an optional
 * pass-holder photo row, the detail rows and an optional delete option. The photo flow runs
 * through both view models: getPhoto asks the fragment-scoped model for a photo URL,
 * photoPassObserver reacts to the answer, and a reload signal from the activity-scoped model
 * triggers getPhoto again. All view references are released in onDestroyView.
 */
package io.te2.tickets.ticketDetails

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.poi.util.ImageUtils

import io.te2.tickets.PassPhotoEvent
import io.te2.tickets.R
import io.te2.tickets.TicketsDetailsViewModel
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentTicketDetailsBinding
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.util.BarcodeUtil
import io.te2.tickets.util.TicketDisplayUtil

class TicketDetailsFragment : Fragment() {

    companion object {
        const val TAG = "TicketDetailsFragment"
        /**
         * Shared by newInstance and onCreate, so both must use the same key for the ticket to be
         * found.
         */
        private const val KEY_TICKET = "EXTRA_TICKET"

        /**
         * Storing the ticket in arguments lets it be restored when the system recreates the
         * fragment.
         */
        fun newInstance(ticket: Te2Ticket): TicketDetailsFragment = TicketDetailsFragment().apply {
            arguments = bundleOf(KEY_TICKET to ticket)
        }
    }

    private var _binding: FragmentTicketDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Activity-scoped, so ticket navigation, delete, redemption and photo reload go through a
     * model shared beyond this fragment.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private val ticketsDetailsViewModel: TicketsDetailsViewModel by viewModels()
    private lateinit var ticket: Te2Ticket
    /**
     * Holds the container that both the photo row and the detail rows are appended to; it is
     * cleared in onDestroyView.
     */
    private var detailsInfoContainer: LinearLayout? = null
    /**
     * Only true when the feature is enabled and the holder has a photoRef; getPhoto relies on that
     * pairing.
     */
    private var requirePhoto: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException if the fragment was created without a ticket argument.
        ticket = requireNotNull(arguments?.getParcelable(KEY_TICKET))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTicketDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be computed before inflateTicketDetails, which reads it to decide on the photo row
        // and the photo fetch.
        requirePhoto = (ticketsViewModel.isTakePhotoChoosePhotoEnabled() && ticket.ticketHolderDetails?.photoRef != null)
        inflateTicket(binding.toolbarTicketContainer)
        inflateTicketDetails(binding.ticketDetailsFragmentContainer)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so
        // callbacks never touch a released binding.
        ticketsDetailsViewModel.photoPassLiveData.observe(viewLifecycleOwner, photoPassObserver)
        ticketsViewModel.reloadPhotoLiveData.observe(viewLifecycleOwner, isSuccessUploadObserver)
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.TicketDetails)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        detailsInfoContainer = null
    }

    private fun inflateTicket(parentView: ViewGroup) {
        val barcode = ticket.barcode ?: ""
        val barcodeFormat = ticket.productDetails?.barcodeFormat
        // Layout choice uses exact string matches, e.g. barcode "123" with format "QR" gets the QR
        // layout, while format null or "ITF" gets the linear barcode layout.
        val ticketView = if (barcode.isEmpty()) {
            // With a root and no attach flag, inflate attaches the layout and returns parentView
            // itself, so the lookups below search the whole container.
            layoutInflater.inflate(R.layout.card_view_ticket_no_barcode, parentView)
        } else when (barcodeFormat) {
            "QR_CODE", "QR" -> layoutInflater.inflate(R.layout.card_view_ticket_qrcode, parentView)
            else -> layoutInflater.inflate(R.layout.card_view_ticket_barcode, parentView)
        }
        val cardView = ticketView.findViewById<View>(R.id.ticket_container)
        val icon = ticketView.findViewById<ImageView>(R.id.ticket_icon)
        val title = ticketView.findViewById<TextView>(R.id.ticket_display_name)
        val context = requireContext()
        // Styling is applied in every layout case, including when there is no barcode.
        TicketDisplayUtil.setTicketStyle(context, ticket, cardView, icon, true, title)
        if (barcode.isNotEmpty()) {
            // Safe calls allow a layout that has no ticket_number view.
            ticketView.findViewById<TextView>(R.id.ticket_number)?.setTextColor(TicketDisplayUtil.getTextColorInt(context, ticket))
            ticketView.findViewById<TextView?>(R.id.ticket_number)?.text = barcode
            val barcodeImage = ticketView.findViewById<ImageView>(R.id.ticket_barcode)
            try {
                // Matching here ignores case: "code_128" gives CODE_128, "qr" gives QR_CODE, and
                // both null and an unknown value such as "EAN13" fall back to ITF.
                val format = when {
                    barcodeFormat == null -> BarcodeFormat.ITF
                    "QR_CODE".equals(barcodeFormat, true) || "QR".equals(barcodeFormat, true) -> BarcodeFormat.QR_CODE
                    "ITF".equals(barcodeFormat, true) -> BarcodeFormat.ITF
                    "CODE128".equals(barcodeFormat, true) || "CODE_128".equals(barcodeFormat, true) -> BarcodeFormat.CODE_128
                    else -> BarcodeFormat.ITF
                }
                BarcodeUtil.inflateBarcodeImage(barcodeImage, barcode, format)

            } catch (e: Throwable) {
                e.printStackTrace()
            }
            barcodeImage.setOnClickListener { ticketsViewModel.viewTicketBarcodeFullScreen(ticket) }
            // Copying to the clipboard is wired only when a barcode exists; the toast confirms the
            // copy.
            cardView.setOnClickListener {
                val clipboard: ClipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)!!
                clipboard.setPrimaryClip(ClipData.newPlainText("label", ticket.barcode))
                Toast.makeText(context, R.string.pass_copied, Toast.LENGTH_SHORT).show()
            }
        }
        // Added to the same parent after the card, so the selectors appear below it.
        val selectorView = layoutInflater.inflate(R.layout.ticket_details_selector_view, parentView)
        selectorView.findViewById<ImageView>(R.id.previous_ticket_selector).setOnClickListener { ticketsViewModel.viewPreviousTicket() }
        selectorView.findViewById<ImageView>(R.id.next_ticket_selector).setOnClickListener { ticketsViewModel.viewNextTicket() }
    }

    private fun inflateTicketDetails(parentView: ViewGroup) {
        detailsInfoContainer = parentView.findViewById(R.id.ticket_details_info_container)

        // A null URL also passes this check; displayRedemptionInfo then skips it through its own
        // isNullOrBlank test, leaving the container hidden.
        if (ticket.redemptionUrl != "") {
            displayRedemptionInfo()
        }

        // The photo row is added before the detail rows, so it appears at the top of the
        // container.
        if (requirePhoto) {
            displayPassHolderPhoto(ticket.ticketholderName)
            getPhoto()
        }

        // Inflate details items
        val context = requireContext()
        val detailsItems = TicketDisplayUtil.getDetailItems(context, ticket, requirePhoto)
        detailsItems.forEach { displayItem ->
            val displayView = layoutInflater.inflate(R.layout.ticket_details_item, parentView, false)
            val label = displayView.findViewById<TextView>(R.id.detail_label)
            val value = displayView.findViewById<TextView>(R.id.detail_value)
            label.text = displayItem.label
            // Detail values may contain HTML markup, which is rendered as styled text.
            value.text = Html.fromHtml(displayItem.displayValue)
            detailsInfoContainer?.addView(displayView)
        }

        // A boolean resource controls whether the delete option is shown at all.
        if (resources.getBoolean(R.bool.isDeleteTicketEnabled)) {
            val deleteTicketTextView = requireView().findViewById<TextView>(R.id.delete_ticket)
            val deleteTicketContainer = requireView().findViewById<LinearLayout>(R.id.delete_option)
            deleteTicketContainer.visibility = View.VISIBLE
            deleteTicketTextView.setOnClickListener {
                // The ticket is stored in the shared model before the tooltip opens, so the delete
                // flow can read it from there.
                ticketsViewModel.setTicket(ticket)
                TooltipDeleteTicketFragment.newInstance(ticket.ticketId).let {
                    it.show(requireActivity().supportFragmentManager, (it.tag))
                }
            }
        }
    }

    private fun getPhoto() {
        if (requirePhoto) {
            // requirePhoto was only set to true when photoRef was non-null, which is what the
            // non-null assertion depends on.
            ticketsDetailsViewModel.getPhotoPass(ticket.ticketHolderDetails?.photoRef!!)
        }
    }

    private fun displayPhoto(photoPassUrl: String) {
        // Returns without doing anything if the fragment is no longer attached to an activity.
        val ctx = activity ?: return
        val placeholder = ContextCompat.getDrawable(ctx, R.drawable.ic_img_placeholder_profile)
        // Returns if the photo row was never inflated, for example when requirePhoto is false.
        val loadIntoImageView = binding.root.findViewById<ImageView>(R.id.add_pass_photo_iv) ?: return
        ImageUtils.loadRoundedImage(ctx, photoPassUrl, loadIntoImageView, placeholder!!, R.drawable.ic_img_placeholder_profile)
        val navBar = binding.root.findViewById<TextView>(R.id.add_pass_photo_nav)
        navBar.visibility = View.GONE
        // Removes the tap handler set by displayPassHolderTakePhoto, so tapping a loaded photo no
        // longer opens the add-photo sheet.
        loadIntoImageView.setOnClickListener(null)
    }

    private fun displayPassHolderPhoto(ticketHolderName: String?) {
        // Inflated without attaching and then added to detailsInfoContainer; the name lookup below
        // works only after this add.
        val itemView = layoutInflater.inflate(R.layout.ticket_take_photo_item, binding.ticketDetailsFragmentContainer, false)
        detailsInfoContainer?.addView(itemView)
        if (ticketHolderName != null) {
            val guestNameView = binding.root.findViewById<TextView>(R.id.guest_name_tv)
            guestNameView.text = ticketHolderName
        }
    }

    /**
     * Used when no photo URL exists: it shows a placeholder and the add-photo prompt, and both
     * views open the bottom sheet.
     */
    private fun displayPassHolderTakePhoto() {
        val loadIntoImageView = binding.root.findViewById<ImageView>(R.id.add_pass_photo_iv)
        loadIntoImageView?.let {
            loadIntoImageView.setImageResource(R.drawable.circle)
            loadIntoImageView.setOnClickListener {
                openAddBottomSheetDialogFragment()
            }
        }
        val navBar = binding.root.findViewById<TextView>(R.id.add_pass_photo_nav)
        navBar?.let {
            navBar.visibility = View.VISIBLE
            navBar.setOnClickListener {
                openAddBottomSheetDialogFragment()
            }
        }
    }

    private fun openAddBottomSheetDialogFragment() {
        // The tap event is recorded before the sheet is shown.
        ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.AddPassPhotoTapped)
        AddPassPhotoBottomSheetDialogFragment.newInstance(ticket.ticketHolderDetails?.photoRef)
            .show(requireActivity().supportFragmentManager, "AddPassPhotoBottomS")
    }

    private fun displayRedemptionInfo() {
        val redemptionContainer = requireView().findViewById<LinearLayout>(R.id.ticket_details_redemption_container)
        val redemptionLink = requireView().findViewById<TextView>(R.id.ticket_details_redemption_link)
        val redemptionUrl = ticket.redemptionUrl
        // A null or blank URL leaves the redemption container hidden.
        if (!redemptionUrl.isNullOrBlank()) {
            redemptionLink.text = redemptionUrl
            redemptionContainer.visibility = View.VISIBLE
            redemptionLink.setOnClickListener {
                ticketsViewModel.redemptionUrlSelected(redemptionUrl)
            }
        }
    }

    /**
     * A null or empty result means no photo exists, so the add-photo prompt is shown.
     * "GET_PHOTO_PASS_ERROR" shows an error dialog. Any other value is loaded as the photo URL.
     */
    private val photoPassObserver = EventObserver<String?> { photoPassUrl ->
        when (photoPassUrl) {
            null, "" -> {
                displayPassHolderTakePhoto()
            }
            "GET_PHOTO_PASS_ERROR" -> {
                // The not-null assertion on activity throws if the event arrives while the
                // fragment is detached.
                AlertDialog.Builder(activity!!).setMessage(R.string.add_pass_photo_error_get)
                    .setPositiveButton(R.string.add_pass_photo_ok) { _, _ ->
                        //nothing
                    }.show().setCanceledOnTouchOutside(false)
            }
            else -> {
                displayPhoto(photoPassUrl)
            }
        }
    }

    /**
     * A true reload signal fetches the photo again; false is ignored.
     */
    private val isSuccessUploadObserver = Observer<Boolean> {
        if (it) {
            getPhoto()
        }
    }

}
