// Stand-in for Fabric API's KeyBindingHelper: keeps the registered key bindings for the host to press.
package net.fabricmc.fabric.api.client.keybinding.v1

import net.minecraft.class_304

object KeyBindingHelper {
    val registered = mutableListOf<class_304>()

    fun registerKeyBinding(key: class_304) = key.also { registered += it }
}
