// Example host: plays the loader's part (reads fabric.mod.json, runs the entrypoints) and the
// game's part (a world, a player, a window, chat commands, keys, mouse, spawns and frames).
// Each line of standard input is one thing the player does; a client tick follows each.
package example

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.OriginalTrainerType
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_638
import net.minecraft.class_746
import kotlin.system.exitProcess

val client = class_310.method_1551()
val dispatcher = CommandDispatcher<FabricClientCommandSource>()
private var mouseX = 0.0
private var mouseY = 0.0

/** Loads the mod as the loader does, then joins a world. */
fun startGame() {
    val metadata = Gson().fromJson(client.javaClass.getResource("/fabric.mod.json")!!.readText(), JsonObject::class.java)
    // Only classes with a public no-argument constructor work here, while Fabric Loader's default
    // adapter also accepts Class::member references to static fields and methods.
    fun entrypoints(kind: String) = metadata.getAsJsonObject("entrypoints").getAsJsonArray(kind)
        .map { Class.forName(it.asString).getConstructor().newInstance() }
    entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
    entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }

    client.field_1687 = class_638()
    client.field_1724 = class_746()
    client.windowWidth = 480
    client.windowHeight = 270
    // The second argument is always null here, where Fabric API passes the command registry
    // access.
    ClientCommandRegistrationCallback.EVENT.listeners.forEach { it(dispatcher, null) }
}

fun play(line: String) {
    val words = line.trim().split(Regex("\\s+"))
    val screen = client.field_1755
    val world = client.field_1687!!
    try {
        when (words[0]) {
            "key" -> {
                val code = words[1].toInt()
                if (screen != null) screen.method_25404(code, 0, 0)
                else KeyBindingHelper.registered.filter { it.method_1417(code, 0) }.forEach { it.press() }
            }
            "type" -> line.trim().removePrefix("type ").forEach { screen?.charTyped(it) }
            "click" -> {
                mouseX = words[1].toDouble()
                mouseY = words[2].toDouble()
                screen?.method_25402(mouseX, mouseY, 0)
            }
            "drag" -> {
                val (x1, y1, x2, y2) = words.drop(1).map { it.toDouble() }
                mouseX = x2
                mouseY = y2
                screen?.method_25402(x1, y1, 0)
                screen?.method_25403(x2, y2, 0, x2 - x1, y2 - y1)
                screen?.method_25406(x2, y2, 0)
            }
            "scroll" -> screen?.method_25401(mouseX, mouseY, 0.0, words[1].toDouble())
            "spawn" -> {
                val pokemon = PokemonSpecies.implemented.first { it.name.equals(words[1], ignoreCase = true) }.create()
                pokemon.shiny = "shiny" in words
                pokemon.gender = Gender.entries.firstOrNull { it.name.lowercase() in words } ?: Gender.GENDERLESS
                if ("owned" in words) pokemon.originalTrainerType = OriginalTrainerType.PLAYER
                val entity = PokemonEntity(world, pokemon)
                entity.position = class_2338(words[2].toInt(), words[3].toInt(), words[4].toInt())
                world.entities += entity
                ClientEntityEvents.ENTITY_LOAD.listeners.forEach { it(entity, world) }
            }
            "render" -> {
                val frame = class_332()
                screen?.method_25394(frame, mouseX.toInt(), mouseY.toInt(), 0f)
                frame.drawn.forEach { client.show("[frame] $it") }
            }
            else -> if (line.startsWith("/")) dispatcher.execute(line.trim().substring(1), FabricClientCommandSource(client))
            else client.show("[host] unknown line: $line")
        }
    } catch (e: CommandSyntaxException) {
        client.field_1724!!.method_7353(class_2561.method_43470(e.message!!), false)
    } catch (e: Exception) {
        client.show("[host] cannot do '$line': $e")
    }
    ClientTickEvents.END_CLIENT_TICK.listeners.forEach { it(client) }
}

fun main() {
    startGame()
    generateSequence(::readLine).filter { it.isNotBlank() }.forEach {
        println("> $it")
        play(it)
    }
    // The game quits without waiting for the mod's background threads.
    exitProcess(0)
}
