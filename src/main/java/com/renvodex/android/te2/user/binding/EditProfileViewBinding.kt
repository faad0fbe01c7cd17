/*
 * Keeps an edit-profile form in sync with an EditProfileViewModel and passes the user's actions to
 * a Presenter. Construction looks up every view, creates the text watchers, then calls bind(),
 * which fills the fields from the view model, shows or hides parts based on UserModule flags, and
 * wires click listeners. Each edit to first name, last name or phone is pushed into the view
 * model, and that field's error is then shown or cleared. rebind() removes the watchers before
 * calling bind() again, so the refill does not fire them and no listener is added twice.
 */
package com.renvodex.android.te2.user.binding

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.viewmodel.EditProfileViewModel
import com.renvodex.te2.core.common.SimpleTextWatcher

/**
 * root must contain every view id looked up below, because each lookup runs when the object is
 * constructed.
 */
class EditProfileViewBinding(internal val root: View, private val viewModel: EditProfileViewModel, internal val presenter: Presenter) {

    // Form fields
    private val firstNameTextView: EditText = root.findViewById(R.id.firstNameEditText)
    private val firstNameInputLayout: TextInputLayout = root.findViewById(R.id.firstNameInputLayout)
    private val lastNameTextView: EditText = root.findViewById(R.id.lastNameEditText)
    private val phoneTextInputEditText: TextInputEditText = root.findViewById(R.id.phoneTextInputEditText)
    private val phoneTextInputLayout: TextInputLayout = root.findViewById(R.id.phoneTextInputLayout)
    private val dobTextInputEditText: TextInputEditText =root.findViewById(R.id.dobTextInputEditText)
    private val dobTextInputLayout: TextInputLayout = root.findViewById(R.id.dobTextInputLayout)
    private val nameHelp: ImageView = root.findViewById(R.id.name_help)
    private val lastNameHelp: ImageView = root.findViewById(R.id.last_name_help)
    private val dobHelp: ImageView = root.findViewById(R.id.dob_help)
    private val lastNameInputLayout: TextInputLayout = root.findViewById(R.id.lastNameInputLayout)
    private val emailTextView: TextView = root.findViewById(R.id.emailFieldText)
    private val passwordTextView: TextView = root.findViewById(R.id.passwordFieldText)
    private val fbSignInTextView: TextView = root.findViewById(R.id.signedInWithFBText)
    private val credentialLayout: View = root.findViewById(R.id.credentialLayout)
    private val editPasswordLink: View = root.findViewById(R.id.editPasswordLink)
    private val saveButton: View = root.findViewById(R.id.saveButton)
    private val footerView: View = root.findViewById(R.id.footerView)
    private val deleteButton: View = root.findViewById(R.id.delete_account_constraint_layout)

    // watchers
    private lateinit var firstNameWatcher: SimpleTextWatcher
    /**
     * These are lateinit because initWatchers assigns them, and init runs it before bind()
     * registers them; reversing that order would throw on access.
     */
    private lateinit var lastNameWatcher: SimpleTextWatcher
    private lateinit var phoneNumberWatcher: SimpleTextWatcher

    /**
     * Property initializers run before the init block below, so the first bind() always sees
     * false; setting this to true only has an effect on a later rebind().
     */
    var forceUserToCompleteProfile: Boolean = false

