package dev.belsavia

import dev.belsavia.manager.ConfigManager
import net.fabricmc.api.ModInitializer
import org.slf4j.LoggerFactory

class CobbleHunter : ModInitializer {
	private val logger = LoggerFactory.getLogger("cobble-hunter")

	/**
	 * Main initializers run before client initializers, so the config is loaded before keys,
	 * commands or radar read it.
	 */
	override fun onInitialize() {
		// Aquí cargas lo que sea común para cliente y servidor
		ConfigManager.load()
		logger.info("CobbleHunter initialized successfully")
	}
}
