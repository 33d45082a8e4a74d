// Stand-in for Cobblemon's species and Pokémon data.
package com.cobblemon.mod.common.pokemon

import net.minecraft.class_2960

enum class Gender { MALE, FEMALE, GENDERLESS }

enum class OriginalTrainerType { NONE, PLAYER, NPC }

class Species(val name: String, val nationalPokedexNumber: Int) {
    val resourceIdentifier = class_2960("cobblemon", name.lowercase())

    /**
     * Fixed defaults here; Cobblemon's create also sets a level.
     */
    fun create() = Pokemon(this)
}

class Pokemon(
    val species: Species,
    var shiny: Boolean = false,
    var gender: Gender = Gender.GENDERLESS,
    var originalTrainerType: OriginalTrainerType = OriginalTrainerType.NONE
)
