/*
 * Hosts the info module and swaps child screens in the info container as its view model reports
 * data, errors and the link the user picked. Once the view exists, four observers bound to the
 * view lifecycle drive it. Loaded categories show the list. A loading error shows an error screen.
 * A chosen link either pushes a detail, hours or web screen onto the child back stack or leaves
 * the app through an intent. The hosting context must implement the nested listener interface,
 * which supplies the data provider, the title callback and the module listener during attach. The
 * host's back handling calls handleBackPress, which pops that child stack.
 */
package com.renvodex.android.te2.infos

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.android.te2.infos.analytics.InfoAnalytics
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.fragment.InfoDetailFragment
import com.renvodex.android.te2.infos.fragment.InfoHiddenFragment
import com.renvodex.android.te2.infos.fragment.InfoListFragment
import com.renvodex.android.te2.infos.fragment.InfoWebViewFragment
import com.renvodex.android.te2.infos.fragment.ParkHoursFragment
import com.renvodex.te2.core.customtab.ChromeCustomTabUtils
import com.renvodex.te2.core.fragment.ErrorFragment
import com.renvodex.te2.core.model.AppLink
import com.renvodex.te2.core.model.EmailLink
import com.renvodex.te2.core.model.HoursLink
import com.renvodex.te2.core.model.InfoCategory
import com.renvodex.te2.core.model.InfoLink
import com.renvodex.te2.core.model.InfoLinkData
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.WebLink
import com.renvodex.te2.core.model.isValidURI

/**
 * Also acts as the AboutTheAppListener for InfoDetailFragment, which calls onHiddenSettingsReady
 * to open the hidden settings screen.
 */
class InfoModuleFragment : Fragment(R.layout.fragment_info_module), InfoDetailFragment.AboutTheAppListener {

    companion object {
        fun newInstance(): InfoModuleFragment {
            return InfoModuleFragment()
        }

        /**
         * Web links ending in this suffix open in a Chrome Custom Tab instead of the in-app web
         * view.
         */
        const val PDF_EXTENSION = ".pdf"
    }

    /**
     * Taken from the context in onAttach and used only to push toolbar titles.
     */
    private var mInfoModuleFragmentListener: InfoModuleFragmentListener? = null
    private val mInfoModuleViewModel: InfoModuleViewModel by viewModels()
    /**
     * onAttach fills this from the context, and setFragmentListener can replace it afterwards; a
     * later attach overwrites it again.
     */
    private var fragmentListener: InfoModuleListener? = null
    private lateinit var progressContainer: LinearLayout
    private lateinit var infoDataProvider: InfoDataProvider
    private var infoListFragment: InfoListFragment? = null
    /**
     * Set once an error screen is shown; nothing here resets it, so from then on handleBackPress
     * leaves back presses to the host.
     */
    private var isErrorShown: Boolean = false

    /**
     * True only between onCreate and the first showLoadingContainer call, so the progress view is
     * forced on for the first view only.
     */
    private var showLoadingContainer = false

    /**
     * Shows progress at once and reports a toolbar title for the picked link before the matching
     * Link arrives on linkObserver.
     */
    private val infoLinkSelectedDataObserver: Observer<InfoLinkData> = Observer { infoLinkData ->
        if (infoLinkData != null) {
            showLoadingContainer()
            // Both hours ids share the fixed park-hours title instead of the link's own label.
            if (infoLinkData.id == "info_hours" || infoLinkData.id == "info_web_hours_directions") {
                val infoLinkTitle = getString(R.string.park_hour_toolbar_title)
                mInfoModuleFragmentListener?.getInfoLinkTitle(infoLinkTitle)
            } else {
                mInfoModuleFragmentListener?.getInfoLinkTitle(infoLinkData.label)
            }
        }
    }

