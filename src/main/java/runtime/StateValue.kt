/*
 * Mutable holder for any value, starting as null unless one is given.
 */
package runtime

class StateValue(var value: Any? = null)
