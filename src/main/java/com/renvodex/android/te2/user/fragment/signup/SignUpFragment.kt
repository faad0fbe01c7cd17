/*
 * Runs a sign-up form that collects name, email, password, an optional phone number, date of birth
 * and homepark, and a deals opt-in, then creates the account through userModuleController. Fields
 * are checked as the user edits them and again on submit, with errors shown on their
 * TextInputLayouts. The submit handler passes the profile to onRequestSignUp, which shows loading
 * and then either finishes the activity through completeSignUp or hands the failure to
 * showErrorDialog. selectedHomeparkId and shouldShowUserPreferences are written by listeners and a
 * coroutine in onCreateView and read at submit time. The legal and sign-in links are built in
 * onViewCreated and rebuilt whenever a brand info list arrives.
 */
package com.renvodex.android.te2.user.fragment.signup

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.adapter.HomeparkDropdownAdapter
import com.renvodex.android.te2.user.databinding.Te2UserFragmentRefSignUpBinding
import com.renvodex.android.te2.user.fragment.BaseSupportFragment
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.util.CommonUtil
import com.renvodex.android.te2.user.util.EmailValidator
import com.renvodex.android.te2.user.view.PasswordTooltipView
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.api.AccountExistsResponseException
import com.renvodex.te2.core.common.SimpleMessageBottomSheet
import com.renvodex.te2.core.form.FormCheckBox
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.util.SpannableText
import com.renvodex.te2.core.util.Views
import com.renvodex.te2.core.util.setClickableSpans
import com.renvodex.te2.core.view.Te2DatePickerDialog
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * userModuleController, analyticsManager, userLayoutProvider, alertDialog, showLoading and
 * hideLoading are not declared in this class and are reached as members of BaseSupportFragment or
 * its scope.
 */
