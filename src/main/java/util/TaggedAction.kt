package util

class TaggedAction(tag: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any = Unit
}
