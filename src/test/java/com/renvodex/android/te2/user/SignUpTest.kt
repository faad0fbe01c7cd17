/*
 * Drives sign-up end to end under Robolectric, with a backend started once for the class and
 * closed after it. The test opens the Me tab shell and reaches the sign-up form through tap. It
 * checks the terms link and the required-phone error, then uses fill twice. The first email
 * already has an account, so a dialog must offer sign-in. The second email is new, so the form
 * must finish and the stored profile must hold the phone and birth date. Each later form is opened
 * only after shell.resume(), and the test ends by comparing the sections seen after sign-up with
 * those seen after a fresh sign-in.
 */
package com.renvodex.android.te2.user

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.MeTabSteps.accountSections
import com.renvodex.android.te2.user.MeTabSteps.meScreen
import com.renvodex.android.te2.user.MeTabSteps.openMeTab
import com.renvodex.android.te2.user.MeTabSteps.shownSections
import com.renvodex.android.te2.user.MeTabSteps.signInFromMeTab
import com.renvodex.android.te2.user.MeTabSteps.signOut
import com.renvodex.android.te2.user.MeTabSteps.tap
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.activity.SignUpActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import io.te2.refapp.RefAppTestSetup
import io.te2.refapp.RefAppTestSetup.waitFor
import io.te2.refapp.RefApplication
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Sign-up from the Me tab: the form with the phone and birth date the app asks for, the brand's
 * terms from the brand info list, an email that has an account, its link to sign-in, and a new account, which sees the
 * same sections signed in again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RefApplication::class)
class SignUpTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = RefAppTestSetup.startBackend()
        @AfterClass @JvmStatic fun stop() = RefAppTestSetup.backend.close()
    }

    /**
     * Enters a full sign-up and submits it; only the email varies, so the caller picks between an
     * existing account and a new one. The password set here is the one signInFromMeTab uses at the
     * end of the test. The birth date is not typed: clicking the field must open a
     * DatePickerDialog, which is set and confirmed, and assertTrue fails here if no picker
     * appears.
     */
    private fun fill(form: SignUpActivity, email: String) {
        form.findViewById<EditText>(R.id.firstNameEditText).setText("Alex")
        form.findViewById<EditText>(R.id.lastNameEditText).setText("Kim")
        form.findViewById<EditText>(R.id.emailEditText).setText(email)
        form.findViewById<EditText>(R.id.passwordEditText).setText("Newpass1!")
        form.findViewById<EditText>(R.id.phoneTextInputEditText).setText("5555550123")
        form.findViewById<View>(R.id.dobTextInputEditText).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog })
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar months are zero-based, so Calendar.MARCH is 2; the profile check later
            // expects 1994-03-09, a one-based, zero-padded month.
            datePicker.updateDate(1994, Calendar.MARCH, 9)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Idling lets the picked date reach the field before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        form.findViewById<View>(R.id.submitButton).performClick()
    }

    @Test
    fun theFormOffersSignInForAnAccountsEmailAndMakesANewAccount() {
        // meScreen returns the Me tab's current fragment, which may be null, hence the !!. tap
        // gets the shell, that fragment's view, the button id and the expected activity class, and
        // its result is used as the sign-up form.
        val shell = openMeTab()
        val form = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_up_button, SignUpActivity::class.java)

        // The brand's terms, from the brand info list that the stand-in serves.
        val terms = form.findViewById<TextView>(R.id.termsAndConditionsText)
        // The terms text is cast to Spanned, and the words "Terms and Conditions" must carry
        // exactly one ClickableSpan, since single() throws otherwise. Clicking it must start a
        // view of the brand's terms address. The click and the check sit inside the waitFor block,
        // so each time waitFor evaluates the block the span is clicked again.
        assertTrue(waitFor {
            val text = terms.text as Spanned
            val at = text.indexOf("Terms and Conditions")
            text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(terms)
            shadowOf(form).nextStartedActivity?.dataString == "https://www.example.com/harbor-parks/terms"
        })

        // Submitting the empty form must flag the phone field and leave the form open; only the
        // phone error is asserted.
        form.findViewById<View>(R.id.submitButton).performClick()
        assertNotNull(form.findViewById<TextInputLayout>(R.id.phoneTextInputLayout).error)
        assertFalse(form.isFinishing)

        // The other tests sign in with this guest address, so it already has an account;
        // submitting should offer sign-in instead of creating one.
        fill(form, "guest@example.com")
        // errors() and the latest dialog are read only for the failure message, so a timeout shows
        // which field was rejected.
        val errors = { listOf(R.id.emailTextInputLayout, R.id.passwordTextInputLayout, R.id.phoneTextInputLayout, R.id.dobTextInputLayout)
            .map { form.findViewById<TextInputLayout>(it).error } }
        // Gives the positive button only if the latest dialog is a showing AlertDialog, else null,
        // so it can be polled before the dialog exists.
        val offer = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE) }
        assertTrue("${ShadowDialog.getLatestDialog()} ${errors()}", waitFor { offer()?.text == form.getString(R.string.sign_in) })
        // Clicking the offer must start SignInActivity with the entered address in the "email"
        // extra. Idling the looper lets the click's work run before nextStartedActivity is read.
        offer()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val offered = shadowOf(form).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, offered.component?.className)
        assertEquals("guest@example.com", offered.getStringExtra("email"))

        // The form's own "sign in" link opens sign-in.
        shell.resume()
        val linkForm = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_up_button, SignUpActivity::class.java)
        val link = linkForm.findViewById<TextView>(R.id.signUpSignInText)
        (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(link) }
        assertEquals(SignInActivity::class.java.name, shadowOf(linkForm).nextStartedActivity?.component?.className)

        shell.resume()
        val newForm = tap(shell, meScreen(shell.get())!!.requireView(), R.id.sign_up_button, SignUpActivity::class.java)
        // A new address must let sign-up complete, which shows as the form finishing.
        fill(newForm, "alex@example.com")
        assertTrue(waitFor { newForm.isFinishing })
        shell.resume()

        // After resuming, the Me screen must become an AccountOverviewFragment whose view exists
        // before its section list is read.
        assertTrue(waitFor { (meScreen(shell.get()) as? AccountOverviewFragment)?.view != null })
        val sections = meScreen(shell.get())!!.requireView().findViewById<RecyclerView>(R.id.plugin_recycler_view)
        // The section list must reach at least three items before the profile is fetched.
        assertTrue(waitFor { (sections.adapter?.itemCount ?: 0) >= 3 })
        // The profile must hold the new address, the phone digits as typed, and the picked date as
        // year-month-day.
        val profile = runBlocking { UserModule.getInstance().userModuleController.retrieveUserProfileAsync() }
        assertEquals("alex@example.com", profile.email)
        assertEquals("5555550123", profile.phone)
        assertEquals("1994-03-09", profile.dateOfBirth)

        // Signed out and in again, the account sees the sections it saw after signing up.
        val afterSignUp = accountSections(shell)
        signOut(shell)
        signInFromMeTab(shell, "alex@example.com", "Newpass1!")
        assertTrue("${shownSections(shell)} after sign-up $afterSignUp", waitFor { shownSections(shell) == afterSignUp })
    }
}
