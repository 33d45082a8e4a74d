/*
 * Keeps the in-memory watchlist keyed by lowercased, trimmed species names; each lookup and toggle
 * normalizes its argument the same way.
 */
package dev.belsavia.manager

object WatchlistManager {
    private val targets = mutableMapOf<String, HunterTarget>()

    // Методы для ConfigManager
    fun getAllTargets(): Map<String, HunterTarget> = targets
    /**
     * Copies entries as given, without normalizing their keys.
     */
    fun setAllTargets(newTargets: Map<String, HunterTarget>) {
        targets.clear()
        targets.putAll(newTargets)
    }
    fun clear() {
        targets.clear()
    }

    fun getTarget(name: String): HunterTarget? {
        return targets[name.lowercase().trim()]
    }

    /**
     * Removes an existing entry or adds a default one; for example, " Abc " toggles the key "abc".
     */
    fun toggleTarget(name: String) {
        val technicalName = name.lowercase().trim()
        if (targets.containsKey(technicalName)) {
            targets.remove(technicalName)
        } else {
            targets[technicalName] = HunterTarget(technicalName)
        }
    }

    fun isWatching(name: String): Boolean {
        return targets.containsKey(name.lowercase().trim())
    }
}
