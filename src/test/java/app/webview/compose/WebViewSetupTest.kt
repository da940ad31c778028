/*
 * Robolectric tests that run WebViewSetup once per test instance on a Robolectric WebView. They
 * then drive the installed clients and download listener through the view's shadow. A fake
 * ResultLauncher records what was launched and answers synchronously with the preset answer, so
 * each assertion sees the callback already completed. Ten StateValue holders capture which event
 * reached which slot.
 */
package app.webview.compose

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.webkit.*
import bridge.ClientJsBridge
import kotlin.jvm.internal.Ref
import launcher.ResultLauncher
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import runtime.StateValue
import scripts.ScriptConfig
import state.ComposeWebViewState
import store.StateStore

@RunWith(RobolectricTestRunner::class)
class WebViewSetupTest {
    val webView = WebView(getApplication())
    val holder = Ref.ObjectRef<Any?>()
    /**
     * Indexes follow the argument order below. The assertions show that holders 0 to 2 take page
     * events, 4 takes the file picker callback, and 8 and 9 take the geolocation origin.
     */
    val v = List(10) { StateValue() }
    var launched: Any? = null
    var answer: Any? = null
    val state = ComposeWebViewState(webView)
    val view = shadowOf(webView)

    init {
        val launch = ResultLauncher { input, onResult -> launched = input; onResult(answer) }
        WebViewSetup(
            holder, ClientJsBridge(), true, true, "", false, true, v[0], v[1], v[2], getApplication(), v[3], launch,
            v[4], v[5], Ref.ObjectRef(), launch, StateStore(), false, ScriptConfig(), v[6], v[7], launch, v[8], v[9],
        )(state)
    }

    @Test
    fun setup() {
        assertSame(webView, holder.element)
        assertTrue(webView.settings.run { javaScriptEnabled && userAgentString.contains("Chrome/134") })
        assertEquals(listOf(state.webViewClient, state.chromeClient), listOf(view.webViewClient, view.webChromeClient))
    }

    @Test
    fun pageEvents() {
        // The default answer makes every stubbed method, including description, return c.
        val error = mock(WebResourceError::class.java) { "c" }
        webView.loadUrl("b")
        view.webViewClient.run {
            onPageStarted(webView, "a", null)
            // Passes an empty URL, yet b is expected, because the callback reads webView.url,
            // which is still the last loaded address.
            onPageFinished(webView, "")
            onReceivedError(webView, null, error)
        }
        assertEquals(listOf("a", "b", "c"), v.take(3).map { it.value })
    }

    @Test
    fun download() {
        view.downloadListener.onDownloadStart("http://a", "", "", "text/plain", 1)
        // Reads the first request enqueued on the shadowed system DownloadManager.
        val request = shadowOf(shadowOf(getApplication().getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals("http://a text/plain", request.run { "$uri $mimeType" })
        assertTrue(request.allowedOverMetered && !request.allowedOverRoaming)
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
    }

    @Test
    fun location() {
        var granted: Boolean? = null
        answer = false
        // With answer set to false the permission is denied. The callback gets allow as false, and
        // both origin holders record o.
        view.webChromeClient.onGeolocationPermissionsShowPrompt("o") { _, allow, _ -> granted = allow }
        assertArrayEquals(arrayOf("android.permission.ACCESS_FINE_LOCATION"), launched as Array<*>)
        assertEquals(listOf(false, "o", "o"), listOf(granted, v[8].value, v[9].value))
    }

    @Test
    fun fileChooser() {
        var files: Array<Uri>? = null
        val params = mock(WebChromeClient.FileChooserParams::class.java) { Intent("pick") }
        // The picked Intent carries Uri.EMPTY as its data, which the chooser callback wraps into a
        // one-element array.
        answer = Intent().setData(Uri.EMPTY)
        assertTrue(view.webChromeClient.onShowFileChooser(webView, { files = it }, params))
        assertEquals("pick", (launched as Intent).action)
        assertArrayEquals(arrayOf(Uri.EMPTY), files)
        assertTrue(v[4].value is ValueCallback<*>)
    }
}
