/*
 * Gives the renderer important priority, with that priority waived while the view is not visible.
 */
package compat

import android.webkit.WebView

object ApiCompat {
    fun configure(webView: WebView) = webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true)
}