    private fun initWatchers() {
        // The text is stored first so that isValidFirstName reflects the new value; a valid value
        // also clears the error and turns off isErrorEnabled.
        firstNameWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                viewModel.setFirstName(s.toString())
                if (!viewModel.isValidFirstName)
                    firstNameInputLayout.error = viewModel.firstNameErrorText
                else {
                    firstNameInputLayout.error = null
                    firstNameInputLayout.isErrorEnabled = false
                }
            }
        }
        lastNameWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                viewModel.setLastName(s.toString())
                if (!viewModel.isValidLastName)
                    lastNameInputLayout.error = viewModel.lastNameErrorText
                else {
                    lastNameInputLayout.error = null
                    lastNameInputLayout.isErrorEnabled = false
                }
            }
        }
        // Unlike the name watchers, this takes its error text from a string resource and only
        // clears the error, leaving isErrorEnabled unchanged.
        phoneNumberWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                viewModel.setPhone(s.toString())
                if (!viewModel.isValidPhoneNumber()) {
                    phoneTextInputLayout.error = root.resources.getString(R.string.te2_user_error_required_phone)
                } else {
                    phoneTextInputLayout.error = null
                }
            }
        }
    }

    private fun bind() {

        // The text is set before the watcher is attached, so prefilled values do not trigger
        // validation errors.
        firstNameTextView.setText(viewModel.firstName)
        firstNameTextView.addTextChangedListener(firstNameWatcher)

        lastNameTextView.setText(viewModel.lastName)
        lastNameTextView.addTextChangedListener(lastNameWatcher)

        // When the names cannot be edited, both fields are disabled and drawn at half opacity, and
        // the help icons are shown so the user can open the tooltip.
        if (UserModule.getInstance().isNameLastNameEditable) {
            firstNameTextView.isEnabled = true
            firstNameTextView.alpha = 1.0f
            lastNameTextView.isEnabled = true
            lastNameTextView.alpha = 1.0f
            nameHelp.visibility = View.GONE
            lastNameHelp.visibility = View.GONE
        } else {
            firstNameTextView.isEnabled = false
            firstNameTextView.alpha = 0.5f
            lastNameTextView.isEnabled = false
            lastNameTextView.alpha = 0.5f
            nameHelp.visibility = View.VISIBLE
            lastNameHelp.visibility = View.VISIBLE
        }

        emailTextView.text = viewModel.email
        passwordTextView.text = viewModel.maskedDisplayPassword

        if (UserModule.getInstance().isPhoneNumberForUserRequired) {
            phoneTextInputEditText.visibility = View.VISIBLE
            phoneTextInputLayout.visibility = View.VISIBLE
            phoneTextInputEditText.setText(viewModel.getPhone())
            // The phone watcher is attached only when the phone number is required; otherwise
            // phone edits never reach the view model.
            phoneTextInputEditText.addTextChangedListener(phoneNumberWatcher)
        } else {
            phoneTextInputEditText.visibility = View.GONE
            phoneTextInputLayout.visibility = View.GONE
        }
        if (UserModule.getInstance().isDOBRequired) {
            dobTextInputEditText.visibility = View.VISIBLE
            dobTextInputLayout.visibility = View.VISIBLE
            // The date of birth is only displayed here: no watcher is attached, so edits to it are
            // not written back.
            val dob = viewModel.getDob()
            dobTextInputEditText.setText(dob)
            dobHelp.visibility = View.VISIBLE
        } else {
            dobTextInputEditText.visibility = View.GONE
            dobTextInputLayout.visibility = View.GONE
            dobHelp.visibility = View.GONE
        }

        dobHelp.setOnClickListener {
            presenter.showNameAndDOBTooltip()
        }

        nameHelp.setOnClickListener {
            presenter.showNameAndDOBTooltip()
        }

        lastNameHelp.setOnClickListener {
            presenter.showNameAndDOBTooltip()
        }

        deleteButton.setOnClickListener {
            presenter.showDeleteAccountConfirmation()
        }

        // Exactly one of the two is shown: the Facebook sign-in label, or the email/password
        // credential block.
        fbSignInTextView.visibility = if (viewModel.isSignInWithFB)
            View.VISIBLE
        else
            View.GONE
        credentialLayout.visibility = if (viewModel.isSignInWithFB)
            View.GONE
        else
            View.VISIBLE
        editPasswordLink.setOnClickListener {
            presenter.onRequestEditPassword()
        }
        // When completion is forced, errors for all invalid fields appear as soon as the form
        // binds, without waiting for the user to type.
        if (forceUserToCompleteProfile && !viewModel.isFormValid()) {
            setFormErrors()
        }
        saveButton.setOnClickListener {
            // On an invalid form, all errors are shown and the presenter is never called; the
            // profile is saved only after isFormValid() passes.
            if (!viewModel.isFormValid()) {
                setFormErrors()
                return@setOnClickListener
            }
            presenter.onRequestSaveProfile(viewModel.userProfile)
        }

        // This only ever hides the footer and never shows it again, so once it is hidden, a later
        // rebind() keeps it hidden.
        if (UserModule.getInstance().baseModuleConfig.isSkiResort && !UserModule.getInstance().venueId.startsWith("PN_")) {
            footerView.visibility = View.GONE
        }
    }

    /**
     * Shows the errors of all invalid fields at once.
     */
    private fun setFormErrors() {
        // The name checks only add errors; they do not clear errors on fields that are valid. The
        // phone check sets or clears its error, even when the phone field is hidden.
        if (!viewModel.isValidFirstName) {
            firstNameInputLayout.error = viewModel.firstNameErrorText
            firstNameInputLayout.isErrorEnabled = true
        }
        if (!viewModel.isValidLastName) {
            lastNameInputLayout.error = viewModel.lastNameErrorText
            lastNameInputLayout.isErrorEnabled = true
        }
        if (!viewModel.isValidPhoneNumber()) {
            phoneTextInputLayout.error = root.resources.getString(R.string.te2_user_error_required_phone)
        } else {
            phoneTextInputLayout.error = null
        }
    }

    fun rebind() {
        // The watchers must be removed first. Otherwise bind()'s setText calls would fire them,
        // and addTextChangedListener would register each watcher a second time. Click listeners
        // need no removal because setting a new one replaces the old.
        firstNameTextView.removeTextChangedListener(firstNameWatcher)
        lastNameTextView.removeTextChangedListener(lastNameWatcher)
        phoneTextInputEditText.removeTextChangedListener(phoneNumberWatcher)
        bind()
    }

    init {
        initWatchers()
        bind()
    }

    /**
     * The view calls these callbacks only from its click listeners.
     */
    interface Presenter {
        fun onRequestEditPassword()
        fun onRequestSaveProfile(profile: UserProfile)
        fun showDeleteAccountConfirmation()
        fun showNameAndDOBTooltip()
    }

}
