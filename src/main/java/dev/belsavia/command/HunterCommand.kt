/*
 * Registers a client-side /hunter command tree with two branches, "add <name>" and "list", both
 * answering through the command source's feedback. The add branch lowercases the name, toggles it
 * in WatchlistManager, saves through ConfigManager, then reads the watch state back to word its
 * reply. The list branch only reads WatchlistManager.getAllTargets and prints each entry's
 * filters.
 */
package dev.belsavia.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import dev.belsavia.manager.ConfigManager
import dev.belsavia.manager.WatchlistManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_124
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
object HunterCommand {

    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
        dispatcher.register(
            ClientCommandManager.literal("hunter")

                // Subcomando: /hunter add <especie>
                .then(
                    ClientCommandManager.literal("add")
                        .then(
                            ClientCommandManager.argument("name", StringArgumentType.string())
                                .executes { context ->
                                    val name = StringArgumentType.getString(context, "name").lowercase()
                                    WatchlistManager.toggleTarget(name)
                                    // Saving right after the toggle keeps the stored config in
                                    // step with the watchlist, and the feedback is sent only once
                                    // the save call returns.
                                    ConfigManager.save()

                                    // The status is read after the toggle, so the reply reports
                                    // the resulting state for that name instead of assuming it was
                                    // added.
                                    val status = if (WatchlistManager.isWatching(name)) "Añadido" else "Eliminado"
                                    context.source.sendFeedback(
                                        class_2561.method_43470("$status: $name").method_27692(
                                            class_124.field_1060
                                        )
                                    )
                                    // Brigadier takes the returned int as the command result, and
                                    // 1 marks one successful run.
                                    1
                                }
                        )
                )

                // Subcomando: /hunter list
                .then(
                    ClientCommandManager.literal("list")
                        .executes { context ->
                            val targets = WatchlistManager.getAllTargets()
                            if (targets.isEmpty()) {
                                // An empty map gets this single line instead of a header with
                                // nothing under it.
                                context.source.sendFeedback(class_2561.method_43470("La lista está vacía.").method_27692(class_124.field_1061))
                            } else {
                                context.source.sendFeedback(class_2561.method_43470("--- Lista de Radar ---").method_27692(class_124.field_1065))
                                // Only the values are walked, so each line shows the target's
                                // speciesName with its shinyOnly and gender filters, never the map
                                // key.
                                targets.values.forEach { target ->
                                    val filterText = "[Shiny: ${target.shinyOnly}, Género: ${target.gender}]"
                                    context.source.sendFeedback(
                                        class_2561.method_43470("- ${target.speciesName} ").method_27692(class_124.field_1075)
                                            .method_10852(class_2561.method_43470(filterText).method_27692(class_124.field_1080))
                                    )
                                }
                            }
                            1
                        }
                )
        )
    }
}
