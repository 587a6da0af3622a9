/*
 * Hosts a WebView that opens one page from a fixed set, chosen by the public type field.
 * onCreateView reads type once, so callers set it before the view is created. loadUrl installs the
 * Chrome and view clients and the settings, then starts the load. The client logs alerts and
 * titles, and hands links containing "openapp" to an installed app. While the fragment is resumed
 * it is registered with BusUtils and the WebView runs. onPause undoes both, and onDestroy empties,
 * detaches and destroys the WebView.
 */
package com.alvevex.tmap.view.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager

class WebFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): WebFragment {
            return WebFragment()
        }
    }

    private val tag = WebFragment::class.java.name
    private val jdPackage = "com.jingdong.app.mall"
    private val taobaoPackage = "com.taobao.taobao"
    private lateinit var webView: WebView
    /**
     * Selects the page in onCreateView. With the default 1 the first branch loads. A value with no
     * branch, such as 5 or 16, loads nothing and leaves the WebView blank.
     */
    var type = 1
    var title = "导航"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_web, container, false)
        bindViews(root)
        // This is a plain value match: type 7 takes the shared 6, 7 branch and opens the same
        // store page as 6.
        when (type) {
            1 -> loadUrl("https://staticpage.navapp.example/supports/questions.html")
            2 -> loadUrl("https://staticpage.navapp.example/supports/voice.html")
            3 -> loadUrl("https://staticpage.navapp.example/supports/talkie.html")
            4 -> loadUrl("https://staticpage.navapp.example/supports/friend.html")
            20 -> loadUrl("https://staticpage.navapp.example/supports/newfeatures.html")
            22 -> loadUrl("https://staticpage.navapp.example/skill/other.html")
            6, 7 -> loadUrl("https://store.navapp.example/index.html")
            8 -> loadUrl("https://staticpage.navapp.example/supports/telphone.html")
            9 -> loadUrl("https://staticpage.navapp.example/skill/photo.html")
            10 -> loadUrl("https://staticpage.navapp.example/aboutus/privacyinfo.html")
            11 -> loadUrl("https://staticpage.navapp.example/skill/nav.html")
            12 -> loadUrl("https://staticpage.navapp.example/skill/talk.html")
            13 -> loadUrl("https://staticpage.navapp.example/supports/picspeak.html")
            14 -> loadUrl("https://staticpage.navapp.example/skill/music.html")
            15 -> loadUrl("https://article.navapp.example/post.html")
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(tag, "WebFragment:onResume-----------------")
        // Registration is paired with the unregister in onPause, so bus events reach this fragment
        // only while it is resumed.
        BusUtils.register(this)
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(tag, "WebFragment:onPause-----------------")
        BusUtils.unregister(this)
        webView.onPause()
    }

    override fun onStop() {
        super.onStop()
        LogManager.errorTagged(tag, "WebFragment:onStop-----------------")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading empty content stops the current page before teardown. The WebView is then
        // detached from its parent before destroy. The cast requires the WebView to still have a
        // ViewGroup parent at this point.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView.clearHistory()
        (webView.parent as ViewGroup).removeView(webView)
        webView.destroy()
    }

    private fun bindViews(root: View) {
        webView = root.findViewById(R.id.web_frg)
    }

    fun loadUrl(url: String) {
        // Each call to loadUrl replaces both clients and reapplies the settings before loading.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
                LogManager.info(tag, "onJsAlert:----------------url-$url   message-$message")
                // Returning true marks the alert as handled, so the WebView shows no dialog and
                // the message is only logged.
                return true
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                LogManager.info(tag, "网页标题:$title")
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {}
        }
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // A matching "openapp" link launches the external app and still returns false, which
            // lets the WebView load the same url as well. Any other url falls through to the
            // default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                LogManager.info(tag, "拦截url:" + request!!.url)
                val url = request.url.toString()
                // "openapp" links are handed to the shopping app when it is installed
                if (url.contains("openapp")) {
                    // Only jdPackage is checked, so the link is handed out only when that app is
                    // installed.
                    if (checkPackageExists(jdPackage)) {
                        val intent = Intent(Intent.ACTION_VIEW, request.url).apply {
                            // The flag starts the target activity in a new task rather than in
                            // this app's task stack.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        this@WebFragment.startActivity(intent)
                    }
                    return false
                } else {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }

        // Exposes this fragment to page scripts under the name "android". On current API levels,
        // only methods annotated with @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "android")
        // With this cache mode every load is fetched from the network and ignores cached copies.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.loadWithOverviewMode = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = false
        LogManager.errorTagged(tag, "url====$url")
        webView.loadUrl(url)
    }

    // An app counts as installed when the package manager knows it
    private fun checkPackageExists(packname: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is not known. Flags 0
            // request no extra package details, since only the lookup result matters.
            requireContext().packageManager.getPackageInfo(packname, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun reset() {

    }

    fun releaseResources() {

    }
}
