/*
 * Hosts a Facebook login button and turns a successful Facebook login into an app sign-in. On
 * success the callback takes one of two paths, chosen by the requestEmail argument: it either asks
 * the Graph API for name and email, or reads the SDK's current profile. Both paths end in
 * facebookSignedIn, which runs the sign-in observable and reports to a listener taken from the
 * host activity or parent fragment. onActivityResult must forward results to the callback manager
 * created in onCreateView, or the login callback never fires.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.util.FontUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers

open class FacebookLoginFragment: BaseSupportFragment() {

    /**
     * Set by onAttach or setListener; while null, success and error results are dropped without
     * notice.
     */
    private var listener: FacebookLoginFragmentListener? = null
    /**
     * Created in onCreateView, and dereferenced with !! in onActivityResult, so it must exist
     * before any result arrives.
     */
    @JvmField
    var callbackManager: CallbackManager? = null
    /**
     * true selects the Graph request path in the login callback, false the profile path.
     */
    @JvmField
    protected var requestEmail = false
    /**
     * Read from the SDK on every access; null until the SDK has loaded a profile.
     */
    val facebookProfile: Profile?
        get() = Profile.getCurrentProfile()

    interface FacebookLoginFragmentListener {
        fun onLoginError(e: Throwable?, profile: UserProfile?)
        fun onLoginSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fragment behaves as if newInstance(false) had been used.
        requestEmail = if (arguments != null) {
            requireArguments().getBoolean(REQEUST_EMAIL_ARGS, false)
        } else {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fbLoginButton = createFacebookLoginButton(inflater, container) as LoginButton
        fbLoginButton.typeface = FontUtils.getNormalTypeFace(context)
        fbLoginButton.setFragment(this@FacebookLoginFragment)
        if (requestEmail) {
            // The email permission is what lets the Graph request return the email field.
            fbLoginButton.setReadPermissions(listOf("email", "public_profile"))
        }
        callbackManager = CallbackManager.Factory.create()
        fbLoginButton.registerCallback(callbackManager!!, object: FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The loading view stays up until facebookSignedIn's doOnEach or the Graph error
                // path hides it.
                showLoading()
                val accessToken = loginResult.accessToken
                if (requestEmail) {
                    loadInformationViaGraphRequest(accessToken)
                } else {
                    loadInformationViaProfile(accessToken.token)
                }
            }

            override fun onCancel() {
                // Cancellation shows nothing to the user and only records an analytics event.
                analyticsManager.registerCallbackSuccessEvent("facebookLoginFailure")
            }

            override fun onError(exception: FacebookException) {
                // SDK errors go to a dialog, not to the listener.
                showAlert(exception.localizedMessage)
            }
        })
        fbLoginButton.setOnClickListener { analyticsManager.registerClickEvent("facebookLogin") }
        return fbLoginButton
    }

    protected fun loadInformationViaProfile(accessToken: String) {
        val profile = facebookProfile
        if (profile == null) {
            // Waits for the SDK to load the profile, then signs in once.
            object : ProfileTracker() {
                override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                    // Tracking stops before signing in, so later profile changes cannot start a
                    // second sign-in.
                    stopTracking()
                    facebookSignedIn(accessToken, currentProfile!!.toUserProfile())
                }
            }
        } else {
            facebookSignedIn(accessToken, profile.toUserProfile())
        }
    }

    /**
     * Only the names are copied, so the profile path never carries an email.
     */
    private fun Profile.toUserProfile() = UserProfile(
            firstName = firstName,
            lastName = lastName
    )

    protected fun loadInformationViaGraphRequest(accessToken: AccessToken) {
        // The callback receives the JSON response; any failure in reading it, including a null
        // object, lands in the catch.
        val request = GraphRequest.newMeRequest(accessToken) { `object`, _ ->
            try {
                // Each field is optional, so a missing key becomes null instead of failing the
                // sign-in.
                val email = if (`object`!!.has("email")) `object`!!.getString("email") else null
                val firstName = if (`object`!!.has("first_name")) `object`!!.getString("first_name") else null
                val lastName = if (`object`!!.has("last_name")) `object`!!.getString("last_name") else null
                val userProfile = UserProfile(firstName = firstName, lastName = lastName, email = email)
                facebookSignedIn(accessToken.token, userProfile)
            } catch (ex: Exception) {
                // This path reports a null profile because none could be built.
                hideLoading()
                listener?.onLoginError(ex, null)
            }
        }
        val parameters = Bundle()
        // Restricts the response to the three fields read in the callback.
        parameters.putString("fields", "first_name,last_name,email")
        request.parameters = parameters
        request.executeAsync()
    }

    fun showAlert(message: String?) {
        AlertDialog.Builder(requireContext())
                .setMessage(message)
                .show()
    }

    /**
     * Subclasses may supply another layout, but its root must be a LoginButton, or the cast in
     * onCreateView throws.
     */
    open fun createFacebookLoginButton(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_facebook_login, parent, false)
    }

    private fun facebookSignedIn(accessToken: String, profile: UserProfile) {
        // The result is delivered on the main thread and dropped if the fragment stops first.
        // doOnEach hides loading on each notification, but only while the fragment is attached. On
        // error the profile is passed along, so the listener still has the names and, on the Graph
        // path, the email.
        userModuleController.getSignInObservable(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .doOnEach { if (isAdded) hideLoading() }
                .subscribe(
                        {
                            listener?.onLoginSuccess()
                        },
                        {
                            listener?.onLoginError(it, profile)
                        }
                )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The activity takes precedence over the parent fragment; if neither implements the
        // interface, the listener keeps its previous value.
        when {
            activity is FacebookLoginFragmentListener -> listener = activity
            parentFragment is FacebookLoginFragmentListener -> listener = parentFragment as FacebookLoginFragmentListener
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding here is what delivers the login result to the FacebookCallback registered in
        // onCreateView.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun logout() {
        // Clears only the SDK login; nothing here touches the app sign-in from facebookSignedIn.
        LoginManager.getInstance().logOut()
    }

    protected fun setListener(listener: FacebookLoginFragmentListener?) {
        this.listener = listener
    }

    override fun getAnalyticsEventKey(): String? = null

    companion object {
        /**
         * Shared key written by newInstance and read back in onCreate.
         */
        protected const val REQEUST_EMAIL_ARGS = "requestEmail"
        fun newInstance(requestEmail: Boolean): FacebookLoginFragment {
            val args = Bundle()
            args.putBoolean(REQEUST_EMAIL_ARGS, requestEmail)
            val fragment = FacebookLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
