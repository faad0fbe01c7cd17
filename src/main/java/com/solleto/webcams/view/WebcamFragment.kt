/*
 * Shows one webcam inside a WebView, with its title in the action bar and its description in a
 * text view below. newInstance stores the URL, description and title in the arguments bundle, and
 * onCreate reads them back. onCreateView inflates the binding, and onViewCreated records the
 * portrait size of the WebView, loads the page and sets up the toolbar. onConfigurationChanged
 * switches between a full-display landscape layout and the saved portrait size. The lateinit
 * binding, webView and actionBar must be set by onCreateView and onViewCreated before
 * onConfigurationChanged touches them.
 */
package com.solleto.webcams.view

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.solleto.webcams.R
import com.solleto.webcams.databinding.WebcamWebviewFragmentBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import java.net.URL

class WebcamFragment : Fragment() {

    /**
     * Filled from the arguments in onCreate; all three stay null when the fragment has no
     * arguments bundle.
     */
    private var webcamUrl: String? = null
    private var webcamName: String? = null
    private var description: String? = null
    private lateinit var webView: WebView
    /**
     * Taken from the WebView's layout params in onViewCreated and restored on return to portrait;
     * these can be layout constants such as MATCH_PARENT rather than pixel counts, and they are
     * stored as they are.
     */
    private var portraitWidth: Int = 0
    private var portraitHeight: Int = 0
    private lateinit var binding: WebcamWebviewFragmentBinding
    private lateinit var actionBar: ActionBar

    companion object {
        @JvmStatic
        fun newInstance(webViewUrl: String, description: String?, title: String) =
            WebcamFragment().apply {
                // The keys must match the ones read in onCreate, or the fields stay null.
                arguments = Bundle().apply {
                    putString(WEBCAM_URL, webViewUrl)
                    putString(DESCRIPTION, description)
                    putString(TITLE, title)

                }
            }

        private const val TAG = "WebcamFragment"
        private const val WEBCAM_URL = "url"
        private const val DESCRIPTION = "description"
        private const val TITLE = "title"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            webcamName = it.getString(TITLE)
            webcamUrl = it.getString(WEBCAM_URL)
            description = it.getString(DESCRIPTION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebcamWebviewFragmentBinding.inflate(inflater, container, false)
        webView = binding.webcamWebview
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webcamWebviewDescriptionTextview.text = description

        // Read before any landscape change resizes the WebView, so portrait mode can restore these
        // exact values later.
        portraitHeight = binding.webcamWebview.layoutParams.height
        portraitWidth = binding.webcamWebview.layoutParams.width

        loadWebcamWebView()
        (activity as? AppCompatActivity)?.setSupportActionBar(requireActivity().findViewById(R.id.webcam_toolbar))
        // Throws IllegalStateException if the activity is not an AppCompatActivity or has no
        // support action bar.
        actionBar = checkNotNull((activity as? AppCompatActivity)?.supportActionBar)
        actionBar.title = webcamName
        // Set the Home button visible
        actionBar.setDisplayShowHomeEnabled(true)

        // Enable the Back button (default is to return to parent Activity)
        actionBar.setDisplayHomeAsUpEnabled(true)

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED // Allow orientation changes
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // In landscape the WebView takes the full display size in pixels, and the chrome around it
        // is hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val displayMetrics = requireContext().resources.displayMetrics
            val layoutParams = binding.webcamWebview.layoutParams
            layoutParams.height = displayMetrics.heightPixels
            layoutParams.width = displayMetrics.widthPixels
            binding.webcamWebview.layoutParams = layoutParams
            webView.settings.useWideViewPort = true
            actionBar.hide()
            binding.webcamWebviewAbout.visibility = View.GONE
            binding.webcamWebviewDescriptionTextview.visibility = View.GONE
        }
        // In portrait the saved sizes come back; any other orientation value matches neither
        // branch and leaves the layout as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val layoutParams = binding.webcamWebview.layoutParams
            layoutParams.height = portraitHeight
            layoutParams.width = portraitWidth
            binding.webcamWebview.layoutParams = layoutParams
            webView.settings.useWideViewPort = false
            actionBar.show()
            binding.webcamWebviewAbout.visibility = View.VISIBLE
            binding.webcamWebviewDescriptionTextview.visibility = View.VISIBLE
        }
        super.onConfigurationChanged(newConfig)
    }

    private fun loadWebcamWebView() {
        webView.setInitialScale(0) //allows to display whole web page
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        val settings = webView.settings
        settings.javaScriptEnabled =
            true //allows to execute JavaScript files in the content you are viewing.
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        //This block of code prevents to open any other links in external browser
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                return true
            }
        }
        // With no URL nothing is loaded, and the WebView stays blank.
        webcamUrl?.let {

            if (it.startsWith("https://youtu.be")) {
                // rewrite short YouTube links to the embed form
                webcamUrl = it.replace("https://youtu.be", "https://www.youtube.com/embed")
            }
            try {
                // The URL constructor throws MalformedURLException for a malformed string or an
                // unknown protocol, which lands in the catch below.
                val url = URL(webcamUrl)
                val baseUrl = url.protocol + "://" + url.host
                //Show the webcam in a borderless full-size iframe.
                val data = "<body style=\"margin: 0; padding: 0\"><iframe class=\"youtube-player\" type=\"text/html\" " +
                        "width=\"100%\" height=\"100%\" src=\"" + webcamUrl + "\" frameborder=\"0\">\n" +
                        "</iframe>"
                // The last argument is the history URL, passed here as an empty string.
                webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", "")
            } catch (e: Exception) { // If the URL is invalid, then log an exception into firebase
                Log.e(TAG, "url = $webcamUrl", e)
                FirebaseCrashlytics.getInstance()
                    .apply {
                        log("url = $webcamUrl")
                        ifNotExpectedRecordException(e, TAG)
                    }
            }
        }
    }
}