class SignUpFragment : BaseSupportFragment() {
    /**
     * Looked up in onCreateView and may stay null if the layout has no such view, in which case
     * submit sends emailOptIn false.
     */
    private var dealsCheckBox: FormCheckBox? = null
    /**
     * An empty string means no homepark has been picked. The dropdown's item click sets it, and
     * getValidateHomeparkAndShowErrors compares it against "".
     */
    var selectedHomeparkId = ""
    /**
     * Filled by the coroutine at the end of onCreateView. A submit that happens before that
     * coroutine finishes passes the default false.
     */
    private var shouldShowUserPreferences = false
    private val signUpViewModel by viewModels<SignUpViewModel>()
    private var _binding: Te2UserFragmentRefSignUpBinding? = null
    /**
     * Reading binding outside the window from onCreateView to onDestroyView throws, because
     * _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView before the submit listener that reads it can run.
     */
    private lateinit var userSignUpBinding: UserSignUpBinding
    /**
     * Theme passed to each date picker opened from the date of birth field.
     */
    private var mDialogTheme = R.style.DialogTheme
    var submitButton: Button? = null
    var isMultivenue: Boolean = false
    companion object {
        private const val ARGS_IS_MULTIVENUE = "args_is_multivenue"
        /**
         * Lives in the companion, so one value is shared by every instance in the process. When it
         * is false, the preferences check is skipped and the submit button keeps its default text.
         */
        var shouldShowPreferenceScreen = true

        /**
         * The flag travels in the arguments bundle, which the framework restores when the fragment
         * is recreated, and onCreate reads it back.
         */
        fun newInstance(isMultivenue: Boolean): SignUpFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARGS_IS_MULTIVENUE, isMultivenue)
            return SignUpFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing bundle or missing key leaves isMultivenue false.
            isMultivenue = it.getBoolean(ARGS_IS_MULTIVENUE, false)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = Te2UserFragmentRefSignUpBinding.inflate(inflater, container, false)
        val view = binding.root
        val phoneNumberEditText = view.findViewById<TextInputEditText>(R.id.phoneTextInputEditText)
        val emailEditText = view.findViewById<TextInputEditText>(R.id.emailEditText)
        val emailTextInputLayout = view.findViewById<TextInputLayout>(R.id.emailTextInputLayout)
        // Email and password use the shared helper addEditTextInputValidation, while phone and
        // date of birth get their own listeners below.
        addEmailValidation(emailEditText, emailTextInputLayout)
        val passwordEditText = view.findViewById<TextInputEditText>(R.id.passwordEditText)
        val passwordInputLayout = view.findViewById<TextInputLayout>(R.id.passwordTextInputLayout)
        val homeParkInput = view.findViewById<TextInputLayout>(R.id.homeParkInput)
        val homeparkDropdown = view.findViewById<AutoCompleteTextView>(R.id.homeParkDropdown)
        val tooltip = view.findViewById<PasswordTooltipView>(R.id.tooltip)
        addPasswordValidation(passwordEditText, passwordInputLayout, tooltip)
        val phoneNumberTextInputLayout = view.findViewById<TextInputLayout>(R.id.phoneTextInputLayout)
        // The phone number is checked when focus leaves the field and after every edit. Both paths
        // set or clear the same error, so the message follows the latest text.
        phoneNumberEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener
            // A null text is treated as an empty string before validation.
            val phone = (v as TextInputEditText).text ?: ""
            if (signUpViewModel.isValidPhoneNumber(phone.toString())) {
                phoneNumberTextInputLayout.error = null
            } else {
                phoneNumberTextInputLayout.error = getString(R.string.te2_user_error_required_phone)
            }
        }
        phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun afterTextChanged(editable: Editable?) {
                // A null Editable turns into the text "null" through Kotlin's nullable toString,
                // and that text is what gets validated.
                if (signUpViewModel.isValidPhoneNumber(editable.toString())) {
                    phoneNumberTextInputLayout.error = null
                } else {
                    phoneNumberTextInputLayout.error = getString(R.string.te2_user_error_required_phone)
                }
            }

        })

        // This only changes visibility. The submit handler checks the same flag, so a hidden field
        // is neither validated nor sent.
        if (UserModule.instance.isPhoneNumberForUserRequired) {
            phoneNumberEditText.visibility = View.VISIBLE
            phoneNumberTextInputLayout.visibility = View.VISIBLE
        } else {
            phoneNumberTextInputLayout.visibility = View.GONE
            phoneNumberEditText.visibility = View.GONE
        }

        val dateOfBirthTextInputEditText = view.findViewById<TextInputEditText>(R.id.dobTextInputEditText)
        val dateOfBirthTextLayout = view.findViewById<TextInputLayout>(R.id.dobTextInputLayout)
        // The date is entered only through the picker. The keyboard is hidden first so it does not
        // cover the dialog.
        dateOfBirthTextInputEditText.setOnClickListener {
            val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(this@SignUpFragment.view?.windowToken, 0)
            startDatePickerDialog(mDialogTheme)
        }
        dateOfBirthTextInputEditText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Focus is dropped at once so the field never stays focused with the keyboard up,
                // and the picker opens instead.
                v?.clearFocus()
                val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(this@SignUpFragment.view?.windowToken, 0)
                startDatePickerDialog(mDialogTheme)
                return@setOnFocusChangeListener
            }

            // isValidDateOfBirth takes no argument, so it judges the date held in the view model,
            // not the text in the field.
            val isValid = signUpViewModel.isValidDateOfBirth()
            if (isValid) {
                dateOfBirthTextLayout.error = null
            } else {
                dateOfBirthTextLayout.error = getString(R.string.te2_user_error_required_dob)
            }
        }

        // This fires when the selectedDateOfBirthString observer writes a picked date into the
        // field, so a valid pick clears the error.
        dateOfBirthTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun afterTextChanged(editable: Editable?) {
                val isValid = signUpViewModel.isValidDateOfBirth()
                if (isValid) {
                    dateOfBirthTextLayout.error = null
                } else {
                    dateOfBirthTextLayout.error = getString(R.string.te2_user_error_required_dob)
                }
            }

        })

        if (UserModule.instance.isDOBRequired) {
            dateOfBirthTextInputEditText.visibility = View.VISIBLE
            dateOfBirthTextLayout.visibility = View.VISIBLE
        } else {
            dateOfBirthTextInputEditText.visibility = View.GONE
            dateOfBirthTextLayout.visibility = View.GONE
        }
        dealsCheckBox = Views.findView(view, R.id.dealsAndCouponsCheckbox) as FormCheckBox?
        dealsCheckBox?.isChecked = userModuleController.userModuleConfig.isEmailOptIn

        if (UserModule.instance.isHomeparkRequired) {
            homeParkInput.visibility = View.VISIBLE
            val homeparkList = UserModule.instance.homeparkList
            // Each placeholder slot is overwritten by the loop below. For example, homeparkList
            // [("North", "17")] yields the label "North".
            val homeParkViews : Array<String> = Array(homeparkList.size){"n = $it"}

           for ((n, pair) in homeparkList.withIndex()) {
               homeParkViews[n] = pair.first
            }
            // Labels are the first element of each pair, in list order.
            val homeParkAdapter = HomeparkDropdownAdapter(requireContext(), R.layout.te2_user_fragment_homepark_list, homeParkViews)
            homeparkDropdown.setAdapter(homeParkAdapter)
            // The position indexes homeparkList because the labels were built in the same order.
            // Picking position 0 in the example above stores "17", the second element of the pair.
            homeparkDropdown.setOnItemClickListener { _, _, position, _ ->
                selectedHomeparkId = homeparkList[position].second
            }

            // Checked when focus leaves the dropdown, so an error shows until an item has been
            // picked.
            homeparkDropdown.setOnFocusChangeListener { v, hasFocus ->
                if(!hasFocus) {
                    getValidateHomeparkAndShowErrors()
                }
            }

        } else {
            homeParkInput.visibility = View.GONE
        }

        // Form-level checks beyond phone, date of birth and homepark are done by UserSignUpBinding
        // over the same root view.
        userSignUpBinding = UserSignUpBinding(view)
        submitButton = Views.findView(view, R.id.submitButton) as Button?
        submitButton!!.setOnClickListener {

            // Form errors are shown first. Each enabled optional field is then validated in turn,
            // and the first one that returns null ends this tap. For example, an invalid phone
            // means the date of birth and homepark errors are not refreshed on that tap.
            userSignUpBinding.validateFormAndShowErrors()

            val formattedPhoneNumber = if (UserModule.instance.isPhoneNumberForUserRequired) {
                getValidatePhoneAndShowErrors() ?: return@setOnClickListener
            } else {
                null
            }

            val formattedDOB = if (UserModule.instance.isDOBRequired) {
                getValidateDOBAndShowErrors() ?: return@setOnClickListener
            } else {
                null
            }
            val homeParkId = if (UserModule.instance.isHomeparkRequired) {
                getValidateHomeparkAndShowErrors() ?: return@setOnClickListener
            } else {
                null
            }

            // This runs after the optional checks, so their errors are still shown on a tap where
            // the base form is also invalid.
            if (!userSignUpBinding.isFormValid()) return@setOnClickListener
            // The password goes as a separate argument and is not part of UserProfile. The phone,
            // date of birth and homepark values are null whenever their config flag is off.
            onRequestSignUp(binding.passwordEditText.text.toString(), UserProfile(
                    firstName = binding.firstNameEditText.value,
                    lastName = binding.lastNameEditText.value,
                    email = binding.emailEditText.text.toString(),
                    phone = formattedPhoneNumber,
                    dateOfBirth = formattedDOB,
                favoriteStoreId = homeParkId,
                emailOptIn = dealsCheckBox?.isChecked ?: false

                ), shouldShowUserPreferences)

        }

        // The preference decision is made on the IO dispatcher and the button is updated back on
        // the main thread. When it is true, the button reads as a continue step.
        lifecycleScope.launch {
            shouldShowUserPreferences = if (!shouldShowPreferenceScreen) {
                false
            } else {
                withContext(Dispatchers.IO) {
                    checkShouldShowUserPreferences(this@SignUpFragment)
                }
            }

            if (shouldShowUserPreferences) {
                submitButton!!.setText(R.string.te2_user_continue)
            }
        }

        return view
    }

    /**
     * A field passes when EmailValidator.isValidEmail accepts its text.
     */
    private fun addEmailValidation(emailEditText: TextInputEditText, emailInputLayout: TextInputLayout) {
        addEditTextInputValidation(emailEditText, emailInputLayout, R.string.te2_user_error_required_email) {
            EmailValidator.isValidEmail(it)
        }
    }

    /**
     * Validity also drives the tooltip, which is visible only while the text fails and the field
     * has focus. It hides once the text is valid or focus leaves.
     */
    private fun addPasswordValidation(emailEditText: TextInputEditText, emailInputLayout: TextInputLayout, tooltipView: View) {
        addEditTextInputValidation(emailEditText, emailInputLayout, R.string.te2_user_password_invalid_entry) {
            val isPasswordValid = passwordIsValid(it)
            val hasFocus = emailEditText.hasFocus()
            if (!isPasswordValid && hasFocus) {
                tooltipView.visibility = View.VISIBLE
            } else {
                tooltipView.visibility = View.GONE
            }
            isPasswordValid
        }
    }

    /**
     * Installs one focus listener and one text watcher on the field. Both run the isValid
     * predicate and show or clear errorMessageStringResource. Setting a focus listener replaces
     * any earlier one on the same field.
     */
    private fun addEditTextInputValidation(emailEditText: TextInputEditText, emailInputLayout: TextInputLayout,
                                           @StringRes errorMessageStringResource: Int, isValid: (String) -> Boolean) {
        // The hasFocus flag is ignored, so the check runs both when the field gains focus and when
        // it loses it.
        emailEditText.setOnFocusChangeListener { view, _ ->
            if (!isValid((view as EditText).text.toString())) {
                emailInputLayout.error = getString(errorMessageStringResource)
            } else {
                emailInputLayout.error = null
            }
        }
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // unused callback
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // unused callback
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit launches a coroutine in the fragment's lifecycleScope, which passes
                // the same predicate and error resource to runEditTextValidation.
                lifecycleScope.launch {
                    runEditTextValidation(isValid, s, emailInputLayout, this@SignUpFragment, errorMessageStringResource)
                }
            }
        })
    }

    /**
     * The regex string comes from resources, and which one is used depends on the
     * no-special-characters config flag. Regex.matches requires the whole password to match.
     */
    private fun passwordIsValid(s: String): Boolean {
        val passwordRegexForUser = if (UserModule.instance.isPasswordNoSpecialCharactersRequired) {
            context?.getString(R.string.te2_user_password_regex_no_special_character)
        } else {
            context?.getString(R.string.te2_user_password_regex)
        }
        // With no context, so no regex, the password counts as valid.
        return passwordRegexForUser?.toRegex()?.matches(s) ?: true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // The cast throws if the host activity is not an AppCompatActivity. The toolbar becomes
        // the action bar before the toolbar config is applied to it.
        val activity = requireActivity() as AppCompatActivity?
        activity?.setSupportActionBar(toolbar)
        val toolbarConfig = userLayoutProvider.getSignUpToolbarConfig(activity)
        CommonUtil.applyToolbarConfig(toolbarConfig, activity)

        UserModule.instance.userModuleConfigRepositoryBridge
        // Spans are built right away with no info modules, so the terms and privacy links start
        // out with their resource URLs.
        setDescriptionTextAndSpanables(null)

        // Writing the picked date into the field triggers that field's text watcher, which
        // re-validates it.
        signUpViewModel.selectedDateOfBirthString.observe(viewLifecycleOwner) {
            binding.dobTextInputEditText.setText(it)
        }

        // Each brand info list that is emitted rebuilds both link texts through
        // setDescriptionTextAndSpanables.
        lifecycleScope.launch {
            UserModule.instance
                .getUserModuleAppRepositoryBridge()
                .getBrandInfoListItemsLiveData().observe(viewLifecycleOwner) { brandInfoList ->
                setDescriptionTextAndSpanables(brandInfoList)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view tree is not kept in memory.
        _binding = null
    }

    /**
     * Builds up to four clickable legal spans. The terms span is added only when both its strings
     * are non-empty, and the brand privacy span only when its label is non-empty. Terms and
     * conditions and privacy policy first look for an info module whose id matches a resource id.
     * With no match, a Module is built from resources. With a match whose url is non-empty, that
     * module is used. With a match whose url is empty, no span is added.
     */
    private fun setDescriptionTextAndSpanables(infoModules: List<Module>?) {
        val clickableList: MutableList<SpannableText> = ArrayList()

        val encodedHtml = getString(R.string.te2_user_sign_up_terms_link_text)
        val legalHtml = getString(R.string.sign_up_legal_text)
        if (encodedHtml.isNotEmpty() && legalHtml.isNotEmpty()) {
            // The weak-reference wrapper keeps the spans stored in the TextView from holding this
            // fragment strongly.
            clickableList.add(SpannableText(encodedHtml, SignUpFragmentWeakRefFunction(this) {
                SimpleMessageBottomSheet(requireActivity(), legalHtml, true)
            }))
        }

        val brandPrivacyPolicyLabel = getString(R.string.te2_user_sign_up_brand_privacy_policy_text)
        if (brandPrivacyPolicyLabel.isNotEmpty()) {
            clickableList.add(SpannableText(brandPrivacyPolicyLabel, SignUpFragmentWeakRefFunction(this) {
                val activity = requireActivity()
                // Hosts that do not implement InfoModulesListener get no action on tap.
                if (activity is InfoModulesListener) {
                    val module = Module().apply {
                        label = brandPrivacyPolicyLabel
                        url = getString(R.string.sign_up_legal_text_brand_privacy_policy_link)
                    }
                    activity.loadInfoWebFragment(module)
                }
            }))
        }

        val tacHtml = getString(R.string.te2_user_sign_up_terms_conditions_text)
        val termsAndConditionsId = getString(R.string.te2_user_sign_up_terms_conditions_id)
        // With a null infoModules this is null, so the resource-based branch is taken.
        val termsAndConditionsModule = infoModules?.firstOrNull {
            it.id == termsAndConditionsId
        }
        if (termsAndConditionsModule == null && tacHtml.isNotEmpty()) {
            clickableList.add(SpannableText(tacHtml, SignUpFragmentWeakRefFunction(this) {
                val activity = requireActivity()
                if (activity is InfoModulesListener) {
                    val module = Module().apply {
                        label = tacHtml
                        id = termsAndConditionsId
                        url = getString(R.string.sign_up_legal_text_term_conditions_link)
                    }
                    activity.loadInfoWebFragment(module)
                }
            }))
        } else if (termsAndConditionsModule != null && tacHtml.isNotEmpty() && !termsAndConditionsModule.url.isNullOrEmpty()) {
            clickableList.add(SpannableText(tacHtml, SignUpFragmentWeakRefFunction(this) {
                val activity = requireActivity()
                if (activity is InfoModulesListener) {
                    activity.loadInfoWebFragment(termsAndConditionsModule)
                }
            }))
        }

        val privacyPolicyHtml = getString(R.string.te2_user_sign_up_privacy_policy_text)
        val privacyPolicyId = getString(R.string.te2_user_sign_up_privacy_policy_id)
        val privacyPolicyModule = infoModules?.firstOrNull {
            it.id == privacyPolicyId
        }
        if (privacyPolicyModule == null && privacyPolicyHtml.isNotEmpty()) {
            clickableList.add(SpannableText(privacyPolicyHtml, SignUpFragmentWeakRefFunction(this) {
                val activity = requireActivity()
                if (activity is InfoModulesListener) {
                    val module = Module().apply {
                        label = privacyPolicyHtml
                        id = privacyPolicyId
                        url = getString(R.string.sign_up_legal_text_privacy_policy_link)
                    }
                    activity.loadInfoWebFragment(module)
                }
            }))
        } else if (privacyPolicyModule != null && privacyPolicyHtml.isNotEmpty() && !privacyPolicyModule.url.isNullOrEmpty()) {
            clickableList.add(SpannableText(privacyPolicyHtml, SignUpFragmentWeakRefFunction(this) {
                val activity = requireActivity()
                if (activity is InfoModulesListener) {
                    activity.loadInfoWebFragment(privacyPolicyModule)
                }
            }))
        }

        binding.termsAndConditionsText.apply {
            // toString drops any spans from an earlier pass, so calling this method again starts
            // from plain text.
            this.text = binding.termsAndConditionsText.text.toString().setClickableSpans(requireContext(), R.color.colorNav, clickableList)
            this.movementMethod = LinkMovementMethod.getInstance()
            // 0 is a transparent color, so a tapped link shows no highlight.
            this.highlightColor = 0
        }

        binding.signUpSignInText.text = getString(R.string.te2_user_sign_up_sign_in_text, signUpViewModel.getVenueTypeString(requireContext()))

        // The weak reference lets the span read the email the user has typed at tap time without
        // holding the view.
        val weakEmailEditText = WeakReference(binding.emailEditText)
        val signInClickableList = ArrayList<SpannableText>()
        val signInHtml = getString(R.string.sign_in).lowercase()
        signInClickableList.add(SpannableText(signInHtml, SignUpFragmentWeakRefFunction(this) {
            // If the field is gone or its text is null, the tap does nothing. Otherwise
            // SignInActivity opens with that email and this activity finishes.
            weakEmailEditText.get()?.text?.toString()?.let { enteredEmail ->
                startActivity(SignInActivity.createIntent(requireContext(), false, enteredEmail))
                requireActivity().finish()
            }
        }))
        binding.signUpSignInText.apply {
            this.text = binding.signUpSignInText.text.toString().setClickableSpans(requireContext(), R.color.colorNav, signInClickableList)
            this.movementMethod = LinkMovementMethod.getInstance()
            this.highlightColor = 0
        }
    }

    /**
     * Returns the phone text when it is valid and null otherwise, setting or clearing the layout
     * error as it goes. It also returns null when phone is not required, which is why the submit
     * handler calls it only when the flag is on.
     */
    fun getValidatePhoneAndShowErrors(): String? {
        if (!UserModule.instance.isPhoneNumberForUserRequired) return null
        val phone = binding.phoneTextInputEditText.text?.toString()
        return if (phone == null) {
            binding.phoneTextInputLayout.error = getString(R.string.te2_user_error_required_phone)
            null
        } else {
            if (signUpViewModel.isValidPhoneNumber(phone)) {
                binding.phoneTextInputLayout.error = null
                phone
            } else {
                binding.phoneTextInputLayout.error = getString(R.string.te2_user_error_required_phone)
                null
            }
        }
    }

    /**
     * Unlike the phone and date of birth checks, this method does not check its config flag. The
     * submit handler calls it only when a homepark is required.
     */
    fun getValidateHomeparkAndShowErrors(): String? {
        return if (selectedHomeparkId == "") {
            binding.homeParkInput.error = getString(R.string.te2_user_error_required_homepark)
            null
        } else {
            binding.homeParkInput.error = null
            selectedHomeparkId
        }
    }

    /**
     * On success it returns the view model's API-formatted date, not the text shown in the field.
     */
    fun getValidateDOBAndShowErrors(): String? {
        if (!UserModule.instance.isDOBRequired) return null
        return if (binding.dobTextInputEditText.text == null) {
            binding.dobTextInputLayout.error = getString(R.string.te2_user_error_required_dob)
            null
        } else {
            val isValid = signUpViewModel.isValidDateOfBirth()
            return if (isValid) {
                binding.dobTextInputLayout.error = null
                signUpViewModel.formattedDateOfBirthToApi()
            } else {
                binding.dobTextInputLayout.error = getString(R.string.te2_user_error_required_dob)
                null
            }
        }
    }

    /**
     * Loading is shown before the request starts. It is hidden either in completeSignUp or in the
     * catch block of onRequestSignUpAsync.
     */
    fun onRequestSignUp(password: String, profile: UserProfile, showPreferencesForm: Boolean) {
        showLoading()
        onRequestSignUpAsync(password, profile, showPreferencesForm)
    }

    /**
     * Runs on the main dispatcher. Any exception from createAccountAsync or completeSignUp hides
     * loading and goes to showErrorDialog.
     */
    private fun onRequestSignUpAsync(password: String, profile: UserProfile, showPreferencesForm: Boolean) = lifecycleScope.launch(Dispatchers.Main) {
        try {
            userModuleController.createAccountAsync(profile, password)
            completeSignUp(showPreferencesForm)
        } catch (t: Exception) {
            t.printStackTrace()
            hideLoading()
            showErrorDialog(t)
        }
    }

    /**
     * An AccountExistsResponseException, while an activity is attached, gets a dialog that offers
     * sign-in with the email entered on the form. Every other case goes to the base dialog, and
     * the passed errorFromAuth0SignIn and action values are replaced with false and null.
     */
    override fun showErrorDialog(throwable: Throwable, errorFromAuth0SignIn: Boolean, action: DialogInterface.OnClickListener?) {
        val activity = activity
        if (throwable is AccountExistsResponseException && activity != null) {
            val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.UserAlertDialogTheme)
            dialogBuilder.setTitle(throwable.message)
            dialogBuilder.setMessage(getString(R.string.te2_user_sign_up_sign_in_text,
                    signUpViewModel.getVenueTypeString(requireContext())))
            dialogBuilder.setNegativeButton(android.R.string.cancel
            ) { dialogInterface, _ -> dialogInterface.dismiss() }
            dialogBuilder.setPositiveButton(R.string.sign_in
            ) { dialogInterface, _ ->
                startActivity(SignInActivity.createIntent(requireContext(), false, binding.emailEditText.text.toString()))
                this@SignUpFragment.requireActivity().finish()
                dialogInterface.dismiss()
            }
            // The shown dialog is kept in alertDialog.
            alertDialog = dialogBuilder.show()
        } else {
            super.showErrorDialog(throwable, false, null)
        }
    }

    /**
     * The keyboard is hidden first, because hideKeyboard needs the view and the activity.
     * Analytics are logged before the activity finishes.
     */
    private fun completeSignUp(showPreferencesForm: Boolean) {
        hideKeyboard()
        hideLoading()
        analyticsManager.registerCallbackSuccessEvent("signUp")
        CoreAnalytics.log(CoreAnalyticsEventFactory.signUpSuccess())
        requireActivity().finish()
        // When it is true, the preferences activity is launched through the app repository bridge
        // with the isMultivenue argument.
        if (showPreferencesForm) {
            lifecycleScope.launch {
                UserModule.instance.getUserModuleAppRepositoryBridge().launchPreferencesActivity(requireActivity(), isMultivenue)
            }
        }
    }

    private fun hideKeyboard() {
        val inputManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // requireView throws if the view has already been destroyed.
        inputManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Returns the same key that completeSignUp uses for the success callback event.
     */
    override fun getAnalyticsEventKey() = "signUp"

    private fun startDatePickerDialog(theme: Int) {
        // The picker is bounded by the view model's maximum and minimum dates.
        val datePickerDialog = Te2DatePickerDialog.newInstance(signUpViewModel.getMaxDate(), signUpViewModel.getMinDate(), theme)
        datePickerDialog.setOnDateSetListener(object : Te2DatePickerDialog.Te2DatePickerDialogListener {
            override fun onDialogDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // Calendar.getInstance starts from the current time, so the hour, minute and
                // second of now carry into the stored date.
                val selectedCalendar = Calendar.getInstance()
                selectedCalendar.set(Calendar.YEAR, year)
                // monthOfYear goes straight into Calendar.MONTH, which counts from 0, so the
                // picker must report month 0 for January.
                selectedCalendar.set(Calendar.MONTH, monthOfYear)
                selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val selectedDate: Date = selectedCalendar.time
                // The view model stores the date and publishes selectedDateOfBirthString, which
                // the observer in onViewCreated writes into the field.
                signUpViewModel.setSelectedDate(selectedDate)

            }
        })
        // The dialog is added to the child fragment manager, tagged with the birthday string.
        datePickerDialog.show(childFragmentManager, getString(R.string.birthday))
    }

    /**
     * Wraps a span action so that only a weak reference to the fragment is kept. invoke runs the
     * action with the fragment as receiver, and once the fragment has been collected it logs an
     * error and does nothing.
     */
    private class SignUpFragmentWeakRefFunction(signUpFragment: SignUpFragment, val function: SignUpFragment.() -> Unit) : (() -> Unit) {
        val signUpFragmentWeakReference: WeakReference<SignUpFragment> = WeakReference(signUpFragment)
        override fun invoke() {
            val fragment = signUpFragmentWeakReference.get()
            if (fragment != null) {
                function(fragment)
            } else {
                Log.e("SignUpFragmentWeakRefFun", "signUpFragmentWeakReference.get() is null")
            }
        }

    }
}
