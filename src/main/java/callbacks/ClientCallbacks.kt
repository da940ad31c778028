/*
 * Holds five replaceable (Any) -> Any slots, each starting as a function that returns Unit.
 */
package callbacks

class ClientCallbacks(id: Int) {
    var handler: (Any) -> Any = {}
    var provider: (Any) -> Any = {}
    var listener: (Any) -> Any = {}
    var hook: (Any) -> Any = {}
    var callback: (Any) -> Any = {}
}
