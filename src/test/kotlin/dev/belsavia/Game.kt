/*
 * Starts the mod once per test run through the example host and gives the tests ways to drive it
 * and read the result. The object's init points the game folder at a fresh temporary directory and
 * seeds the config with one lapras target. It then starts the game with standard error captured
 * and records the start log and the targets loaded. reset must run before each test to empty the
 * shared screen, world, watchlist, file and shown log. act then plays host lines and returns only
 * the lines they added, which chat, frame, texts and grid filter further.
 */
package dev.belsavia

import dev.belsavia.manager.WatchlistManager
import example.client
import example.startGame
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files

/** Starts the mod once through the example host, in a game folder outside the repository. */
object Game {
    private val gameDir = Files.createTempDirectory("cobble-hunter-test")
    val configFile: File = gameDir.resolve("config/cobble-hunter.json").toFile()
    val startLog: String
    val loadedAtStart: Set<String>

    init {
        // Set before startGame, because FabricLoader's config folder is read from this property.
        System.setProperty("fabric.gameDir", gameDir.toString())
        Runtime.getRuntime().addShutdownHook(Thread { gameDir.toFile().deleteRecursively() })
        configFile.parentFile.mkdirs()
        configFile.writeText("""{"lapras": {"speciesName": "lapras", "gender": "ANY", "isActive": true}}""")
        val err = System.err
        val log = ByteArrayOutputStream()
        System.setErr(PrintStream(log, true))
        try {
            startGame()
        } finally {
            System.setErr(err)
        }
        startLog = log.toString()
        loadedAtStart = WatchlistManager.getAllTargets().keys.toSet()
    }

    /** No screen, no entities, an empty watchlist and no saved file. */
    fun reset() {
        client.field_1687!!.entities.clear()
        client.method_1507(null)
        WatchlistManager.clear()
        configFile.delete()
        client.shown.clear()
    }

    /** Plays the lines as the host does and returns what the player was shown. */
    fun act(vararg lines: String): List<String> {
        val from = client.shown.size
        lines.forEach { example.play(it) }
        return client.shown.drop(from)
    }

    fun chat(vararg lines: String) = act(*lines).filter { it.startsWith("[chat]") }

    fun frame() = act("render").map { it.removePrefix("[frame] ") }

    fun texts() = frame().mapNotNull { Regex("^text \"(.*)\"").find(it)?.groupValues?.get(1) }

    /** The species previewed in the grid, in order (the details panel's preview left out). */
    fun grid() = frame().filter { it.startsWith("entity") && " box 320,60 " !in it }.map { it.split(" ")[1] }

    /**
     * Slots sit in rows of five, 48 pixels apart: clickSlot(7) clicks at 65 + 2 * 48 = 161, 75 + 1
     * * 48 = 123.
     */
    fun clickSlot(index: Int) = act("click ${65 + index % 5 * 48} ${75 + index / 5 * 48}")

    const val SEARCH = "click 70 50"
    const val SORT = "click 230 50"
    const val SHOW = "click 100 240"
    const val CLEAR = "click 200 240"
    const val SHINY = "click 320 125"
    const val GENDER = "click 320 150"
}
