package launcher

// The screen's: starts an Intent, or asks for permissions.
fun interface ResultLauncher {
    /**
     * Callers treat a null result as a cancelled picker or a denied permission.
     */
    fun launch(input: Any, onResult: (Any?) -> Unit)
}
