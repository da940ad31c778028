/*
 * Keeps a web view and its two clients, which stay null until assigned.
 */
package state

import android.webkit.WebView

class ComposeWebViewState(var webView: WebView) {
    var webViewClient: Any? = null
    var chromeClient: Any? = null
}