    /**
     * Hides the progress view, reports the page view, then routes the link by its concrete type.
     */
    private val linkObserver = Observer<Link> { linkData ->
        activity?.runOnUiThread { progressContainer.visibility = View.GONE }
        linkData?.let {
            // give any logging/reporting chance to handle the new page.
            fragmentListener?.infoDetailsPageViewed(it)

            when (linkData) {
                is HoursLink -> {
                    // childFragmentManager throws on a detached fragment, so every branch that
                    // runs a transaction returns early when not added.
                    if (!isAdded) return@Observer
                    InfoAnalytics.reportHoursAndDirectionsTappedFromInfo()
                    val parkHoursFragment = ParkHoursFragment.newInstance()
                    childFragmentManager.beginTransaction()
                            .addToBackStack("ParkHoursFragment")
                            .replace(R.id.info_container, parkHoursFragment).commit()
                }
                is InfoLink -> {
                    if (!isAdded) return@Observer
                    val infoDetailFragment = InfoDetailFragment.newInstance(linkData, infoDataProvider)
                    childFragmentManager.beginTransaction().replace(R.id.info_container, infoDetailFragment, infoDetailFragment.javaClass.name)
                            .addToBackStack(infoDetailFragment.javaClass.name).commit()
                }
                is EmailLink -> {
                    // ACTION_SENDTO with a bare mailto: data limits the chooser to mail apps, and
                    // the recipient travels as an EXTRA_EMAIL array.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.type = "text/plain"
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(linkData.toAddress))
                    intent.putExtra(Intent.EXTRA_SUBJECT, linkData.subject)
                    intent.putExtra(Intent.EXTRA_TEXT, linkData.body)
                    // When no app can handle the intent, nothing is started and the tap is
                    // silently dropped.
                    activity?.packageManager?.let { packageManager ->
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                }
                is WebLink -> {
                    // A WebLink without a url is ignored.
                    val urlString = linkData.url ?: return@Observer
                    if (!isAdded) return@Observer
                    if (isPhoneLink(urlString)) {
                        try {
                            val intentDial = Intent(Intent.ACTION_DIAL)
                            intentDial.data = Uri.parse(urlString)
                            startActivity(intentDial)
                        } catch (anf: ActivityNotFoundException) {
                            // With no dialer, the number is shown instead, dropping the
                            // 4-character "tel:" prefix, so "tel:5551234" displays "5551234".
                            MaterialAlertDialogBuilder(requireContext())
                                    .setMessage(urlString.subSequence(4, urlString.length).toString())
                                    .show()
                        }
                    } else if (linkData.isValidURI()) {
                        if (urlString.endsWith(PDF_EXTENSION)) {
                            ChromeCustomTabUtils.displayChromeCustomTab(requireActivity(), urlString)
                        } else {
                            val infoWebViewFragment = InfoWebViewFragment.newInstance(urlString)
                            childFragmentManager.beginTransaction()
                                    .replace(R.id.info_container, infoWebViewFragment, infoWebViewFragment.javaClass.name)
                                    .addToBackStack(infoWebViewFragment.javaClass.name).commit()
                        }
                    }
                }
                is AppLink -> {
                    // The link to open is the value of the url query parameter of the AppLink's
                    // own url; a missing url or parameter ends handling here.
                    val target = linkData.url?.let { Uri.parse(it)?.getQueryParameter("url") } ?: return@Observer
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
                    } catch (anf: ActivityNotFoundException) {
                        // With no app able to open the link, it is ignored.
                    }
                }
            }
        }
    }

    /**
     * Each non-null emission builds a fresh list fragment, and it is only displayed if the
     * fragment is still added. A null list is handled as a load failure.
     */
    private val infoCategoriesLiveDataObserver: Observer<List<InfoCategory>?> = Observer { infoCategories ->
        if (infoCategories != null) {
            infoListFragment = InfoListFragment.newInstance()
            if (isAdded) {
                progressContainer.visibility = View.GONE
                showInfoList()
            }
        } else {
            progressContainer.visibility = View.GONE
            // Asks the view model to report the failure, then tells the module listener with null
            // that the module stopped.
            mInfoModuleViewModel.showLoadingError()
            fragmentListener?.onModuleStopped(null)
        }
    }

    private val infoErrorObserver: Observer<Boolean> = Observer { isError ->
        if (isError == true) {
            // Recording the flag makes handleBackPress stop popping child screens, so back no
            // longer unwinds beneath the error screen.
            isErrorShown = isError
            val errorFragment = ErrorFragment.newInstance()
            childFragmentManager.beginTransaction().addToBackStack("ErrorFragment")
                    .replace(R.id.info_container, errorFragment).commit()
        }
    }

    private fun isPhoneLink(urlString: String) = urlString.startsWith("tel:")

    /**
     * Runs once per fragment instance, not when the view is recreated from the back stack, so a
     * returning view is not forced into the loading state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoadingContainer = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Notifies the host activity that this fragment attached.
        activity?.onAttachFragment(this)

        // The context must implement InfoModuleFragmentListener and must return a non-null data
        // provider. A failed cast is rethrown with a message naming the required interface.
        try {
            mInfoModuleFragmentListener = context as InfoModuleFragmentListener?
            infoDataProvider = mInfoModuleFragmentListener!!.getInfoDataProvider()!!
            fragmentListener = mInfoModuleFragmentListener!!.getInfoModuleListener()
        } catch (cce: ClassCastException) {
            throw ClassCastException(requireContext().toString() + "must implement InfoModuleFragment.InfoModuleFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressContainer = view.findViewById(R.id.progress_container)

        // Binding to viewLifecycleOwner removes the observers in onDestroyView, so re-registering
        // here on each new view does not stack duplicate observers.
        mInfoModuleViewModel.onInfoLinkSelectedLiveData.observe(this.viewLifecycleOwner,
                infoLinkSelectedDataObserver)
        mInfoModuleViewModel.infoCategoriesLiveData.observe(this.viewLifecycleOwner,
                infoCategoriesLiveDataObserver)
        mInfoModuleViewModel.loadingErrorLiveData.observe(this.viewLifecycleOwner, infoErrorObserver)
        mInfoModuleViewModel.linkSelectedLiveData.observe(this.viewLifecycleOwner, linkObserver)

        if (showLoadingContainer) {
            showLoadingContainer()
        }
    }

    fun setFragmentListener(fragmentListener: InfoModuleListener) {
        this.fragmentListener = fragmentListener
    }

    /**
     * Clears the one-shot flag so the progress view is not shown again on view recreation.
     */
    private fun showLoadingContainer() {
        showLoadingContainer = false
        progressContainer.visibility = View.VISIBLE
    }

    /**
     * Returns true when it consumed the back press by popping a child screen. It returns false
     * when the stack is empty or an error is showing, leaving the press to the host.
     */
    fun handleBackPress(): Boolean {
        // Check if a fragment is showing
        return if (childFragmentManager.backStackEntryCount > 0 && !isErrorShown) {

            // Ask for fragment and handle back navigation
            val fragment = childFragmentManager.findFragmentById(R.id.info_container)
            // The screen about to be popped is prepared first. Hours get today's date reset.
            // Leaving hidden settings restores the "about the app" toolbar title of the screen
            // beneath.
            when (fragment) {
                is ParkHoursFragment -> fragment.setTodayDate()
                is InfoHiddenFragment -> {
                    (activity as? AppCompatActivity?)?.supportActionBar?.title = getString(R.string.about_the_app)
                }
            }
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * Inside apply, setTitle targets the activity, while childFragmentManager still resolves to
     * this fragment. The list replaces the container without a back stack entry, making it the
     * root screen. commitAllowingStateLoss lets the observer run this even after state was saved.
     */
    internal fun showInfoList() {
        val fragment = infoListFragment
        activity?.apply {
            if (fragment != null) {
                setTitle(R.string.info)
                childFragmentManager.beginTransaction()
                        .replace(R.id.info_container, fragment)
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Pushes the hidden settings screen under the tag "InfoHiddenFragment" and reports the visit
     * to the module listener.
     */
    override fun onHiddenSettingsReady(infoLink: InfoLink) {
        InfoHiddenFragment.newInstance(infoLink).let {
            childFragmentManager.beginTransaction().apply {
                replace(R.id.info_container, it, it.javaClass.name)
                addToBackStack("InfoHiddenFragment")
                commit()
            }
            fragmentListener?.hiddenSettingsPageViewed()
        }
    }

    /**
     * Drops the list fragment with the view; the next categories emission builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        infoListFragment = null
    }

    /**
     * Contract the hosting context must implement for this fragment to attach.
     */
    interface InfoModuleFragmentListener {

        /**
         * Must return non-null, because onAttach unwraps the result.
         */
        fun getInfoDataProvider(): InfoDataProvider?

        fun getInfoLinkTitle(infoLinkTitle: String)

        /**
         * May return null, in which case page-view and stop callbacks are skipped until
         * setFragmentListener supplies a listener.
         */
        fun getInfoModuleListener(): InfoModuleListener?
    }
}
