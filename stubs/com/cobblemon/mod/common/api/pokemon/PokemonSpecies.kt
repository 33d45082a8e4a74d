// Stand-in for Cobblemon's species registry, read from stubs/species.txt (dex number and name).
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.pokemon.Species

object PokemonSpecies {
    val implemented: List<Species> = javaClass.getResource("/species.txt")!!.readText().lines()
        .filter { it.isNotBlank() }
        .map { line -> line.trim().split(" ").let { Species(it[1], it[0].toInt()) } }
}
