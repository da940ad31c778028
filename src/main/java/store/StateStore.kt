/*
 * Declares no members or state, so its instances carry no data.
 */
package store

class StateStore
