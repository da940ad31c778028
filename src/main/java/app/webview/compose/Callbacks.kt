/*
 * Converts web view events into state updates. PageEventCallback is a function object of type
 * (Any) -> Any that sorts each event by runtime type into one of three StateValue holders.
 * DownloadCallback and DialogCallback accept any event and return Unit.
 */
package app.webview.compose

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import launcher.ResultLauncher
import runtime.StateValue
import scripts.ScriptConfig
import store.StateStore

class PageEventCallback(
    val navigationHandler: StateValue,
    val pageLoadHandler: StateValue,
    val errorHandler: StateValue,
) : (Any) -> Any {
    override fun invoke(event: Any): Any {
        when (event) {
            is String -> navigationHandler.value = event
            is WebView -> pageLoadHandler.value = event.url
            is WebResourceError -> errorHandler.value = event.description
        }
        return Unit
    }
}

class DownloadCallback(context: Context, holder: Ref.ObjectRef<Any?>, launcher: ResultLauncher, id: Int) :
    (Any) -> Any {
    override fun invoke(request: Any): Any = Unit
}

class DialogCallback(
    stateHolder: StateStore,
    debugEnabled: Boolean,
    scriptConfig: ScriptConfig,
    dialogHandler: StateValue,
    alertHandler: StateValue,
) : (Any) -> Any {
    override fun invoke(alert: Any): Any = Unit
}
