/*
 * Shows the confirmation screen after a food and beverage order is placed, with order number,
 * drop-off location, billing room, delivery time and a tappable phone number. onCreate reads the
 * order id from the arguments. onViewCreated asks the cart view model whether the order is a pool
 * order and collects the answer while the view is started. Success and Error states fill the
 * layout through setUpCommonUi and displayCorrectPhoneNumber, while a LiveData observer rebuilds
 * the phone text when the menu's dynamic content changes, gated by the shared phoneNumberShown
 * flag.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.databinding.FoodAndBevOrderCompleteFragmentBinding
import te2.io.commerce.foodandbeverage.rest.ApiMenuContent
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel
import te2.io.commerce.viewmodel.OrderHistoryState

class FoodAndBevOrderCompleteFragment : Fragment() {


    companion object {
        const val TAG = "FoodAndBevOrderCompleteFragment"
        const val ORDER_ID = "FoodAndBevOrderID"
        fun newInstance(orderID: String): FoodAndBevOrderCompleteFragment {
            return FoodAndBevOrderCompleteFragment().apply {
                arguments = FoodAndBevOrderCompleteFragmentArgs(orderID).toBundle().apply {
                    putString(ORDER_ID, orderID)
                }
            }
        }
    }

    private var _binding: FoodAndBevOrderCompleteFragmentBinding? = null
    private val binding get() = _binding!!
    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val foodAndBevCartViewModel: FoodAndBevCartViewModel by activityViewModels()
    /**
     * Set in onCreate from the arguments; a fragment created without arguments leaves it
     * uninitialized, and the first read in onViewCreated would throw.
     */
    private lateinit var orderId: String
    /**
     * Holds the last description built by displayCorrectPhoneNumber; it is empty until that runs
     * and only reaches the screen when some code assigns it to the view.
     */
    private var phoneNumSpannableString = SpannableString("")
    private var orderPoiId : String = ""
    /**
     * True while the description view shows the phone text, so the menu content observer knows
     * whether to replace it; the pool branch clears it because that text has no number.
     */
    private var phoneNumberShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = FoodAndBevOrderCompleteFragmentArgs.fromBundle(it).orderId
            orderId = args
        }
    }

    /**
     * This rebuilds phoneNumSpannableString and shows it when the phone description is already on
     * screen. Otherwise the Success or Error branch picks up the menu number when it assigns it.
     */
    private val dynamicPhoneNumberObserver = Observer<ApiMenuContent?> {
        //show the phone number from the menu's dynamic content
        displayCorrectPhoneNumber(phoneNumberToShow())
        if (phoneNumberShown) binding.orderCompleteDescTextView.text = phoneNumSpannableString
    }

    /**
     * Prefers the menu's dynamic phone number and falls back to the venue number when the content
     * is null, has no number or holds an empty string; for example, an empty menu number yields
     * venuePhoneNumber.
     */
    private fun phoneNumberToShow(): String =
        foodAndBevViewModel.menuDynamicContentLiveData.value?.phoneNumber?.takeIf { it.isNotEmpty() }
            ?: foodAndBevViewModel.venuePhoneNumber

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.food_and_bev_order_complete_fragment,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        foodAndBevViewModel.orderCompleteScreenDisplayed()
        // Bound to viewLifecycleOwner so the observer is removed with the view and does not touch
        // binding after it is cleared.
        foodAndBevViewModel.menuDynamicContentLiveData.observe(viewLifecycleOwner, dynamicPhoneNumberObserver)

        foodAndBevCartViewModel.checkIfIsPoolOrderFromOrderId(orderId)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and launched again when it starts, so
            // the states are handled only while the views are visible.
            repeatOnLifecycle(Lifecycle.State.STARTED){
                foodAndBevCartViewModel.isPoolBarStateFlow.collect() {
                    when (it) {
                        is OrderHistoryState.Success -> {
                            binding.foodAndBevOrderCompleteProgressBarContainer.visibility = View.GONE
                            // Pool orders use a fixed fifteen-minute delivery time and a
                            // description without a phone number.
                            if(it.isPoolOrder) {
                                phoneNumberShown = false
                                setUpCommonUi()
                                binding.deliveryTimingTextView.text = resources.getString(
                                    R.string.food_and_bev_order_complete_delivery_timing,
                                    getString(R.string.food_and_bev_billing_fifteen_minutes)
                                )
                                binding.orderCompleteDescTextView.text = resources.getString(
                                    R.string.food_and_bev_order_complete_description_no_phone_number
                                )
                            } else {
                                setUpCommonUi()
                                binding.deliveryTimingTextView.text = resources.getString(
                                    R.string.food_and_bev_order_complete_delivery_timing,
                                    foodAndBevViewModel.venueDeliveryTime
                                )
                                displayCorrectPhoneNumber(phoneNumberToShow())
                                binding.orderCompleteDescTextView.text = phoneNumSpannableString
                                phoneNumberShown = true
                            }
                        }
                        is OrderHistoryState.Error -> {
                            setUpCommonUi()
                            binding.foodAndBevOrderCompleteProgressBarContainer.visibility = View.GONE
                            binding.deliveryTimingTextView.text = resources.getString(
                                R.string.food_and_bev_order_complete_delivery_timing,
                                foodAndBevViewModel.venueDeliveryTime
                            )
                            displayCorrectPhoneNumber(phoneNumberToShow())
                            binding.orderCompleteDescTextView.text = phoneNumSpannableString
                            phoneNumberShown = true
                        }
                        is OrderHistoryState.Loading -> {
                            // Only the progress overlay changes here; text set by an earlier state
                            // stays in place.
                            binding.foodAndBevOrderCompleteProgressBarContainer.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    internal fun setUpCommonUi(){
        //use the drop-off zone text, or the selected POI name when it is empty
        val dropOffZoneData = foodAndBevViewModel.dropOffZoneData
        // A null zone object or null text both become an empty string, which sends the label to
        // the selected POI name.
        val zoneText = dropOffZoneData?.deliveryZoneText ?: ""
        binding.deliveryRoomTextView.text = zoneText.ifEmpty {
            CommerceRepository.poiNameMenuSelected
        }
        binding.orderNumberTextView.text = resources.getString(
            R.string.food_and_bev_order_complete_order_number,
            orderId
        )
        val billingRoomNumber = dropOffZoneData?.roomNumber ?: ""
        // The tower group, which holds the billing room, is hidden unless a non-empty room number
        // is present.
        if(billingRoomNumber.isEmpty()){
            binding.towerGroup.visibility = View.GONE
        }
        else{
            binding.towerGroup.visibility = View.VISIBLE
            binding.billingRoom.text = resources.getString(R.string.food_and_bev_order_complete_billing_room, billingRoomNumber)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws, so anything touching the views must stop with the
        // view lifecycle.
        _binding = null
    }

    /**
     * Formats the description with the number and makes the trailing number tappable; the span
     * assumes the formatted string ends with the number. For a 40-character description and a
     * 12-character number, the span covers indices 28 to 40. Callers must assign
     * phoneNumSpannableString to the view themselves.
     */
    internal fun displayCorrectPhoneNumber(phoneNumber:String){
        val descriptionString = getString(R.string.food_and_bev_order_complete_description, phoneNumber)
        val phoneNumUnclickable = SpannableString(descriptionString)
        val colorAccentCustom = TypedValue()
        // Resolves the theme attribute textColorNav, following references, so data holds the color
        // used for the link text.
        binding.orderCompleteDescTextView.context.theme.resolveAttribute(
            R.attr.textColorNav, colorAccentCustom, true)
        val colorAccent = colorAccentCustom.data
        // the phone number sits at the end of the description and is made tappable
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommerceAnalytics.reportOrderCompletePhoneContactTapped()
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = colorAccent
            }
        }
        phoneNumUnclickable.setSpan(clickableSpan,
            descriptionString.length - phoneNumber.length, descriptionString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        binding.orderCompleteDescTextView.movementMethod = LinkMovementMethod.getInstance()
        phoneNumSpannableString = phoneNumUnclickable
        binding.orderCompleteDescTextView.highlightColor = Color.TRANSPARENT
    }

}
