package dev.belsavia

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_304
import net.minecraft.class_3675
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
object KeyInputHandler {
    /**
     * These are translation keys for the controls screen, not visible text.
     */
    const val KEY_CATEGORY = "key.categories.cobblehunter"
    const val KEY_OPEN_HUNTER_GUI = "key.cobblehunter.open_gui"

    // Necesitamos que sea accesible desde el Cliente
    lateinit var openGuiKey: class_304

    /**
     * Must run once before the first tick reads openGuiKey; reading the lateinit earlier throws.
     */
    fun register() {
        openGuiKey = KeyBindingHelper.registerKeyBinding(
            class_304(
                KEY_OPEN_HUNTER_GUI,
                class_3675.class_307.field_1668,
                // 72 es el código de la tecla 'H' en Minecraft
                GLFW.GLFW_KEY_H,
                KEY_CATEGORY
            )
        )
    }
}
