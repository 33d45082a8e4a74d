// Stand-in for Fabric API's client command API: node builders, the command source that answers
// in chat, and the registration event.
package net.fabricmc.fabric.api.client.command.v2

import com.mojang.brigadier.ArgumentBuilder
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.ArgumentType
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2561
import net.minecraft.class_310

object ClientCommandManager {
    fun literal(name: String) = ArgumentBuilder<FabricClientCommandSource>(name, null)

    fun argument(name: String, type: ArgumentType<*>) = ArgumentBuilder<FabricClientCommandSource>(name, type)
}

class FabricClientCommandSource(private val client: class_310) {
    fun sendFeedback(message: class_2561) = client.field_1724!!.method_7353(message, false)
}

object ClientCommandRegistrationCallback {
    @JvmField
    val EVENT = Event<(CommandDispatcher<FabricClientCommandSource>, Any?) -> Unit>()
}
