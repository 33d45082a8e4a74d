/*
 * Holds one watched species' match settings; only speciesName is read-only.
 */
package dev.belsavia.manager

data class HunterTarget(
    val speciesName: String,
    var shinyOnly: Boolean = false,
    var gender: GenderFilter = GenderFilter.ANY,
    var minIVs: Int = 0,
    var isActive: Boolean = true
)
