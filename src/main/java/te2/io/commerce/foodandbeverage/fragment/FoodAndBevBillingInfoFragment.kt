/*
 * Shows the food-and-beverage billing form, checks last name, email, room number, pickup zone and
 * entry prompt, and submits the order. Submission goes one of two ways: straight to the view
 * model, or, when the external payment page is enabled, through a themed style set that the view
 * model uses to open that page. onActivityCreated registers LiveData observers that adapt the form
 * to the theme-park flag and to the drop-off zone setup in the order-window response, while text
 * watchers and focus listeners set field errors as the user edits. The zone spinner's selection
 * decides which entry prompt, hint and regex rule apply, with the first pickup zone used when
 * nothing is selected. All view access goes through a binding that exists only between
 * onCreateView and onDestroyView.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.common.SimpleTextWatcher
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.fragment.BottomInfoFragment
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.util.getThemeColorFromAttrId

import io.te2.accessopayment.APBackgroundBorderPair
import io.te2.accessopayment.APButtonColorStyles
import io.te2.accessopayment.APButtonsStyle
import io.te2.accessopayment.APCheckboxStyles
import io.te2.accessopayment.APDefaultInputStylesColors
import io.te2.accessopayment.APInputStyles
import io.te2.accessopayment.APLayout
import io.te2.accessopayment.APRadioStyles
import io.te2.accessopayment.APWebStyles

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.databinding.FoodAndBevBillingInfoFragmentBinding
import te2.io.commerce.foodandbeverage.model.DropOffZoneDataWrapper
import te2.io.commerce.foodandbeverage.model.MultipleDropOffZones
import te2.io.commerce.foodandbeverage.model.NoDropOffZones
import te2.io.commerce.foodandbeverage.model.SingleDropOffZoneNoLocationRequired
import te2.io.commerce.foodandbeverage.model.SingleDropOffZoneWithLocationRequired
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.PickupZones
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class FoodAndBevBillingInfoFragment : Fragment() {
    /**
     * Scoped to the host activity through activityViewModels, so other fragments of the same
     * activity share this instance and its LiveData.
     */
    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    private var _binding: FoodAndBevBillingInfoFragmentBinding? = null
    /**
     * Non-null view of _binding. The `!!` throws if it is read before onCreateView or after
     * onDestroyView, so every listener and observer that touches it must run while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * Built once per fragment instance in onCreate, shown by the room-number help button, and
     * released in onDestroyView.
     */
    private var bottomInfoFragment: BottomInfoFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomInfoFragment =
            BottomInfoFragment.newInstance(
                getString(R.string.food_and_bev_billing_room_number_info_title),
                getString(R.string.food_and_bev_billing_room_number_info_description)
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = DataBindingUtil.inflate(inflater, R.layout.food_and_bev_billing_info_fragment, container, false)
        // Ties data-binding LiveData observation to the view lifecycle, so bound expressions stop
        // updating once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is disabled only while a submission is in flight, so each newly created view
        // starts usable.
        binding.foodAndBevSubmitOrderButton.isEnabled = true
        binding.foodAndBevSubmitOrderButton.isClickable = true
        binding.foodAndBevSubmitOrderButton.setOnClickListener {
            // billingFormIsValid sets or clears the error on every field before returning, so a
            // failed tap still shows the user every problem.
            if (billingFormIsValid()) {
                // Disabling the button and showing the loader blocks repeat taps while the order
                // is sent. Both are undone in the coroutine's finally block or in
                // showErrorMessage.
                binding.foodAndBevSubmitOrderButton.isEnabled = false
                binding.foodAndBevSubmitOrderButton.isClickable = false
                binding.loadingContainer.visibility = View.VISIBLE
                val email =
                    binding.foodAndBevBillingInclude.foodAndBevEmailEditText.text.toString()
                val lastName =
                    binding.foodAndBevBillingInclude.foodAndBevLastNameEditText.text.toString()
                val roomNumber =
                    binding.foodAndBevBillingInclude.foodAndBevRoomNumberEditText.text.toString()
                // When the spinner has no selection (for example when it is hidden), this falls
                // back to the first pickup zone of the latest response.
                val selectedPickupZone = getSelectedPickupZoneOrFirst()
                val entryPrompt = binding
                    .foodAndBevBillingInclude.foodAndBevEntryPromptEditText.text.toString()

                // Falls back to NoDropOffZones while the order-window response has not arrived
                // yet.
                val zonesConfigurationType = foodAndBevViewModel
                    .apiOrderWindowsResponseLiveData.value?.dropOffZonesConfigurationType
                    ?: NoDropOffZones

                val deliveryData = DropOffZoneDataWrapper(
                    roomNumber,
                    selectedPickupZone,
                    entryPrompt,
                    zonesConfigurationType
                )

                // On the payment-page path only the last name, email and styles reach the view
                // model; deliveryData is passed only on the else path to billingSubmitOrderTapped.
                if (foodAndBevViewModel.isAccessoPayEnabled) {
                    // Launched in the view lifecycle scope so it is cancelled when the view goes
                    // away, and on Main because it reads the theme and touches views.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            // Brighter variant of textPrimary: makeBrighter(1.0) multiplies the
                            // HSV value by 2.0, so a value of 0.3 becomes 0.6.
                            val apButtonColorStylePrimaryInactive =
                                getThemedColorFromAttr(requireActivity(), R.attr.textPrimary).makeBrighter(1.0)
                            val apButtonColorStylePrimaryNormal =
                                getThemedColorFromAttr(requireActivity(), R.attr.textPrimary)
                            val apButtonColorStylePrimaryHover =
                                getThemedColorFromAttr(requireActivity(), R.attr.textSecondary)
                            val apInputLabelDanger =
                                getThemedColorFromAttr(requireActivity(), R.attr.colorError)
                            val customWidgetColor =
                                getThemedColorFromAttr(requireActivity(), R.attr.colorCard)
                            val customPageColor =
                                getThemedColorFromAttr(requireActivity(), R.attr.colorCanvas)
                            val customBackgroundColor =
                                getThemedColorFromAttr(requireActivity(), R.attr.colorDarkHighlight)
                            val apButtonColorStyleSecondaryText =
                                getThemedColorFromAttr(requireActivity(), R.attr.colorAccent)
                            val apInputUnselectedColor =
                                getThemedColorFromAttr(requireActivity(), R.attr.colorCard)
                            // Each APButtonColorStyles takes three colours. The primary set
                            // repeats the accent colour in the first and third slots with
                            // textSecondary between, and the secondary set below moves
                            // textSecondary to the third slot.
                            val apButtonColorStylesPrimary = APButtonColorStyles(
                                apButtonColorStyleSecondaryText,
                                apButtonColorStylePrimaryHover,
                                apButtonColorStyleSecondaryText
                            )
                            val apButtonColorStylesSecondary = APButtonColorStyles(
                                apButtonColorStyleSecondaryText,
                                apButtonColorStyleSecondaryText,
                                apButtonColorStylePrimaryHover
                            )
                            val apButtonColorStylesError = APButtonColorStyles(
                                apInputLabelDanger,
                                apButtonColorStylePrimaryHover,
                                apInputLabelDanger
                            )
                            val apButtonColorStylesDestructive = APButtonColorStyles(
                                apInputLabelDanger,
                                apButtonColorStylePrimaryHover,
                                apInputLabelDanger
                            )
                            // The primary colour set fills the first, third and fourth slots of
                            // APButtonsStyle, and the secondary set fills the second.
                            val apButtonsStyles = APButtonsStyle(
                                apButtonColorStylesPrimary,
                                apButtonColorStylesSecondary,
                                apButtonColorStylesPrimary,
                                apButtonColorStylesPrimary
                            )
                            val apCheckboxStylesColors =
                                APCheckboxStyles(apButtonColorStyleSecondaryText, apButtonColorStylePrimaryHover, customBackgroundColor)
                            val apDefaultInputStylesColors = APBackgroundBorderPair(apInputUnselectedColor, apInputLabelDanger)
                            val apDefaultInputFocusStylesColors = APBackgroundBorderPair(apInputUnselectedColor, customBackgroundColor)
                            val apDefaultStylesColors = APDefaultInputStylesColors(
                                apInputUnselectedColor,
                                customBackgroundColor,
                                apButtonColorStylePrimaryInactive,
                                apInputUnselectedColor
                            )
                            val apLayoutColors = APLayout(
                                customPageColor,
                                customBackgroundColor,
                                apButtonColorStylePrimaryNormal,
                                apButtonColorStylePrimaryNormal
                            )
                            val apRadioStylesColors =
                                APRadioStyles(apButtonColorStyleSecondaryText, customBackgroundColor, apButtonColorStyleSecondaryText)
                            val apInputStylesColors = APInputStyles(
                                apInputLabelDanger,
                                apDefaultInputStylesColors,
                                apDefaultInputFocusStylesColors,
                                apDefaultStylesColors
                            )
                            // All the colour groups above, plus the card colour as the widget
                            // colour, are combined into the single style object handed to the view
                            // model.
                            val apWebStyles = APWebStyles(
                                apButtonsStyles,
                                apCheckboxStylesColors,
                                apInputStylesColors,
                                apLayoutColors,
                                customWidgetColor,
                                apRadioStylesColors
                            )
                            foodAndBevViewModel.fetchUrlAndDisplayInCustomTab(requireActivity(), lastName, email, apWebStyles)
                        } catch (e: Exception) {
                            // Any exception from colour resolution or the view-model call ends up
                            // here. The dialog shown next also re-enables the button, and the
                            // exception is then passed to Crashlytics through the
                            // ifNotExpectedRecordException extension.
                            Log.e(TAG, "onViewCreated", e)
                            showErrorMessage(
                                resources.getString(R.string.message_problem_processing_order),
                                resources.getString(R.string.ok)
                            )
                            FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                        } finally {
                            // yield checks for cancellation first. If the view lifecycle scope was
                            // cancelled because the view was destroyed, it throws
                            // CancellationException and the binding lines below, which would hit a
                            // null _binding, do not run.
                            yield()
                            binding.foodAndBevSubmitOrderButton.isEnabled = true
                            binding.foodAndBevSubmitOrderButton.isClickable = true
                            binding.loadingContainer.visibility = View.GONE
                        }
                    }
                } else foodAndBevViewModel.billingSubmitOrderTapped(email, lastName, deliveryData)
            }
        }

        binding.foodAndBevBillingInclude.foodAndBevRoomNumberHelp.setOnClickListener {
            // Shown through the activity's supportFragmentManager under a fixed tag, and skipped
            // through the safe call when bottomInfoFragment is null.
            bottomInfoFragment?.show(activity?.supportFragmentManager!!, "BottomInfoFragment")
            CommerceAnalytics.reportBillingInfoRoomNumberHelpTapped()
        }

        // On ACTION_DOWN every text field loses focus and the keyboard is hidden before the
        // dropdown opens, so the fields' focus listeners get to flag empty values.
        binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.setOnTouchListener { touchedView, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                binding.foodAndBevBillingInclude.foodAndBevLastNameEditText.clearFocus()
                binding.foodAndBevBillingInclude.foodAndBevRoomNumberEditText.clearFocus()
                binding.foodAndBevBillingInclude.foodAndBevEmailEditText.clearFocus()
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptEditText.clearFocus()
                // The service comes from the touched view's context, but the keyboard is hidden
                // against the fragment root view's window token.
                val inputMethodManager = touchedView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
            // Returning false leaves the touch unconsumed, so the spinner still opens normally.
            false
        }

        binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Every selection change clears the entry prompt text and its error, because the
                // prompt and its regex belong to the previously selected zone.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    binding.foodAndBevBillingInclude.foodAndBevEntryPromptEditText.text?.clear()
                    binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.isErrorEnabled = false
                    // Position 0 is the "select one" placeholder that orderingZonesObserver
                    // inserts, so no real zone is chosen and the entry prompt is hidden.
                    if (position == 0) {
                        binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.visibility = View.GONE
                    } else {
                        (parent?.getItemAtPosition(position) as PickupZones?)?.let { pickupZone ->
                            isTowerNameOnError(pickupZone.toString())
                            resolveLocationRequired(pickupZone)
                        }
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
    }

    /**
     * A null zone or a null requiresEntry counts as requiring entry. In that case the prompt
     * layout is shown with the zone's entryPrompt as its hint; only an explicit false hides it.
     */
    private fun resolveLocationRequired(pickupZones: PickupZones?) {
        if (pickupZones?.requiresEntry == null || pickupZones.requiresEntry) {
            binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.visibility = View.VISIBLE
            binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.hint = pickupZones?.entryPrompt
        } else {
            binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the code-422 message. Going through showErrorMessage also re-enables the submit button
     * and hides the loader.
     */
    private val foodAndBevErrorCode422Observer = EventObserver<Unit> {
        showErrorMessage(
            getString(R.string.message_problem_error_code_422),
            getString(R.string.ok_button)
        )
    }

    private val submitOrderFailureObserver = EventObserver<Unit> {
        // If the edit-card label is visible, the generic processing message is shown. Otherwise
        // theme-park mode gets the add-a-card message, and any other case falls back to the
        // generic one.
        val errorMessage = when {
            binding.foodAndBevBillingInclude.editCardTv.isVisible ->
                getString(R.string.message_problem_processing_order)
            foodAndBevViewModel.isThemePark ->
                getString(R.string.food_and_bev_add_a_card_error_message)
            else -> getString(R.string.message_problem_processing_order)
        }
        showErrorMessage(
            errorMessage,
            getString(R.string.ok)
        )
    }

    private val orderingZonesObserver = Observer<ApiOrderWindowResponse?> {
        // A null response gives an empty zone list and a null configuration type, which matches no
        // branch below, so visibility stays unchanged.
        val pickupZonesHolder = it?.pickupZones ?: emptyList()
        val dropOffZonesConfigurationType = it?.dropOffZonesConfigurationType
        when {
            // With no zones, or a single zone that needs no location, the whole delivery block is
            // hidden.
            dropOffZonesConfigurationType == NoDropOffZones ||
                dropOffZonesConfigurationType == SingleDropOffZoneNoLocationRequired -> {
                binding.foodAndBevBillingInclude.deliveryInformationGroup.visibility = View.GONE
            }
            // With exactly one zone that needs a location, there is nothing to pick, so the
            // spinner is hidden and the prompt is set up from the first zone in the list.
            dropOffZonesConfigurationType == SingleDropOffZoneWithLocationRequired -> {
                binding.foodAndBevBillingInclude.deliveryInformationGroup.visibility = View.VISIBLE
                binding.foodAndBevBillingInclude.spinnerGroup.visibility = View.GONE
                resolveLocationRequired(pickupZonesHolder.first())
            }
            // With several zones, the spinner is shown and the entry prompt stays hidden until a
            // real zone is selected in onItemSelected.
            dropOffZonesConfigurationType == MultipleDropOffZones -> {
                binding.foodAndBevBillingInclude.deliveryInformationGroup.visibility = View.VISIBLE
                binding.foodAndBevBillingInclude.spinnerGroup.visibility = View.VISIBLE
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.visibility = View.GONE
                val dropDownOptions = ArrayList<PickupZones>()
                // Placeholder at index 0. onItemSelected treats position 0 as "nothing chosen",
                // and isTowerNameOnError compares the selected item's toString() with this same
                // label string.
                dropDownOptions.add(
                    PickupZones("", getString(R.string.food_and_bev_billing_tower_name_select_one), null, false, null)
                )
                dropDownOptions.addAll(pickupZonesHolder)
                // Starts the tower label at the dimmed 0.5 alpha that isTowerNameOnError uses for
                // its non-error state.
                binding.foodAndBevBillingInclude.foodAndBevTvTowerName.alpha = 0.5F
                // ArrayAdapter renders each PickupZones entry through its toString().
                binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.adapter =
                    ArrayAdapter(
                        binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.context,
                        android.R.layout.simple_spinner_dropdown_item,
                        dropDownOptions
                    )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Theme-park mode hides the delivery, room and payment-description groups and never
        // observes the zone response. The credit-card group is shown only when the payment page is
        // disabled.
        if (foodAndBevViewModel.isThemePark) {
            binding.foodAndBevBillingInclude.deliveryInformationGroup.visibility = View.GONE
            binding.foodAndBevBillingInclude.roomGroup.visibility = View.GONE
            binding.foodAndBevBillingInclude.foodAndBevPaymentDescription.visibility = View.GONE
            if (!foodAndBevViewModel.isAccessoPayEnabled) {
                binding.foodAndBevBillingInclude.creditcardGroup.visibility = View.VISIBLE
            }
        } else {
            foodAndBevViewModel.apiOrderWindowsResponseLiveData.observe(
                viewLifecycleOwner,
                orderingZonesObserver
            )
        }
        // Set once from Cart.apiSum in the default locale; nothing shown here updates it later.
        binding.textViewCartAmount.text = CommerceRepository.formatCurrency(
            Cart.apiSum,
            CommerceRepository.CART_CURRENCY,
            Locale.getDefault()
        )
        // Prefills both fields only when the user info has a non-empty last name and a non-empty
        // email. LiveData delivers values only after the view lifecycle reaches STARTED, so the
        // text watchers added below are already attached when setText runs.
        foodAndBevViewModel.getUserInfoLiveData().observe(viewLifecycleOwner) {
            if (it != null && !it.lastName.isNullOrEmpty() && !it.email.isNullOrEmpty()) {
                binding.foodAndBevBillingInclude.foodAndBevLastNameEditText.setText(it.lastName)
                binding.foodAndBevBillingInclude.foodAndBevEmailEditText.setText(it.email)
            }
        }
        foodAndBevViewModel.billingInfoScreenDisplayed()
        CoreAnalytics.log(CoreAnalyticsEventFactory.fbCheckoutStart())
        // Both failure observers are bound to the view lifecycle, so no dialog is shown for a
        // destroyed view.
        foodAndBevViewModel.submitOrderFailure.observe(viewLifecycleOwner, submitOrderFailureObserver)
        foodAndBevViewModel.foodAndBevErrorCode422.observe(
            viewLifecycleOwner,
            foodAndBevErrorCode422Observer
        )
        observeInputTextErrors()
        // The payment group is hidden whatever the theme-park and payment-page flags are.
        binding.foodAndBevBillingInclude.paymentGroup.visibility = View.GONE
        foodAndBevViewModel.analyticsCheckoutScreenDisplayed()
        if (foodAndBevViewModel.isAccessoPayEnabled) {
            // With the payment page enabled, the button reads "continue to payment" and the inline
            // payment title and its dividers are hidden. This runs only once the fragment has
            // reached STARTED.
            lifecycleScope.launchWhenStarted {
                binding.foodAndBevSubmitOrderButton.text = resources.getText(R.string.continue_to_payment)
                binding.foodAndBevBillingInclude.belowPaymentTitleView.visibility = View.GONE
                binding.foodAndBevBillingInclude.foodAndBevPaymentTitle.visibility = View.GONE
                binding.foodAndBevBillingInclude.belowCreditCardDividerView.visibility = View.GONE
            }
        }
    }

    /**
     * A non-empty card string shows the edit label, tints the text and icon with textPrimary, dims
     * the icon to 0.5 and shows the string. An empty or null string restores the textColorNav tint
     * and the default add-card text.
     */
    private val cardPaymentStringObserver = Observer<String> {
        if (!it.isNullOrEmpty()) {
            binding.foodAndBevBillingInclude.editCardTv.visibility = View.VISIBLE
            val typedValue = TypedValue()
            // With resolveRefs set to true, references are followed, so typedValue.data holds the
            // final colour value that the attribute resolves to.
            activity?.theme?.resolveAttribute(R.attr.textPrimary, typedValue, true)
            val color = typedValue.data

            binding.foodAndBevBillingInclude.addCardTv.setTextColor(color)
            binding.foodAndBevBillingInclude.creditCardIv.setColorFilter(color)
            binding.foodAndBevBillingInclude.creditCardIv.alpha = 0.5F
            binding.foodAndBevBillingInclude.addCardTv.text = it
        } else {
            val typedValue = TypedValue()
            activity?.theme?.resolveAttribute(R.attr.textColorNav, typedValue, true)
            val color = typedValue.data

            binding.foodAndBevBillingInclude.addCardTv.setTextColor(color)
            binding.foodAndBevBillingInclude.creditCardIv.setColorFilter(color)
            binding.foodAndBevBillingInclude.editCardTv.visibility = View.GONE
            binding.foodAndBevBillingInclude.addCardTv.text = resources.getString(R.string.food_and_bev_billing_add_card)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing the binding stops it from keeping the
        // destroyed view hierarchy alive.
        _binding = null
        bottomInfoFragment = null
    }

    /**
     * Multiplies only the HSV value (brightness) by percentage + 1 and leaves hue and saturation
     * as they are. For example, 0.5 gives a factor of 1.5, so a value of 0.4 becomes 0.6.
     */
    private fun Int.makeBrighter(percentage: Double): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(this, hsv)
        hsv[2] *= (percentage + 1).toFloat()
        return Color.HSVToColor(hsv)
    }

    /**
     * Every field gets two checks. A text watcher runs full validation on each edit and can clear
     * or set the error; a focus listener runs on focus loss and only flags an empty field, so
     * tabbing past an untouched field still shows an error.
     */
    private fun observeInputTextErrors() {
        binding.foodAndBevBillingInclude.foodAndBevLastNameEditText.addTextChangedListener(object :
                SimpleTextWatcher() {
                override fun afterTextChanged(text: Editable) {
                    isLastNameEditTextOnError(text)
                }
            })
        binding.foodAndBevBillingInclude.foodAndBevLastNameEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && binding
                    .foodAndBevBillingInclude.foodAndBevLastNameEditText.text?.length == 0
                ) {
                    binding.foodAndBevBillingInclude.foodAndBevLastNameLayout.isErrorEnabled = true
                    binding.foodAndBevBillingInclude.foodAndBevLastNameLayout.error =
                        getString(R.string.food_and_bev_billing_last_name_empty)
                }
            }

        binding.foodAndBevBillingInclude.foodAndBevRoomNumberEditText.addTextChangedListener(object :
                SimpleTextWatcher() {
                override fun afterTextChanged(text: Editable) {
                    isRoomNumberEditTextOnError(text)
                }
            })
        binding.foodAndBevBillingInclude.foodAndBevRoomNumberEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && binding
                    .foodAndBevBillingInclude.foodAndBevRoomNumberEditText.text?.length == 0
                ) {
                    binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.isErrorEnabled =
                        true
                    binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.error =
                        getString(R.string.food_and_bev_billing_room_number_empty)
                }
            }

        binding.foodAndBevBillingInclude.foodAndBevEmailEditText.addTextChangedListener(object :
                SimpleTextWatcher() {
                override fun afterTextChanged(text: Editable) {
                    isEmailEditTextOnError(text)
                }
            })
        // For email, losing focus flags either an empty field or a non-empty value that
        // Patterns.EMAIL_ADDRESS does not fully match.
        binding.foodAndBevBillingInclude.foodAndBevEmailEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus &&
                        binding.foodAndBevBillingInclude.foodAndBevEmailEditText.text?.length == 0
                ) {
                    binding.foodAndBevBillingInclude.foodAndBevEmailLayout.isErrorEnabled = true
                    binding.foodAndBevBillingInclude.foodAndBevEmailLayout.error =
                        getString(R.string.food_and_bev_billing_email_empty)
                } else if (!hasFocus &&
                        binding.foodAndBevBillingInclude.foodAndBevEmailEditText.text?.length != 0 &&
                        !Patterns.EMAIL_ADDRESS.matcher(
                            binding.foodAndBevBillingInclude.foodAndBevEmailEditText.text.toString()
                        )
                            .matches()
                ) {
                    binding.foodAndBevBillingInclude.foodAndBevEmailLayout.isErrorEnabled = true
                    binding.foodAndBevBillingInclude.foodAndBevEmailLayout.error =
                        getString(R.string.food_and_bev_billing_email_error)
                }
            }
        binding.foodAndBevBillingInclude.foodAndBevEntryPromptEditText.addTextChangedListener(object :
                SimpleTextWatcher() {
                override fun afterTextChanged(text: Editable) {
                    isEntryPromptEditTextOnError(text)
                }
            })
        binding.foodAndBevBillingInclude.foodAndBevEntryPromptEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && binding
                    .foodAndBevBillingInclude.foodAndBevEntryPromptEditText.text?.length == 0
                ) {
                    binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.isErrorEnabled =
                        true
                    // The message is formatted with the current zone's entry prompt, which is an
                    // empty string when no zone or prompt is available.
                    binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.error =
                        getString(
                            R.string.food_and_bev_entry_prompt_empty,
                            getCurrentSpinnerSelectedItemEntryPrompt()
                        )
                }
            }
    }

    /**
     * Returns true when the field is in error and updates the layout's error display to match.
     * billingFormIsValid relies on both the return value and that side effect.
     */
    private fun isLastNameEditTextOnError(text: Editable?): Boolean {
        return when {
            text.toString().isEmpty() -> {
                binding.foodAndBevBillingInclude.foodAndBevLastNameLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevLastNameLayout.error =
                    getString(R.string.food_and_bev_billing_last_name_empty)
                true
            }
            else -> {
                binding.foodAndBevBillingInclude.foodAndBevLastNameLayout.isErrorEnabled = false
                false
            }
        }
    }

    /**
     * Empty text gives the "empty" error. Text made only of digits, matched against
     * ROOM_NUMBER_PATTERN over the whole string, is accepted: "1204" passes. Anything else gives
     * the format error: "12A" fails.
     */
    private fun isRoomNumberEditTextOnError(text: Editable?): Boolean {
        return when {
            text.toString().isEmpty() -> {
                binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.error =
                    getString(R.string.food_and_bev_billing_room_number_empty)
                true
            }
            text.toString().isEmpty() || text.toString().matches(ROOM_NUMBER_PATTERN.toRegex()) -> {
                binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.isErrorEnabled = false
                false
            }
            else -> {
                binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevRoomNumberLayout.error =
                    getString(R.string.food_and_bev_billing_room_number_error)
                true
            }
        }
    }

    private fun isEntryPromptEditTextOnError(text: Editable?): Boolean {
        // Read on every call because the selected zone, and with it the rule, can change between
        // edits.
        val regex = getCurrentSpinnerSelectedItemRegexRule()
        // Empty text gets the "empty" message. A zone without a regex accepts any non-empty text,
        // and otherwise the whole text must match the zone's regex. For example, with rule
        // "[A-Z][0-9]", "B7" passes and "B77" fails.
        return when {
            text.toString().isEmpty() -> {
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.error =
                    getString(
                        R.string.food_and_bev_entry_prompt_empty,
                        getCurrentSpinnerSelectedItemEntryPrompt()
                    )
                true
            }
            text.toString().isEmpty() ||
                regex == null ||
                text.toString().matches(regex.toRegex()) -> {
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.isErrorEnabled = false
                false
            }
            else -> {
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevEntryPromptLayout.error =
                    getString(
                        R.string.food_and_bev_entry_prompt_error,
                        getCurrentSpinnerSelectedItemEntryPrompt()
                    )
                true
            }
        }
    }

    private fun isEmailEditTextOnError(text: Editable?): Boolean {
        return when {
            // Empty text gets the "empty" message, a full match of Patterns.EMAIL_ADDRESS clears
            // the error, and any other text gets the format message.
            text.toString().isEmpty() -> {
                binding.foodAndBevBillingInclude.foodAndBevEmailLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevEmailLayout.error =
                    getString(R.string.food_and_bev_billing_email_empty)
                true
            }
            text.toString().isEmpty() ||
                Patterns.EMAIL_ADDRESS.matcher(text.toString()).matches() -> {
                binding.foodAndBevBillingInclude.foodAndBevEmailLayout.isErrorEnabled = false
                false
            }
            else -> {
                binding.foodAndBevBillingInclude.foodAndBevEmailLayout.isErrorEnabled = true
                binding.foodAndBevBillingInclude.foodAndBevEmailLayout.error =
                    getString(R.string.food_and_bev_billing_email_error)
                true
            }
        }
    }

    private fun isTowerNameOnError(towerName: String?): Boolean {
        return when {
            // It is an error only when the spinner is visible and the item's text equals the
            // placeholder label. A null name, for example when nothing is selected, always counts
            // as valid.
            binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.isVisible &&
                towerName == getString(R.string.food_and_bev_billing_tower_name_select_one) -> {
                // The error state tints the label and the spinner background with colorError at
                // full alpha and replaces the label with the error text. The colour step is
                // skipped if the fragment has no activity.
                activity?.let<FragmentActivity, Unit> {
                    val color = it.getThemeColorFromAttrId(R.attr.colorError)
                    binding.foodAndBevBillingInclude.foodAndBevTvTowerName.setTextColor(color)
                    binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.background
                        .setTint(color)
                }
                binding.foodAndBevBillingInclude.foodAndBevTvTowerName.alpha = 1F
                binding.foodAndBevBillingInclude.foodAndBevTvTowerName.text =
                    getString(R.string.food_and_bev_billing_tower_name_error)
                true
            }
            else -> {
                // The valid state restores the textPrimary label colour, the 0.5 alpha, the normal
                // label text and a textColorLight tint on the spinner background.
                activity?.let<FragmentActivity, Unit> {
                    val color = it.getThemeColorFromAttrId(R.attr.textPrimary)
                    binding.foodAndBevBillingInclude.foodAndBevTvTowerName.setTextColor(color)
                }
                binding.foodAndBevBillingInclude.foodAndBevTvTowerName.alpha = 0.5F
                binding.foodAndBevBillingInclude.foodAndBevTvTowerName.text =
                    getString(R.string.food_and_bev_billing_tower_name)
                activity?.let<FragmentActivity, Unit> {
                    val color = it.getThemeColorFromAttrId(R.attr.textColorLight)
                    binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.background
                        .setTint(color)
                }
                false
            }
        }
    }

    /**
     * Returns "" rather than null so the error format strings that take the prompt as an argument
     * always receive a value.
     */
    private fun getCurrentSpinnerSelectedItemEntryPrompt(): String {
        val pickupZone = getSelectedPickupZoneOrFirst()
        pickupZone?.entryPrompt?.let {
            return it
        }
        return ""
    }

    /**
     * Unlike resolveLocationRequired, a null zone or a null requiresEntry counts as not required
     * here, so billingFormIsValid then skips entry-prompt validation.
     */
    private fun isEntryPromptAvailable(): Boolean {
        val pickupZone = getSelectedPickupZoneOrFirst()
        pickupZone?.requiresEntry?.let {
            return it
        }
        return false
    }

    /**
     * Null when there is no zone or the zone has no rule, which isEntryPromptEditTextOnError
     * treats as accepting any non-empty text.
     */
    private fun getCurrentSpinnerSelectedItemRegexRule(): String? {
        val pickupZone = getSelectedPickupZoneOrFirst()
        pickupZone?.rule?.let {
            return it.regex
        }
        return null
    }

    private fun getSelectedPickupZoneOrFirst(): PickupZones? {
        // While the placeholder is selected this returns the placeholder itself, not the first
        // zone; only a null selection, such as a spinner with no adapter, reaches the fallback.
        val selectedItem =
            binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.selectedItem as PickupZones?
        if (selectedItem == null) {
            // Falls back to the first pickup zone of the latest response, or null if there is no
            // response or the list is empty.
            foodAndBevViewModel.apiOrderWindowsResponseLiveData.value?.let {
                return it.pickupZones?.getOrNull(0)
            }
        }
        return selectedItem
    }

    // Every field is checked so that all errors are shown at once.
    private fun billingFormIsValid(): Boolean {
        val lastNameValid =
            !isLastNameEditTextOnError(binding.foodAndBevBillingInclude.foodAndBevLastNameEditText.text)
        // The check runs before the theme-park flag is tested, so the hidden room field still gets
        // its error state set even though theme-park mode treats it as valid.
        val roomNumberValid =
            !isRoomNumberEditTextOnError(binding.foodAndBevBillingInclude.foodAndBevRoomNumberEditText.text) ||
                foodAndBevViewModel.isThemePark
        // A null selection gives a null name, which isTowerNameOnError always accepts.
        val towerNameValid =
            !isTowerNameOnError(binding.foodAndBevBillingInclude.foodAndBevSpinnerTowerName.selectedItem?.toString()) ||
                foodAndBevViewModel.isThemePark
        val emailValid =
            !isEmailEditTextOnError(binding.foodAndBevBillingInclude.foodAndBevEmailEditText.text)
        // When the current zone does not require entry, this is true whatever the field holds;
        // otherwise the prompt text must pass isEntryPromptEditTextOnError.
        val entryPromptValid =
            (isEntryPromptAvailable() && !isEntryPromptEditTextOnError(binding.foodAndBevBillingInclude.foodAndBevEntryPromptEditText.text)) || !isEntryPromptAvailable()
        // Each check above has already run and updated its field, so combining the results here
        // cannot skip showing any error.
        return lastNameValid && roomNumberValid && emailValid && towerNameValid && entryPromptValid
    }

    /**
     * Besides showing a dialog whose button only dismisses it, this re-enables the submit button
     * and hides the loader, so each failure path that calls it leaves the form usable again.
     */
    internal fun showErrorMessage(errorMessage: String, positiveButtonString: String) {
        AlertDialog.Builder(requireActivity())
            .setMessage(errorMessage)
            .setPositiveButton(positiveButtonString) { _, _ -> }
            .show()
        binding.foodAndBevSubmitOrderButton.isEnabled = true
        binding.foodAndBevSubmitOrderButton.isClickable = true
        binding.loadingContainer.visibility = View.GONE
    }

    companion object {
        /**
         * Kept to 23 characters, the length limit Android placed on log tags on older API levels.
         */
        const val TAG = "FoodAndBevBillingInfoFr"
        /**
         * Digits only, one or more. Callers use String.matches, which requires the whole text to
         * match.
         */
        const val ROOM_NUMBER_PATTERN = "[0-9]+"

        /**
         * Exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = FoodAndBevBillingInfoFragment()

        /**
         * Resolves a theme attribute with resolveRefs set to true and returns typedValue.data. If
         * the attribute does not resolve, data keeps TypedValue's default of 0.
         */
        internal fun getThemedColorFromAttr(activity: Activity, @AttrRes colorAttrRes: Int): Int {
            val typedValue = TypedValue()
            activity.theme?.resolveAttribute(colorAttrRes, typedValue, true)
            return typedValue.data
        }
    }
}
