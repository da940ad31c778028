/*
 * Turns each web view download into a DownloadManager request built from the URL and MIME type.
 * Permission to use metered and roaming networks comes from the constructor flags.
 */
package download

import android.app.DownloadManager
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.WebView
import bridge.ClientJsBridge

class DownloadListenerImpl(
    jsBridge: ClientJsBridge,
    webView: WebView,
    val notify: Boolean,
    val allowedOverMetered: Boolean,
    val downloadManager: DownloadManager,
    val allowedOverRoaming: Boolean,
) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String?, disposition: String?, mimeType: String?, size: Long) {
        val request = DownloadManager.Request(Uri.parse(url)).setMimeType(mimeType)
            .setAllowedOverMetered(allowedOverMetered).setAllowedOverRoaming(allowedOverRoaming)
        // A completion notification is set only when notify is true. Otherwise the request keeps
        // its default visibility.
        if (notify) request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadManager.enqueue(request)
    }
}
