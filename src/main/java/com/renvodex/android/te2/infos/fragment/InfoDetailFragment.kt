/*
 * Shows the detail screen for one InfoLink passed in the fragment arguments. onCreate reads the
 * link and an optional AboutInfoConfig from the arguments, and onCreateView then inflates a
 * layout, binds the views and fills the scrolling content. The link's id picks the variant:
 * about-app entries get a dedicated layout and a tap counter that reveals hidden settings, and
 * directions entries open a maps query. The hidden settings are built from the InfoDataProvider
 * and handed to the parent fragment through AboutTheAppListener. Every view-building helper
 * assumes infoLink is non-null, which onCreateView checks first.
 */
package com.renvodex.android.te2.infos.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renvodex.android.te2.infos.InfoModuleListener
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.configuration.AboutInfoConfig
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.te2.core.model.Info
import com.renvodex.te2.core.model.InfoLink
import com.renvodex.te2.core.util.HtmlContentUtils

class InfoDetailFragment : Fragment() {

    internal var moduleListener: InfoModuleListener? = null
    internal var infoDataProvider: InfoDataProvider? = null

    private var infoImageView: ImageView? = null
    internal lateinit var nestedScrollView: NestedScrollView
    internal lateinit var contentLinearLayout: LinearLayout
    private lateinit var descriptionTextView: TextView
    internal var appBarLayout: AppBarLayout? = null
    internal var collapsingToolbarLayout: CollapsingToolbarLayout? = null

    private var infoConfig: AboutInfoConfig? = null
    /**
     * Counts ACTION_DOWN events on the about screen. It is only reset after the hidden settings
     * are built, so it keeps growing while infoDataProvider is null.
     */
    private var tapCount: Int = 0

    internal var infoLink: InfoLink? = null
    internal var aboutTheAppListener: AboutTheAppListener? = null

    /**
     * Listener for allowing access to hidden settings from the about screen
     */
    interface AboutTheAppListener {
        /**
         * Called when the hidden settings [InfoLink] is ready for display
         *
         * @param infoLink the hidden settings [InfoLink]
         */
        fun onHiddenSettingsReady(infoLink: InfoLink)
    }

