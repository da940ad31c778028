/*
 * Function object that ignores each event and returns Unit. The tag is not stored.
 */
package util

class TaggedAction(tag: Int) : (Any) -> Any {
    override fun invoke(event: Any): Any = Unit
}
