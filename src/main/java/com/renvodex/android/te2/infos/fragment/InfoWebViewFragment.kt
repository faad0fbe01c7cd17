/*
 * Builds a WebView in code as the fragment's whole view and loads the URL that newInstance stored
 * in the arguments.
 */
package com.renvodex.android.te2.infos.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * An info web page, shown inside the Info tab.
 */
class InfoWebViewFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // requireArguments throws if the fragment was made without arguments; a missing url
            // key just loads nothing.
            requireArguments().getString(ARG_URL)?.let { loadUrl(it) }
        }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String) = InfoWebViewFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
