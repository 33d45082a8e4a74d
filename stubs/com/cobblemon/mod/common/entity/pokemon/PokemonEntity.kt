// Stand-in for Cobblemon's Pokémon entity: an entity that carries its Pokémon.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.Entity
import net.minecraft.class_638

/**
 * The world argument is ignored here, while Cobblemon's entity is created in that world.
 */
class PokemonEntity(world: class_638, val pokemon: Pokemon) : Entity() {
    override fun toString() = pokemon.species.name
}
