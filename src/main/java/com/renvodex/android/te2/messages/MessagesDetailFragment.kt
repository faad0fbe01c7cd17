/*
 * Shows one Message passed in through the fragment arguments: a header image or a plain toolbar,
 * the text fields, an expiry notice, the message's actions, and an optional coupon barcode with a
 * redeem step. onCreate reads the message and starts observing whether the offer was already
 * redeemed. onViewCreated then fills the views, sets up the barcode and adds a one-shot layout
 * check. Both view models are scoped to the activity, so their state, such as the linkPressed flag
 * that blocks repeated action taps until onResume clears it, is shared with anything else in that
 * activity using them. Redemption runs in this order: initBarcode asks for the redeemed state, the
 * observer swaps the pre- and post-redeem groups, and the redeem button calls showBarcode.
 */
package com.renvodex.android.te2.messages

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.google.android.material.appbar.AppBarLayout
import com.renvodex.android.te2.messages.analytics.MessagesAnalytics
import com.renvodex.android.te2.messages.databinding.FragmentMessagesDetailViewBinding
import com.renvodex.android.te2.messages.util.DateTimeUtil
import com.renvodex.android.te2.messages.util.SharedPrefsUtils
import com.renvodex.te2.core.MessageHolder
import com.renvodex.te2.core.model.Barcode
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageAction
import com.renvodex.te2.core.model.MessageActionEvent
import com.renvodex.te2.core.model.MessageTriggeredAction

/**
 * Detail fragment for a Message, showing a header image, title, description and the
 * message's actions.
 */
class MessagesDetailFragment : Fragment() {
    /** The instance of the message this fragment was created for */
    internal lateinit var message: Message

    /* Binding for this fragment. */
    private var _binding: FragmentMessagesDetailViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /** Flag specifying if barcode exists, or offer redemption is displayed **/
    private var barcodeExists = false

    /** Reference to the anchor CTA button */
    private var bottomButton: Button? = null
    /**
     * Tracker and analytics listener on this module are nullable, so every call through them is
     * skipped when they are absent.
     */
    private var messagesModule: MessagesModule = MessagesModule.instance

    /**
     * Activity-scoped, so linkPressed and the redeemed LiveData outlive this fragment's view.
     */
    private val mMessagesViewModel: MessagesViewModel by activityViewModels()
    private val messageDetailViewModel: MessageDetailViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle and a missing parcelable both fail with the same
        // IllegalArgumentException message.
        val args = requireNotNull(arguments) { "Message must not be null" }
        message = requireNotNull(args.getParcelable<Message>(MESSAGE_DETAIL_FRAGMENT_MESSAGE)) { "Message must not be null" }
        // Posted every time onCreate runs, including when the fragment is recreated.
        messagesModule.messagesModuleTracker?.postMessageAction(message, MessageActionEvent.Action.Read)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        // Observed with the fragment as owner rather than the view lifecycle, so the registration
        // lasts across view recreation.
        mMessagesViewModel.isOfferAlreadyRedeemedLiveData.observe(this, isOfferAlreadyRedeemedObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached to the container; the fragment manager adds the returned root itself.
        _binding = FragmentMessagesDetailViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is filled before addViewBehaviors, because the layout listener compares the
        // height of that content.
        setupDetailView()
        initBarcode(message.barcode)
        addViewBehaviors(view)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no activity, no analytics item is sent.
        activity?:return

        // The venue id falls back to an empty string when the data provider has none.
        val propertyId = messagesModule.dataProvider.isInVenue()
        val venueId = messagesModule.dataProvider.venueId ?: ""
        MessagesAnalytics.sendMessagesAnalyticsItem(
            activity!!,
            MessagesAnalytics.MessagesAnalyticsItem.MessagesDetails,
            propertyId,
            venueId
        )
    }

