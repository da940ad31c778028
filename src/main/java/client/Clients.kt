/*
 * Adapts WebViewClient and WebChromeClient overrides into calls on a shared ClientCallbacks. Page
 * start, finish and error events go to handler as a URL, the view or the error. Geolocation
 * prompts go to hook as an origin and callback pair.
 */
package client

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.*
import callbacks.ClientCallbacks

class ComposeWebViewClient(val callbacks: ClientCallbacks) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        callbacks.handler(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        callbacks.handler(view)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
        callbacks.handler(error)
    }
}

class ComposeWebChromeClient(val callbacks: ClientCallbacks) : WebChromeClient() {
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        callbacks.hook(origin to callback)
    }

    /**
     * The handler's return value is cast to Boolean, so it must return a Boolean when it receives
     * file-chooser pairs.
     */
    override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>, params: FileChooserParams) =
        callbacks.handler(callback to params) as Boolean
}
