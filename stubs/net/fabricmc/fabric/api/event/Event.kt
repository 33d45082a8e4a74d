// Stand-in for Fabric API's Event: keeps its listeners for the host to call.
package net.fabricmc.fabric.api.event

class Event<T> {
    /**
     * The host calls these listeners straight from the list; Fabric API's Event instead combines
     * them behind invoker().
     */
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners += listener
    }
}
