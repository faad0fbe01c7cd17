/*
 * Shows a URL passed in its arguments inside a WebView with JavaScript, DOM storage and cookies
 * enabled, under the host activity's toolbar. newInstance packs the URL and title into the
 * arguments bundle, and onCreate reads them back. onCreateView inflates the layout and finds the
 * WebView, and onViewCreated then configures it and loads the URL. A navigation to the close URL
 * is intercepted and handled as a back press.
 */
package com.solleto.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class HomeWebViewFragment : Fragment() {

    private lateinit var webView: WebView
    private lateinit var actionBar: ActionBar
    private var webcamUrl: String? = null
    private var fragmentTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            webcamUrl = it.getString(WEBCAM_URL)
            fragmentTitle = it.getString(TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home_web_view, container, false)
        webView = view.findViewById(R.id.home_webview)
        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CookieManager.getInstance().also { cm ->
            cm.setAcceptCookie(true)
            CookieManager.setAcceptFileSchemeCookies(true)
        }
        // Third-party cookie acceptance is set per WebView, so this needs the webView found in
        // onCreateView.
        CookieManager.getInstance().also { cm ->
            cm.setAcceptCookie(true)
            cm.setAcceptThirdPartyCookies(webView, true)
        }

        // configure the WebView
        webView.settings.also { settings ->
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        // Throws through !! when the activity is not an AppCompatActivity or ends up with no
        // support action bar.
        actionBar = (activity as? AppCompatActivity)?.also {
            it.setSupportActionBar(requireActivity().findViewById(R.id.weather_toolbar))
        }?.supportActionBar!!

        actionBar.let { bar ->
            bar.title = fragmentTitle
            bar.setDisplayShowHomeEnabled(true)
            bar.setDisplayHomeAsUpEnabled(true)
        }

        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // the page asks to close the web view
                if(url == ESCAPE_URL){
                    requireActivity().onBackPressed()
                    return true
                }
                return false
            }
        }
        // Without a url argument nothing is loaded.
        webcamUrl?.let { url ->
            webView.loadUrl(url)
        }
    }

    companion object {

        private const val WEBCAM_URL = "url"
        private const val TITLE = "title"
        private const val ESCAPE_URL = "accesso://actions/close"

        @JvmStatic
        fun newInstance(webViewUrl: String, title: String = "") = HomeWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(WEBCAM_URL, webViewUrl)
                putString(TITLE, title)
            }
        }
    }
}
