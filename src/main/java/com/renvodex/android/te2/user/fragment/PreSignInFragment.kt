/*
 * Shows the screen a user sees before signing in, either as a full page or, when built by
 * newSignInPromptInstance, as a bottom card prompt. onCreate reads the arguments, and
 * onViewCreated chooses between one web sign-in button (when the config uses web OAuth) and
 * separate native sign-in and sign-up buttons that open activities; it also sets up the optional
 * FAQ link, plugin list and text overrides. The web path launches an intent from the
 * activity-scoped SignInViewModel through an activity-result launcher. onResume attaches observers
 * to the view model's loading, error and success streams, and onDestroyView drops view-bound
 * references and clears the view model.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.activity.SignUpActivity
import com.renvodex.android.te2.user.adapter.AccountOverviewPluginAdapter
import com.renvodex.android.te2.user.analytics.UserAnalytics
import com.renvodex.android.te2.user.databinding.FragmentPreSignInBinding
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.navigation.UserNavHostFragmentHolder
import com.renvodex.android.te2.user.viewmodel.SignInViewModel
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.livedata.EventObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreSignInFragment : BaseSupportFragment() {

    /**
     * Read from the arguments in onCreate, so any value set earlier is overwritten whenever
     * arguments exist; it is true only for instances made by newSignInPromptInstance.
     */
    var isFromSignInPrompt: Boolean = false

    private var showPlugin: Boolean = false

    private var isComingFromMultivenue: Boolean = false

    private var alternativeHeadline: String? = null

    private var alternativeBody: String? = null

    private var accountOverviewPluginAdapter: AccountOverviewPluginAdapter? = null

    /**
     * Scoped to the host activity by activityViewModels, so fragments in the same activity share
     * its loading, error and success state.
     */
    internal val signInViewModel: SignInViewModel by activityViewModels()

    internal var webViewIntentData: Intent? = null

    private var _binding: FragmentPreSignInBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Kept in a field so each new toast can cancel the previous one instead of queueing behind it
     * when the user taps again.
     */
    internal var noNetworkToast: Toast? = null

    override fun getAnalyticsEventKey() = "preSignIn"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every flag stays false and both texts stay null, which gives the
        // full-page layout with its default texts.
        arguments?.let {
            isFromSignInPrompt = it.getBoolean(ARGS_IS_FROM_SIGN_IN_PROMPT, false)
            showPlugin = it.getBoolean(ARGS_SHOW_PLUGIN, false)
            isComingFromMultivenue = it.getBoolean(ARGS_IS_MULTIVENUE, false)
            alternativeHeadline = it.getString(ARGS_ALTERNATIVE_HEADLINE)
            alternativeBody = it.getString(ARGS_ALTERNATIVE_BODY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentPreSignInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val preSignInRemoteFaqUrl = UserModule.getInstance().userModuleConfigRepositoryBridge.preSignInRemoteFaqUrl

        val signInButton: Button = view.findViewById(R.id.sign_in_button)
        val signUpButton: Button = view.findViewById(R.id.sign_up_button)

        val userModuleConfig = userModuleController.userModuleConfig
        // The web OAuth path hides both native buttons and uses only the web sign-in button; the
        // else branch does the opposite.
        if (userModuleConfig.usesWebOAuth) {
            signInButton.isVisible = false
            signUpButton.isVisible = false
            // display auth0 sign in button instead
            view.findViewById<Button>(R.id.auth0_sign_in_button).apply {
                isVisible = true
                setOnClickListener {
                    // Runs in lifecycleScope, so the coroutine is cancelled when the fragment's
                    // lifecycle is destroyed.
                    lifecycleScope.launch {
                        val networkOn = UserModule.getInstance().isNetworkOn()
                        val intent = signInViewModel.getWebViewIntent()
                        // Both a connection and a non-null intent are needed; if either is missing
                        // the same check-your-internet toast appears and nothing is launched.
                        if (networkOn && intent != null) {
                            startForResult.launch(intent)
                        }
                        else {
                            noNetworkToast?.cancel()
                            noNetworkToast = Toast.makeText(requireContext(), context.getString(R.string.check_your_internet), Toast.LENGTH_SHORT)
                            noNetworkToast?.show()
                        }
                    }
                }
            }
        }
        else {
            signInButton.isVisible = true
            signInButton.setOnClickListener {
                analyticsManager.registerClickEvent("preSignIn")
                startActivityWithSlideUpAnimation(SignInActivity.createIntent(requireActivity(), isComingFromMultivenue))
            }
            signUpButton.isVisible = true
            signUpButton.setOnClickListener {
                analyticsManager.registerClickEvent("signUp")
                activity?.let {
                    // Unlike the sign-in button, this does nothing when the fragment is not
                    // attached to an activity.
                    startActivityWithSlideUpAnimation(SignUpActivity.createIntent(it, isComingFromMultivenue))
                }
            }
        }

        // The link appears only when the config flag is set and the remote URL is non-empty; in
        // every other case it is hidden explicitly.
        if (userModuleConfig.shouldShowSignInFaq && preSignInRemoteFaqUrl.isNotEmpty()) {
            view.findViewById<TextView>(R.id.preSignInPageSignInFaqLinkTextView).apply {
                isVisible = true
                setOnClickListener {
                    ChromeCustomTabUtils.displayChromeCustomTab(requireActivity(), preSignInRemoteFaqUrl)
                }
            }
        } else {
            view.findViewById<TextView>(R.id.preSignInPageSignInFaqLinkTextView).isVisible = false
        }

        if (showPlugin) {
            val pluginRecyclerView = view.findViewById<RecyclerView>(R.id.plugin_recycler_view_sign_in).apply {
                layoutManager = LinearLayoutManager(this@PreSignInFragment.context)
            }
            // Null plugin data falls back to an empty list, so the adapter always gets a list.
            val accountOverviewPluginSections = userModuleController.pluginProvider.accountOverviewPluginData
                    ?: arrayListOf()
            // Kept in a field so refreshPlugins can notify it later.
            accountOverviewPluginAdapter = AccountOverviewPluginAdapter(null, accountOverviewPluginSections)
            pluginRecyclerView.adapter = accountOverviewPluginAdapter
        }

        if (isFromSignInPrompt) {
            // The prompt is a card as high as its content, in the shell's prompt container between its content and its tabs.
            view.updateLayoutParams<FrameLayout.LayoutParams> { height = WRAP_CONTENT; gravity = Gravity.BOTTOM }
        }

        // Null keeps the layout's default text; an empty string would replace it with blank text.
        if (alternativeHeadline != null) {
            binding.headingTextView.text = alternativeHeadline
        }

        if (alternativeBody != null) {
            binding.subtitleTextView.text = alternativeBody
        }

    }

    /**
     * Registered only under web OAuth in onResume; it swaps the button and progress indicator so
     * only one shows, and it does nothing when the view is gone.
     */
    private val loadingObserver = Observer<Boolean> { loading ->
        // only effective if auth0 is in use
        view?.findViewById<Button>(R.id.auth0_sign_in_button)?.isVisible = !loading
        view?.findViewById<ProgressBar>(R.id.auth0_sign_in_progress_indicator)?.isVisible = loading
    }

    /**
     * A null value is ignored, so clearing the error does not open a dialog.
     */
    private val signInErrorObserver = Observer<Throwable?> { throwable ->
        throwable?.let { showErrorDialogue(it) }
    }

    private val userProfileFetchErrorObserver = Observer<Throwable?> { throwable ->
        throwable?.let { showErrorDialogue(it) }
    }

    /**
     * Null and ANONYMOUS profiles are ignored. On a real sign-in it refreshes plugins, pops the
     * user nav host back stack and dismisses any error dialog. The cast means the host activity
     * must implement UserNavHostFragmentHolder, or a ClassCastException is thrown.
     */
    private val signedInObserver = EventObserver<UserProfile> { userProfile ->
        if (userProfile != null && userProfile.credentialType != "ANONYMOUS") {
            analyticsManager.registerCallbackSuccessEvent("signIn")
            refreshPlugins() // to reflect the signed in plugin state, when signed in successfully
            ((requireActivity() as UserNavHostFragmentHolder).userNavHostFragment)?.popBackStack()
            dismissErrorDialog()
        }
    }

    // Handles the result of the web sign-in flow
    internal val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // Only an OK result that carries data is passed on; cancelled results and results
            // without data are dropped here.
            lifecycleScope.launch(Dispatchers.Main) {
                handleStartForResult(this@PreSignInFragment, result)
            }
        }
    }

    /**
     * The dialog's button closes it only when the network is on; otherwise the dialog stays open
     * and a fresh check-your-internet toast replaces the old one.
     */
    private fun showErrorDialogue(throwable: Throwable) {
        showErrorDialog(
            throwable,
            userModuleController.userModuleConfig.usesWebOAuth,
            { _, _ ->
                if (UserModule.getInstance().isNetworkOn()) {
                    dismissErrorDialog()
                }
                else {
                    noNetworkToast?.let { if (it != null) it.cancel() }
                    noNetworkToast = Toast.makeText(requireContext(), requireContext().getString(R.string.check_your_internet), Toast.LENGTH_SHORT)
                    noNetworkToast?.show()
                }
            }
        )
    }

    /**
     * Observers are attached on every resume with viewLifecycleOwner; LiveData ignores a second
     * registration of the same observer with the same owner, and the observers are removed when
     * the view is destroyed.
     */
    override fun onResume() {
        super.onResume()
        refreshPlugins()
        if (userModuleController.userModuleConfig.usesWebOAuth) {
            signInViewModel.showLoadingLiveData.observe(viewLifecycleOwner, loadingObserver)
        }
        signInViewModel.signInErrorLiveData.observe(viewLifecycleOwner, signInErrorObserver)
        signInViewModel.signInSuccessLiveData.observe(viewLifecycleOwner, signedInObserver)
        signInViewModel.userProfileFetchErrorLiveData.observe(viewLifecycleOwner, userProfileFetchErrorObserver)

        activity?.invalidateOptionsMenu()
        // The activity's onAttachFragment is called only for the full-page form, not for the card
        // prompt.
        if (!isFromSignInPrompt) {
            activity?.onAttachFragment(this)
        }
        // Called after the observers are attached, so whatever it posts reaches them.
        signInViewModel.checkSignInOnResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Multivenue entry sends the brand-specific anonymous item; every other entry sends the
        // plain one.
        if (isComingFromMultivenue) {
            UserAnalytics.sendUserAnalyticsItem(
                requireActivity(),
                UserAnalytics.UserAnalyticsItem.BrandMeAnonymous
            )
        } else {
            UserAnalytics.sendUserAnalyticsItem(
                requireActivity(),
                UserAnalytics.UserAnalyticsItem.MeAnonymous
            )
        }
    }

    private fun startActivityWithSlideUpAnimation(intent: Intent) {
        startActivity(intent)
        // Called right after startActivity so the slide-in-from-bottom animation applies to that
        // transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay)
    }

    private fun refreshPlugins() {
        // Notifies only when plugins are shown and the provider has data; the safe call skips it
        // when the adapter does not exist yet or has been released.
        if (showPlugin && userModuleController.pluginProvider.accountOverviewPluginData != null) {
            accountOverviewPluginAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        // Releases references tied to the view and clears the activity-scoped view model, which
        // other fragments of the same activity also see.
        super.onDestroyView()
        accountOverviewPluginAdapter = null
        _binding = null
        noNetworkToast = null
        signInViewModel.clear()
    }

    companion object {
        /**
         * Argument keys written by newSignInPromptInstance and read back in onCreate.
         */
        const val ARGS_IS_FROM_SIGN_IN_PROMPT = "args_is_from_sign_in_prompt"
        const val ARGS_SHOW_PLUGIN = "args_show_plugin"
        const val ARGS_ALTERNATIVE_HEADLINE = "args_alternative_headline"
        const val ARGS_ALTERNATIVE_BODY = "args_alternative_body"
        const val ARGS_IS_MULTIVENUE = "args_is_multivenue"

        /**
         * Use this factory method to create a new instance that
         * reuses the same layout as the pre sign in page but
         * functions as a sign in prompt.
         * @return A new instance of fragment PreSignInFragment.
         */
        fun newSignInPromptInstance(
            showPlugin: Boolean,
            isComingFromMultivenue: Boolean,
            alternativeHeadline: String? = null,
            alternativeBody: String? = null
        ): PreSignInFragment {
            // The prompt flag is always true here; null texts are stored as null, read back as
            // null and leave the layout's defaults in place.
            val fragment = PreSignInFragment()
            val args = Bundle().apply {
                putBoolean(ARGS_IS_FROM_SIGN_IN_PROMPT, true)
                putBoolean(ARGS_SHOW_PLUGIN, showPlugin)
                putBoolean(ARGS_IS_MULTIVENUE, isComingFromMultivenue)
                putString(ARGS_ALTERNATIVE_HEADLINE, alternativeHeadline)
                putString(ARGS_ALTERNATIVE_BODY, alternativeBody)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
