package dev.belsavia

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import dev.belsavia.command.HunterCommand
import dev.belsavia.gui.HunterScreen
import dev.belsavia.logic.RadarLogic
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents

@Environment(EnvType.CLIENT)
class CobbleHunterClient : ClientModInitializer {
	override fun onInitializeClient() {
		// Registro de la tecla
		KeyInputHandler.register()

		// Lógica de presión de la tecla (Fabric API)
		// Solo abre la GUI si no hay otra pantalla abierta
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register { client ->
			while (KeyInputHandler.openGuiKey.method_1436()) {
				if (client.field_1755 == null) {
					client.method_1507(HunterScreen())
				}
			}
		}

		// Evento de Radar: Chequeo automático al cargar la entidad
		ClientEntityEvents.ENTITY_LOAD.register { entity, _ ->
			if (entity is PokemonEntity) {
				RadarLogic.checkAndNotify(entity)
			}
		}

		ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
			HunterCommand.register(dispatcher)
		}
	}
}
