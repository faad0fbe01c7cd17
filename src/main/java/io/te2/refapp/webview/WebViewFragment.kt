/*
 * Shows one web page inside a fragment. newInstance stores the URL in the arguments bundle,
 * onCreate reads it into the url field, and onCreateView builds a Compose tree whose Scaffold
 * hosts an embedded WebView that loads that URL. The field is lateinit, so onCreate must run
 * before onCreateView reads it.
 */
package io.te2.refapp.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.solleto.corecompose.RefAppTheme

internal class WebViewFragment : Fragment() {
    private lateinit var url: String

    companion object {
        private const val KEY_URL = "KEY_URL_TO_LOAD"
        fun newInstance(url: String): Fragment {
            val result = WebViewFragment()
            result.arguments = bundleOf(KEY_URL to url)
            return result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives an empty string rather than an error, while requireArguments throws
        // if the fragment has no arguments bundle at all.
        url = requireArguments().getString(KEY_URL) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed together with the fragment's view tree rather than the
            // fragment, so it is rebuilt each time the view is recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RefAppTheme {
                    Scaffold() { paddingValues ->
                        WebViewCompose(paddingValues, url)
                    }
                }
            }
        }
    }

    @Composable
    fun WebViewCompose(values: PaddingValues = PaddingValues(), url: String = "") {
        // The factory creates and configures the WebView once. The update block runs after
        // creation and again on recomposition, so loadUrl can be called more than once for the
        // same url.
        AndroidView(factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Setting a plain WebViewClient keeps link navigation inside this WebView instead
                // of handing it to another app.
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.domStorageEnabled = true
                settings.allowFileAccess = true
                settings.useWideViewPort = true
                settings.builtInZoomControls = true
                // Uses cached resources even when they have expired, and goes to the network only
                // when nothing is cached.
                settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

                loadUrl(url)
            }
        },
            update = { view ->
                view.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                view.loadUrl(url)
            }
        )
    }
}
