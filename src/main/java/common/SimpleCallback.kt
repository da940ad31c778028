/*
 * Ignores its argument and returns Unit. The id is not stored.
 */
package common

class SimpleCallback(id: Int) : (Any) -> Any {
    override fun invoke(url: Any): Any = Unit
}
