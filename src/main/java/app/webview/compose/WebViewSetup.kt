/*
 * Configures the WebView held by a ComposeWebViewState when this function object is applied to
 * that state. It publishes the WebView to webViewHolder and registers the JavaScript bridge. It
 * optionally attaches a download listener, then applies the debugging and WebSettings options.
 * Finally it builds two ClientCallbacks bundles from the constructor handlers and wraps them in a
 * ComposeWebViewClient and a ComposeWebChromeClient. Each client is stored on the state and
 * installed on the WebView.
 */
package app.webview.compose

import android.app.DownloadManager
import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import bridge.ClientJsBridge
import callbacks.ClientCallbacks
import client.ComposeWebChromeClient
import client.ComposeWebViewClient
import common.SimpleCallback
import compat.ApiCompat
import download.DownloadListenerImpl
import handlers.ContextCallback
import handlers.FileChooserCallback
import handlers.GeolocationCallback
import handlers.StateCallback
import kotlin.jvm.internal.Ref
import launcher.ResultLauncher
import runtime.StateValue
import scripts.ScriptConfig
import state.ComposeWebViewState
import store.StateStore
import util.TaggedAction

/**
 * Constructor values are captured once and read on every invoke; webViewHolder is written by
 * invoke, while downloadHolder is only handed on to DownloadCallback.
 */
class WebViewSetup(
    val webViewHolder: Ref.ObjectRef<Any?>,
    val jsBridge: ClientJsBridge,
    val downloadsEnabled: Boolean,
    val downloadNotify: Boolean,
    val userAgent: String,
    val cacheEnabled: Boolean,
    val fitToScreen: Boolean,
    val navigationHandler: StateValue,
    val pageLoadHandler: StateValue,
    val errorHandler: StateValue,
    val context: Context,
    val permissionHandler: StateValue,
    val fileChooserLauncher: ResultLauncher,
    val filePickerHandler: StateValue,
    val consoleHandler: StateValue,
    val downloadHolder: Ref.ObjectRef<Any?>,
    val downloadLauncher: ResultLauncher,
    val stateHolder: StateStore,
    val debugEnabled: Boolean,
    val scriptConfig: ScriptConfig,
    val dialogHandler: StateValue,
    val alertHandler: StateValue,
    val geoLauncher: ResultLauncher,
    val geoHandler: StateValue,
    val geoErrorHandler: StateValue,
) : (Any) -> Any {
    override fun invoke(setup: Any): Any {
        // The cast throws ClassCastException for any other argument, so this function must only be
        // applied to a ComposeWebViewState.
        val state = setup as ComposeWebViewState
        val webView = state.webView
        // Shares the WebView with the caller
        webViewHolder.element = webView
        // ApiCompat.configure runs only on API 26 and above; older devices skip it entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.configure(webView)
        }
        // Page scripts reach the bridge through the global name "Android".
        webView.addJavascriptInterface(jsBridge, "Android")
        if (downloadsEnabled) {
            // The DownloadManager comes from the WebView's own context, not from the constructor's
            // context.
            val dm = webView.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            webView.setDownloadListener(DownloadListenerImpl(jsBridge, webView, downloadNotify, true, dm, false))
        }
        // This flag is static and applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(debugEnabled)
        webView.settings.apply {
            // An empty userAgent falls back to the fixed mobile Chrome string; any non-empty value
            // is used unchanged.
            setUserAgentString(
                this@WebViewSetup.userAgent.ifEmpty {
                    "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36"
                }
            )
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            if (cacheEnabled) {
                // When cacheEnabled is false the cache mode is left at whatever the WebView
                // already had.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            // Media can start playing without a user tap.
            mediaPlaybackRequiresUserGesture = false
        }
        // A scale of 100 means 100%, which skips the default overview zoom.
        if (fitToScreen) {
            webView.setInitialScale(100)
        }
        // Create and assign the ComposeWebViewClient with the provided handlers
        val clientCallbacks = ClientCallbacks(7)
        clientCallbacks.handler = PageEventCallback(navigationHandler, pageLoadHandler, errorHandler)
        clientCallbacks.provider = ContextCallback(3, context)
        clientCallbacks.listener = StateCallback(3, permissionHandler)
        clientCallbacks.hook = SimpleCallback(2)
        clientCallbacks.callback = SimpleCallback(3)
        val webViewClient = ComposeWebViewClient(clientCallbacks)
        // The same client instance is kept on the state and set on the WebView, so both refer to
        // one object.
        state.webViewClient = webViewClient
        webView.webViewClient = webViewClient

        // Create and assign the ComposeWebChromeClient with the provided handlers
        val chromeCallbacks = ClientCallbacks(6)
        chromeCallbacks.provider = TaggedAction(25)
        chromeCallbacks.handler = FileChooserCallback(context, fileChooserLauncher, filePickerHandler, consoleHandler, 2)
        chromeCallbacks.callback = DownloadCallback(context, downloadHolder, downloadLauncher, 1)
        chromeCallbacks.listener = DialogCallback(stateHolder, debugEnabled, scriptConfig, dialogHandler, alertHandler)
        chromeCallbacks.hook = GeolocationCallback(geoLauncher, geoHandler, geoErrorHandler)
        val chromeClient = ComposeWebChromeClient(chromeCallbacks)
        state.chromeClient = chromeClient
        webView.webChromeClient = chromeClient

        // Nothing useful is returned; all effects land on the state, the WebView and
        // webViewHolder.
        return Unit
    }
}
