package dev.belsavia.logic

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.OriginalTrainerType
import dev.belsavia.manager.GenderFilter
import dev.belsavia.manager.WatchlistManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3417

@Environment(EnvType.CLIENT)
object RadarLogic {
    /**
     * UUIDs announced in the last 10 seconds; a concurrent set because cleanup threads remove
     * entries off the client thread.
     */
    private val recentlyNotified = java.util.concurrent.ConcurrentHashMap.newKeySet<java.util.UUID>()

    /**
     * Notifies at most once per 10 seconds per wild Pokémon whose species is watched, active and
     * passes both filters.
     */
    fun checkAndNotify(entity: PokemonEntity) {
        val pokemon = entity.pokemon

        // Filtro de Naturaleza (Solo salvajes)
        if (pokemon.originalTrainerType != OriginalTrainerType.NONE) return

        // Obtenemos el identificador técnico (ej: "lapras")
        val techName = pokemon.species.resourceIdentifier.method_12832()
        val target = WatchlistManager.getTarget(techName) // Buscamos por ID técnico para evitar errores

        // Skips species not on the list, inactive targets and entities announced recently.
        if (target == null || !target.isActive || recentlyNotified.contains(entity.method_5667())) return

        // --- LÓGICA DE VERIFICACIÓN FINAL ---
        val matchShiny = !target.shinyOnly || pokemon.shiny
        // Así detectará tanto "male" como "Male" o lo que venga del paquete
        val currentGenderStr = pokemon.gender.name.lowercase()
        val matchGender = when (target.gender) {
            GenderFilter.ANY -> true
            GenderFilter.MALE -> currentGenderStr == "male"
            GenderFilter.FEMALE -> currentGenderStr == "female"
        }

        // --- VALIDACIÓN FINAL ---
        if (matchShiny && matchGender) {
            sendNotification(pokemon.species.name, entity.method_24515(), pokemon.shiny)
            entity.method_5834(true)

            // Added before the delayed removal starts, so a reload within 10000 ms is ignored.
            recentlyNotified.add(entity.method_5667())

            // Limpiamos el UUID tras 10 segundos para que el mismo spawn no avise dos veces
            Thread {
                try {
                    Thread.sleep(10000)
                    recentlyNotified.remove(entity.method_5667())
                } catch (_: Exception) {}
            }.start()
        }
    }

    private fun sendNotification(name: String, pos: class_2338, isShiny: Boolean) {
        val client = class_310.method_1551()
        // Without a local player there is no chat or sound target, so nothing is sent.
        val player = client.field_1724 ?: return
        val prefix = if (isShiny) "§6[SHINY] " else ""

        // Construimos el mensaje con colores para que sea legible
        val message = class_2561.method_43470("§l¡Radar: ").method_10852(
            class_2561.method_43470("$prefix$name").method_27692(class_124.field_1075)
        ).method_10852(
            class_2561.method_43470(" en [${pos.method_10263()}, ${pos.method_10264()}, ${pos.method_10260()}]!").method_27692(class_124.field_1065)
        )

        player.method_7353(message, false)

        // Un pequeño sonido para que sepas que apareció sin mirar el chat
        player.method_5783(class_3417.field_14627, 1.0f, 1.0f)
    }
}
