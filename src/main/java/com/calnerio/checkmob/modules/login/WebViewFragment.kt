/*
 * Shows the single sign-on web page given by the url argument and watches where it lands. Each
 * page is hidden while it loads. When a finished page's address begins with the fixed login
 * prefix, the rest of the address is passed back to SingleSignOnFragment as a code; otherwise the
 * page is shown and the loading indicator removed.
 */
package com.calnerio.checkmob.modules.login

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import databinding.WebViewBinding
import app.navigation.WebViewFragmentArgs
import app.navigation.WebViewFragmentDirections

class WebViewFragment : Fragment() {
    
    private var _binding : WebViewBinding? = null
    private val binding get() = _binding!!
    
    private fun setupWebView() {
        val extras = WebViewFragmentArgs.fromBundle(requireArguments())

        binding.webView.settings.apply {
            // JavaScript is enabled for the sign-in page, and text is drawn at 150 percent size.
            javaScriptEnabled = true
            // zoom in WebView
            textZoom = 150
        }
        binding.webView.loadUrl(extras.url)

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Hiding the view keeps each page out of sight until onPageFinished decides
                // whether to show it.
                view.visibility = View.INVISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                val baseUrl = "https://app.vendor.example/Account/Login?code="

                // The prefix is compared ignoring case; for the prefix followed by "abc123", the
                // code passed on is "abc123".
                if (url.startsWith(baseUrl, ignoreCase = true)) {
                    binding.loadingIndicator.visibility = View.GONE
                    val code = url.substring(baseUrl.length)
                    binding.webView.findNavController().navigate(
                        WebViewFragmentDirections.actionWebViewFragmentToSingleSignOnFragment(code)
                    )
                } else {
                    view.visibility = View.VISIBLE
                    binding.loadingIndicator.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = WebViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding still exists, then the reference is released.
        binding.webView.destroy()
        _binding = null
        super.onDestroyView()
    }
}