    /**
     * Both argument keys are optional here; a missing key leaves the field null. A missing
     * infoLink later makes onCreateView return no view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            infoLink = it.getParcelable(ARG_INFO_LINK)
            infoConfig = it.getParcelable(ABOUT_CONFIGURATION)
        }

        val parent = parentFragment
        // Only a parent fragment can receive the hidden settings. When the fragment is hosted
        // directly by an activity the listener stays null and the tap gesture produces nothing.
        aboutTheAppListener = if (parent is AboutTheAppListener) parent else null
        if (aboutTheAppListener == null) Log.d(TAG, "Parent is not an instance of AboutTheAppListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (infoLink == null) {
            Log.d(TAG, "Fragment should be started using $TAG#newInstance(InfoLink).")
            return null
        }

        // The header layout is used only when the link has an image with a non-empty URL.
        // Otherwise the plain scroll layout is used, in which the nullable app bar, toolbar and
        // image fields may not be found.
        val solidColor = if (infoLink!!.image != null && !TextUtils.isEmpty(infoLink!!.image?.url)) {
            R.layout.fragment_info_detail
        } else {
            R.layout.info_detail_scroll_layout
        }

        val view = inflater.inflate(solidColor, container, false)
        // Diagnostic logging only. Any exception, such as a background that is not a ColorDrawable
        // or is null, is caught so that view setup continues.
        try {
            val colorOne = (view.background as ColorDrawable).color
            Log.d(TAG, "colorOne: $colorOne, view.getWidth(): " + view.id + ", view.getHeight(): " + view.height)
            Log.d(TAG, "getResources().getColor(R.color.colorDiscount): " + context?.let { ContextCompat.getColor(it, R.color.colorDiscount) })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        appBarLayout = view.findViewById(R.id.info_detail_app_bar_layout)
        collapsingToolbarLayout = view.findViewById(R.id.info_detail_collapsing_toolbar)
        infoImageView = view.findViewById(R.id.info_detail_header_image_view)
        // These lateinit fields require both layouts to contain these ids, since the helpers below
        // use them unconditionally.
        nestedScrollView = view.findViewById(R.id.info_detail_nested_scroll_view)
        contentLinearLayout = view.findViewById(R.id.info_detail_content_linear_layout)
        descriptionTextView = view.findViewById(R.id.info_detail_description_text_view)

        setupScrollingBehavior(view)
        setupImageView(inflater.context)
        populateScrollView(container)

        // Only the about ids get the gesture. INFO_ES_ABOUT holds the same string as
        // INFO_ABOUT_ES.
        if (infoLink?.id == INFO_ABOUT || infoLink?.id == INFO_ES_ABOUT || infoLink?.id == INFO_ABOUT_FR) {
            // Repeated taps on the about screen reveal the hidden settings
            nestedScrollView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Tracing the count: the first four taps raise tapCount from 0 to 4. The fifth
                    // tap sees 4 and fires, is reset to 0, and is then incremented to 1, so it
                    // fires again on every fourth tap after that. The handler returns false so the
                    // touch still reaches the scroll view and scrolling keeps working.
                    if (tapCount >= 4 && infoDataProvider != null) {
                        val title = getString(R.string.hidden_settings)
                        val infoList = ArrayList<Info>()
                        infoList.add(Info(getString(R.string.app_id), infoDataProvider!!.config.baseSettings.authInterceptorConfig.appId))
                        infoList.add(Info(getString(R.string.app_user_id), infoDataProvider!!.config.baseSettings.authInterceptorConfig.appUserId))
                        val hiddenSettings = InfoLink(INFO_HIDDEN_SETTINGS, title, infos = infoList)
                        aboutTheAppListener?.onHiddenSettingsReady(hiddenSettings)
                        tapCount = 0
                    }
                    tapCount++
                }
                false
            }
        }

        return view
    }

    /**
     * Runs once, after the first global layout pass, and only when the header layout supplied a
     * collapsing toolbar.
     */
    private fun setupScrollingBehavior(view: View) {
        collapsingToolbarLayout?.let {
            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val scrollRect = Rect()
                    nestedScrollView.getGlobalVisibleRect(scrollRect)
                    // When the content fits inside the visible scroll area, clearing the scroll
                    // flags stops the toolbar from collapsing over content that cannot scroll. For
                    // example, content 800px high in a 1200px visible rect gets flags 0.
                    if (contentLinearLayout.height <= scrollRect.height()) {
                        val params = collapsingToolbarLayout!!.layoutParams as AppBarLayout.LayoutParams
                        params.scrollFlags = 0
                    }

                    // Removing the listener inside its own callback keeps the check to a single
                    // layout pass.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Glide loads the URL asynchronously into the header view. Nothing happens when the image or
     * the view is absent.
     */
    private fun setupImageView(context: Context) {
        if (infoLink!!.image != null && infoImageView != null) {
            infoImageView!!.contentDescription = infoLink!!.image?.contentDescription
            Glide.with(context).load(infoLink!!.image?.url).into(infoImageView!!)
        }
    }

    private fun populateScrollView(container: ViewGroup?) {
        // An empty or null description hides the text view instead of showing a blank line.
        val descriptionString = infoLink!!.description
        when {
            TextUtils.isEmpty(descriptionString) -> descriptionTextView.visibility = View.GONE
            else -> {
                descriptionTextView.text = descriptionString
                if (infoLink!!.id == INFO_DIRECTIONS || infoLink!!.id == INFO_ES_DIRECTIONS) {
                    descriptionTextView.setOnClickListener { _ ->
                        val uri = Uri.parse("$GOOGLE_MAPS_QUERY${Uri.encode(descriptionString)}")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        requireContext().startActivity(intent)
                    }
                    descriptionTextView.setTextColor(ContextCompat.getColor(requireActivity().applicationContext, R.color.colorAccent))
                }
            }
        }

        // Each top-level Info becomes one view, and its nested infos are appended inside that view
        // before it is added to the content column. A null element in info.infos throws at the
        // non-null assertion.
        for (info in infoLink!!.infos) {
            val infoItemView = createInfoView(info, container)
            if (info.infos != null && !info.infos.isEmpty()) {
                for (subInfo in info.infos) {
                    val subInfoView = createSubInfoView(subInfo!!, container)
                    infoItemView.addView(subInfoView)
                }
            }

            contentLinearLayout.addView(infoItemView)
        }
    }

    /**
     * The layout is chosen by the link's id, not the Info's. Every Info of an about link therefore
     * uses the about-app layout.
     */
    private fun createInfoView(info: Info, container: ViewGroup?): ViewGroup {
        return when (infoLink!!.id) {
            INFO_ABOUT, INFO_ABOUT_ES, INFO_ABOUT_FR -> createAboutAppInfoView(info, container)
            else -> {
                val viewGroup = LayoutInflater.from(context).inflate(R.layout.info_item_layout, container, false) as ViewGroup
                populateView(viewGroup, info)
            }
        }
    }

    /**
     * Title and body are rendered as HTML, and an empty source string hides its view. On the
     * hidden settings screen the body is selectable so that the app and user ids can be copied.
     */
    private fun populateView(view: ViewGroup, info: Info): ViewGroup {
        val title = view.findViewById<TextView>(R.id.info_item_title_text_view)
        val body = view.findViewById<TextView>(R.id.info_item_body_text_view)
        title.text = HtmlContentUtils.fromHtml(info.title)
        body.text = HtmlContentUtils.fromHtml(info.body)
        if (TextUtils.isEmpty(info.title)) {
            title.visibility = View.GONE
        }
        if (TextUtils.isEmpty(info.body)) {
            body.visibility = View.GONE
        }
        if (INFO_HIDDEN_SETTINGS == infoLink!!.id) {
            body.setTextIsSelectable(true)
        }
        return view
    }

    private fun createAboutAppInfoView(info: Info, container: ViewGroup?): ViewGroup {
        val layout = R.layout.info_about_app_layout
        val v = LayoutInflater.from(context).inflate(layout, container, false) as ViewGroup
        val version = v.findViewById<TextView>(R.id.info_version_build)
        // The text is set before the emptiness check, so an empty body yields "Version " but the
        // view is then hidden.
        version.text = HtmlContentUtils.fromHtml("Version ${info.body}")
        if (TextUtils.isEmpty(info.body)) {
            version.visibility = View.GONE
        }

        val languages = v.findViewById<TextView>(R.id.info_supported_languages)
        languages.text = HtmlContentUtils.fromHtml(getString(R.string.supported_languages) + getString(R.string.supported_language_list))

        if (infoConfig != null) {
            val appIcon = v.findViewById<ImageView>(R.id.appLogo)
            // An icon value of 0 is treated as no resource and hides the logo. The app name is
            // hidden when empty.
            if (infoConfig!!.appIcon != 0) {
                appIcon.setImageResource(infoConfig!!.appIcon)
            } else {
                appIcon.visibility = View.GONE
            }

            val appNameText = v.findViewById<TextView>(R.id.info_app_name)
            appNameText.text = HtmlContentUtils.fromHtml(infoConfig!!.appName)
            if (TextUtils.isEmpty(infoConfig!!.appName)) {
                appNameText.visibility = View.GONE
            }
        }

        return populateAboutAppView(v)
    }

    /**
     * The build-by and powered-by texts come from a freshly constructed AboutInfoConfig, not from
     * the infoConfig read out of the arguments.
     */
    private fun populateAboutAppView(view: ViewGroup): ViewGroup {
        val aboutInfoConfig = AboutInfoConfig()
        val buildBy = view.findViewById<TextView>(R.id.info_build_by)
        buildBy.text = HtmlContentUtils.fromHtml(aboutInfoConfig.buildBy)
        if (TextUtils.isEmpty(aboutInfoConfig.buildBy)) {
            buildBy.visibility = View.GONE
        }
        val poweredBy = view.findViewById<TextView>(R.id.info_powered_by)
        poweredBy.text = HtmlContentUtils.fromHtml(aboutInfoConfig.poweredBy)
        if (TextUtils.isEmpty(aboutInfoConfig.poweredBy)) {
            poweredBy.visibility = View.GONE
        }
        return view
    }

    /**
     * Unlike populateView, the title and body are set as plain text without HTML parsing. The same
     * empty-hides and hidden-settings selectable rules apply.
     */
    private fun createSubInfoView(info: Info, container: ViewGroup?): ViewGroup {
        val v = LayoutInflater.from(context).inflate(R.layout.info_subitem_layout, container, false) as ViewGroup
        val title = v.findViewById<TextView>(R.id.info_subitem_title_text_view)
        val body = v.findViewById<TextView>(R.id.info_subitem_body_text_view)
        title.text = info.title
        body.text = info.body
        if (TextUtils.isEmpty(info.title)) {
            title.visibility = View.GONE
        }
        if (TextUtils.isEmpty(info.body)) {
            body.visibility = View.GONE
        }
        if (infoLink!!.id == INFO_HIDDEN_SETTINGS) {
            body.setTextIsSelectable(true)
        }

        return v
    }

    companion object {
        /**
         * ARG_INFO_LINK is internal, so other code in the module can read the same argument key.
         */
        private val TAG = "InfoDetailFragment"
        internal val ARG_INFO_LINK = "arg-info-link"
        private const val ABOUT_CONFIGURATION = "ABOUT_CONFIGURATION"
        private const val INFO_ABOUT = "info_about"
        private const val INFO_ABOUT_ES = "info_es_about"
        private const val INFO_ABOUT_FR = "info_fr_about"
        private const val INFO_ES_ABOUT = "info_es_about"
        private const val INFO_HIDDEN_SETTINGS = "info_hidden_settings"
        private const val INFO_DIRECTIONS = "info_directions"
        private const val INFO_ES_DIRECTIONS = "info_es_directions"
        private const val GOOGLE_MAPS_QUERY = "https://maps.google.com/maps?q="

        /**
         * Call to instantiate new fragment
         */
        fun newInstance(infoLink: InfoLink, infoDataProvider: InfoDataProvider?): InfoDetailFragment {
            // The data provider is held only in the field, while the link and config go into the
            // arguments bundle. The config is added only when the provider supplies one, which is
            // why onCreate treats it as optional.
            val fragment = InfoDetailFragment()
            fragment.infoDataProvider = infoDataProvider
            val arguments = Bundle()
            arguments.putParcelable(ARG_INFO_LINK, infoLink)
            val aboutInfoConfig = infoDataProvider?.config?.aboutInfoConfig
            if (aboutInfoConfig != null) {
                arguments.putParcelable(ABOUT_CONFIGURATION, aboutInfoConfig)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

}
