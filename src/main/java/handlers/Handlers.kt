/*
 * Bridges chrome-client prompts to a ResultLauncher. File chooser and geolocation events arrive as
 * Pairs. Each callback records them in a StateValue, launches an intent or a permission request,
 * and then answers the web view's callback from the launcher's result.
 */
package handlers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.*
import launcher.ResultLauncher
import runtime.StateValue

class ContextCallback(id: Int, context: Context) : (Any) -> Any {
    override fun invoke(url: Any): Any = Unit
}

class StateCallback(id: Int, handler: StateValue) : (Any) -> Any {
    override fun invoke(error: Any): Any = Unit
}

class FileChooserCallback(
    context: Context,
    val launcher: ResultLauncher,
    val pickerHandler: StateValue,
    consoleHandler: StateValue,
    id: Int,
) : (Any) -> Any {
    override fun invoke(event: Any): Any {
        val (callback, params) = event as Pair<ValueCallback<Array<Uri>?>, WebChromeClient.FileChooserParams>
        pickerHandler.value = callback
        // A null result Intent, or one without data, answers null. Otherwise its single URI is
        // wrapped in a one-element array.
        launcher.launch(params.createIntent()) { callback.onReceiveValue((it as Intent?)?.data?.let { arrayOf(it) }) }
        return true
    }
}

class GeolocationCallback(val launcher: ResultLauncher, val handler: StateValue, val errorHandler: StateValue) :
    (Any) -> Any {
    override fun invoke(prompt: Any): Any {
        val (origin, callback) = prompt as Pair<String, GeolocationPermissions.Callback>
        handler.value = origin
        launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Only an exact true result grants access, and the grant is not retained. Any other
            // result also records the origin in errorHandler.
            callback.invoke(origin, it == true, false)
            if (it != true) errorHandler.value = origin
        }
        return Unit
    }
}