    /**
     * Configure the detail view layout views and behaviors
     */
    internal fun setupDetailView() {
        // Used only for the header and link rows in the multi-action case.
        val inflater = LayoutInflater.from(context)
        binding.closeImage.setOnClickListener { activity?.onBackPressed() }

        val headerImageView = binding.headerImageView
        val imagePath = message.headerImageUrl
        // A null or empty URL skips loading and goes straight to the no-image layout.
        if (!imagePath.isNullOrEmpty()) {
            val imageLoader = Coil.imageLoader(headerImageView.context)
            val request = ImageRequest.Builder(headerImageView.context)
                .data(imagePath)
                .target(headerImageView)
                .listener(object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        // Coil calls back asynchronously; the isAdded check keeps the callback
                        // from touching views after the fragment is detached.
                        if(isAdded) {
                            noImageSetup()
                        }
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        if(isAdded) {
                            binding.heroContainer.visibility = View.VISIBLE
                            // A transparent toolbar lets the loaded header image show behind it.
                            binding.messageDetailToolbar.background = ColorDrawable(Color.TRANSPARENT) // showing image in background
                        }
                    }

                    override fun onCancel(request: ImageRequest) {}
                    override fun onStart(request: ImageRequest) {}
                })
                .build()
            imageLoader.enqueue(request)
        } else {
            noImageSetup()
        }

        // Title and resource string are joined with no separator added here.
        binding.headerImageView.contentDescription = message.title + getString(R.string.image)
        binding.messageTitle.text = message.title
        binding.messageDescription.text = message.description
        if (!message.savingsLabel.isNullOrEmpty()) {
            binding.messageSavings.visibility = View.VISIBLE
            binding.messageSavings.text = message.savingsLabel
        } else {
            binding.messageSavings.visibility = View.GONE
        }
        // With no fine print, the section keeps whatever visibility the layout gives it.
        if (!message.finePrint.isNullOrEmpty()) {
            binding.finePrintTitleLinearLayout.visibility = View.VISIBLE
            binding.finePrintDescription.text = message.finePrint
        }
        showExpirationMessage(message)

        // Only the filtered actions count. One action whose action is not "offer" gets the bottom
        // button, two or more get inline links, and zero actions or a single "offer" action show
        // no action UI.
        val messageActions = messageDetailViewModel.filterActionsWithUnsupportedAppNavLinks(message)
        if(messageActions.size == 1 && "offer" != messageActions[0].action) {
            showSingleActionCTA(messageActions)
        } else if(messageActions.size > 1) {
            showMultipleActionLinks(inflater, messageActions)
        }
    }

    /**
     * Show the single action CTA button at the bottom of the detail view
     *
     * @param messageActions List containing a single MessageAction
     */
    private fun showSingleActionCTA(messageActions: List<MessageAction>) {
        // Callers pass a list of exactly one action, so index 0 is the only entry.
        val messageActionSingle = messageActions[0]
        bottomButton = binding.buttonAnchorLayout.findViewById(R.id.cta_button)
        bottomButton?.apply {
            text = messageActionSingle.label
            setOnClickListener {
                // The first tap sets the shared flag, so later taps do nothing until onResume
                // resets it.
                if (!mMessagesViewModel.linkPressed) {
                    sendMessageClickedEvent(messageActionSingle)
                    mMessagesViewModel.linkPressed = true
                }
            }
        }
        binding.buttonAnchorLayout.visibility = View.VISIBLE
    }

    /**
     * Show multi-action layout in detail body
     *
     * @param inflater View inflater
     * @param messageActions List of message actions to display
     */
    private fun showMultipleActionLinks(inflater: LayoutInflater, messageActions: List<MessageAction>) {
        // Inflated with the parent for layout params but not attached, then added explicitly so it
        // sits above the links.
        val messageHeaderView = inflater.inflate(R.layout.list_item_message_header, binding.messageDataLinearLayout, false)
        val mLinksTextView = messageHeaderView.findViewById<TextView>(R.id.linksHeaderTextView)
        mLinksTextView.setText(R.string.links)
        binding.messageDataLinearLayout.addView(messageHeaderView)

        // create "link" views from action titles and apply tap actions
        // only add fewer than MAX_MESSAGE_NO_OF_LINKS actions
        var i = 0
        for (messageAction in messageActions) {
            // The post-increment compares the old value, so indices 0 to 9 pass with
            // MAX_MESSAGE_NO_OF_LINKS at 11. For example, 15 actions show only the first 10 links.
            if (i++ < MAX_MESSAGE_NO_OF_LINKS - 1) {
                val messageLinkView = inflater.inflate(R.layout.list_item_message_link, binding.messageDataLinearLayout, false) as TextView
                messageLinkView.text = messageAction.label
                messageLinkView.setOnClickListener {
                    if (!mMessagesViewModel.linkPressed) {
                        mMessagesViewModel.messageActionClicked(MessageTriggeredAction(message, messageAction))
                        // The tracked position comes from indexOf, so an action equal to an
                        // earlier one reports the earlier index.
                        messagesModule.messagesModuleTracker?.postMessageLinkTapped(message, messageActions.indexOf(messageAction))
                        mMessagesViewModel.linkPressed = true
                    }
                }
                binding.messageDataLinearLayout.addView(messageLinkView)
            }
        }
    }

    private fun sendMessageClickedEvent(messageAction: MessageAction) {
        val messageTriggeredAction = MessageTriggeredAction(message, messageAction)
        mMessagesViewModel.messageActionClicked(messageTriggeredAction)
        // The single-button path reports the action's linkId, whereas the link list reports the
        // list position.
        messagesModule.messagesModuleTracker?.postMessageLinkTapped(message, messageAction.linkId)
    }

    /**
     * Set up the app bar and toolbar for when there is no header image to show
     */
    private fun noImageSetup() {
        // Replaces the hero image area with a visible, accent-coloured app bar.
        binding.appBarLayout.visibility = View.VISIBLE
        binding.heroContainer.visibility = View.GONE
        binding.appBarLayout.setBackgroundColor(getThemedColor(R.attr.colorAccent))

        // Turns off the collapsing title so the toolbar's own title below is what appears.
        binding.collapsingToolbar.isTitleEnabled = false

        binding.messageDetailToolbar.apply{
            title = this@MessagesDetailFragment.getString(R.string.messages)
            val color = binding.root.context ?: this@MessagesDetailFragment.requireContext()
            setTitleTextColor(ContextCompat.getColor(color, R.color.colorWhite))
            val startMargin = resources.getDimensionPixelSize(R.dimen.detail_view_no_hero_title_start_margin)
            setTitleMarginStart(startMargin)
        }
    }

    /**
     * Resolve a color attribute against the current theme
     */
    private fun getThemedColor(color: Int): Int {
        // Returns 0 without a context. If the attribute does not resolve, data keeps TypedValue's
        // default.
        val context = context ?: return 0
        val typedValue = TypedValue()
        context.theme?.resolveAttribute(color, typedValue, true)
        return typedValue.data
    }

    /**
     * Show the expiration text for an expiring message and shift the MessageLinearLayout's top
     * margin to make room for it
     */
    private fun showExpirationMessage(message: Message) {
        // Without a context the expiry notice stays hidden.
        val context = context?: return
        // One timestamp serves both the expiring check and the remaining-time text, so the two
        // agree.
        val currentTimeMillis = System.currentTimeMillis()
        if (DateTimeUtil.isMessageExpiring(message.expiresTime, currentTimeMillis)) {
            binding.messagesExpiringTextView.visibility = View.VISIBLE
            binding.messagesExpiringTextView.text = resources.getString(R.string.expires_in_detail_view) +
                    " " +
                    DateTimeUtil.getExpirationTimeLeft(
                        context,
                        message.expiresTime,
                        currentTimeMillis
                    )

            // The existing params object is changed in place, and only its top margin changes, to
            // make room for the expiry text above.
            val layoutParams = binding.messageLinearLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(layoutParams.marginStart, resources.getDimensionPixelSize(R.dimen.detail_view_title_margin_with_expiration), layoutParams.marginEnd, layoutParams.bottomMargin)
        }
    }

    /**
     * When redeemed, the code views and the redeem button group are hidden. A TEXT barcode gets
     * the text-redeemed group; any other type, or no barcode, gets the barcode-redeemed group.
     * When not redeemed, only the pre-redeem group is shown.
     */
    private val isOfferAlreadyRedeemedObserver = Observer<Boolean> { isOfferRedeemed: Boolean ->
        if (isOfferRedeemed) {
            binding.textCodeView.visibility = View.GONE
            binding.barcodeView.visibility = View.GONE
            binding.preRedeemGroup.visibility = View.GONE

            if (message.barcode?.type() == Barcode.Type.TEXT) {
                binding.textCodeRedeemedGroup.visibility = View.VISIBLE
            } else {
                binding.barcodeRedeemedGroup.visibility = View.VISIBLE
            }
        } else {
            // if offer is not redeemed, show pre redeem layout and hide post redeem layouts
            binding.preRedeemGroup.visibility = View.VISIBLE
            binding.barcodeRedeemedGroup.visibility = View.GONE
            binding.textCodeRedeemedGroup.visibility = View.GONE
        }
    }

    /**
     * Runs on the first global layout only, since the listener removes itself at the end.
     */
    internal fun addViewBehaviors(rootView: View) {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val scrollBounds = Rect()
                binding.nestedScroll.getGlobalVisibleRect(scrollBounds)
                val visibleHeight = scrollBounds.height()
                val measuredHeight = binding.messageDataLinearLayout.height
                // Content fits on screen, so the toolbar should not collapse on scroll
                if (measuredHeight <= visibleHeight) {
                    val launchParams = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                    launchParams.scrollFlags = 0
                }
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-enables action taps when returning, for instance after an action opened another
        // screen.
        mMessagesViewModel.linkPressed = false
        var isNewMessage = false
        // Parsed as (length ?: 0) > 0, so a null or empty id skips read tracking and isNewMessage
        // stays false.
        if (message.id?.length ?: 0 > 0) {
            val context: Context? = activity
            if (context != null) {
                // Read status is checked before marking, so the first view reports the message as
                // new and later views do not.
                isNewMessage = !SharedPrefsUtils.isMessageRead(context, message)
                SharedPrefsUtils.markMessageAsRead(context, message)
            }
        }
        val listener = messagesModule.messagesModuleAnalyticsListener
        listener?.onMessageDetailsPageViewed(message, isNewMessage)
        MessageHolder.onMessageShown()

        // Tells the activity about this fragment on every resume, not only on first attach.
        activity?.onAttachFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onDestroy() {
        // Reported before super.onDestroy, while the fragment still holds its message.
        MessageHolder.onMessageDetailPageClose()
        super.onDestroy()
    }

    /**
     * Checks and inits the barcode. If exists, show the initial redemption layout
     *
     * @param barcode - Barcode.
     */
    private fun initBarcode(barcode: Barcode?) {
        // Redemption needs all three: a barcode, non-empty barcode data and a couponId. Otherwise
        // every barcode view is hidden and the method returns before any redemption check or click
        // handler.
        if (barcode != null // Check if barcode exists
            && !TextUtils.isEmpty(barcode.data()) // Check if barcode contains a data
            && message.couponId != null // Check if message contains a couponId
        ) {
            barcodeExists = true
            binding.barcodeRedemptionLayout.visibility = View.VISIBLE
        } else {
            barcodeExists = false
            binding.barcodeRedemptionLayout.visibility = View.GONE
            binding.barcodeView.visibility = View.GONE
            binding.barcodeProgressbar.visibility = View.GONE
            return
        }

        // Check if offer is already redeemed or not
        val couponId = message.couponId
        // Read into a local so the null check smart-casts; given the condition above, it is
        // non-null here.
        if (couponId != null) mMessagesViewModel.checkIsOfferRedeemed(couponId)

        // Handle redeem click
        binding.preRedeemButton.setOnClickListener {
            /** Send the assumption that the user will be redeeming the offer once the button is clicked  */
            mMessagesViewModel.sendTrackerCodeRedeemed(message)
            // Tracking and analytics are sent on the click itself, before the barcode finishes
            // loading.
            mMessagesViewModel.analyticsRedeemNowTapped()
            showBarcode(barcode)
        }

        // The label is only tested for presence; the title shows a fixed string resource, not the
        // label.
        val barcodeLabel = barcode.label()
        if (!barcodeLabel.isNullOrEmpty()) {
            binding.barcodeTitleLinearLayout.visibility = View.VISIBLE
            binding.barcodeTitle.text = getString(R.string.offer_redemption_offer)
        }
    }

    /**
     * Show the barcode, or the text code, once it has loaded
     *
     * @param barcode Barcode
     */
    private fun showBarcode(barcode: Barcode) {
        // Hides the redeem button group; the redeemed observer may show a post-redeem group later.
        binding.preRedeemGroup.visibility = View.GONE
        // The barcode view is shown at once; the loading observer, which runs at once when loading
        // already has a value, may hide it again.
        binding.barcodeView.visibility = View.VISIBLE
        binding.barcodeView.barcode = barcode
        // Tied to the view lifecycle, so the observer goes away with the view.
        messageDetailViewModel.barcodeLoadingLiveData.observe(viewLifecycleOwner, Observer { isBarcodeLoading ->
            if (isBarcodeLoading != null && isBarcodeLoading) {
                binding.barcodeProgressbar.visibility = View.VISIBLE
                binding.barcodeView.visibility = View.GONE
            } else {
                if (barcode.type() == Barcode.Type.TEXT) {
                    /* Hide Barcode view and show TEXT */
                    binding.barcodeView.visibility = View.GONE
                    // TEXT barcodes show their data as formatted text instead of a rendered code.
                    binding.textCodeView.text = getString(R.string.offer_redemption_mention_code, barcode.data().toString())
                    binding.textCodeView.visibility = View.VISIBLE
                } else {
                    // Both QR type values get a fixed height of QR_CODE_HEIGHT dp (250) converted
                    // to pixels; other types keep the layout height.
                    if (barcode.type() == Barcode.Type.QR || barcode.type() == Barcode.Type.QR_CODE) {
                        binding.barcodeView.requestLayout()
                        val barcodeViewLayoutParams = binding.barcodeView.layoutParams
                        barcodeViewLayoutParams?.height = binding.barcodeView.dpToPx(QR_CODE_HEIGHT)
                    }
                    binding.barcodeView.visibility = View.VISIBLE
                }
                binding.barcodeProgressbar.visibility = View.GONE
            }
        })
    }

    companion object {
        private const val TAG = "MessagesDetailFrag"
        /**
         * Key shared by newInstance when writing and onCreate when reading the message.
         */
        const val MESSAGE_DETAIL_FRAGMENT_MESSAGE = "MESSAGE_DETAIL_FRAGMENT_MESSAGE"
        const val QR_CODE_HEIGHT = 250
        /**
         * Because of the minus one in the link loop, this value of 11 allows at most 10 links.
         */
        private const val MAX_MESSAGE_NO_OF_LINKS = 11

        /**
         * Create a new MessageDetailFragment instance.
         *
         * @param message the Message to display
         * @return a Message detail fragment
         */
        fun newInstance(message: Message): MessagesDetailFragment {
            val fragment = MessagesDetailFragment()
            val bundle = Bundle()
            // Stored in the arguments bundle so the message is available again when the fragment
            // is recreated.
            bundle.putParcelable(MESSAGE_DETAIL_FRAGMENT_MESSAGE, message)
            fragment.arguments = bundle
            return fragment
        }
    }
}
