/*
 * Empty class that declares no members, properties or constructor parameters.
 */
package bridge

class ClientJsBridge
