/*
 * Checks the mod end to end through Game's single started instance. It covers the start log and
 * the watchlist loaded from the seeded file, the /hunter commands and their chat replies,
 * persistence through save and re-initialisation, name normalisation, and the radar's reaction to
 * spawned Pokémon. Mod state is shared across tests because the game starts only once per run.
 */
package dev.belsavia

import dev.belsavia.Game.act
import dev.belsavia.Game.chat
import dev.belsavia.Game.configFile
import dev.belsavia.manager.ConfigManager
import dev.belsavia.manager.GenderFilter
import dev.belsavia.manager.HunterTarget
import dev.belsavia.manager.WatchlistManager
import example.client
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** Start, /hunter, the saved watchlist and the radar. */
class ModTest {
    /**
     * Game.reset runs before each test because the client, world and watchlist live for the whole
     * run and would carry one test's state into the next.
     */
    @BeforeEach
    fun reset() = Game.reset()

    @Test
    fun `start loads the saved watchlist and registers key, command and radar`() {
        assertTrue("CobbleHunter initialized successfully" in Game.startLog)
        // loadedAtStart was taken before any reset, so it still shows the seeded lapras target;
        // the reset has since emptied the list, as the next line expects.
        assertEquals(setOf("lapras"), Game.loadedAtStart)
        assertEquals(listOf("[chat] La lista está vacía."), chat("/hunter list"))
        assertEquals(listOf("[screen] opened CobbleHunter Radar"), act("key 72"))
    }

    @Test
    fun `hunter add toggles the lowercased name and saves`() {
        assertEquals(listOf("[chat] Añadido: pikachu"), chat("/hunter add Pikachu"))
        assertTrue(WatchlistManager.isWatching("pikachu"))
        assertTrue("\"pikachu\"" in configFile.readText())
        assertEquals(listOf("[chat] Añadido: mr mime"), chat("/hunter add \"Mr Mime\""))
        assertEquals(listOf("[chat] Eliminado: pikachu"), chat("/hunter add pikachu"))
        assertFalse("\"pikachu\"" in configFile.readText())
    }

    @Test
    fun `incomplete or unknown hunter lines are command errors that change nothing`() {
        // Each line either stops on a node without a command or reaches a word no node accepts;
        // the dispatcher throws and the host sends the message to the player as one chat line.
        for (line in listOf("/hunter", "/hunter add", "/hunter remove x", "/hunter list extra")) {
            val shown = chat(line)
            assertEquals(1, shown.size, line)
            assertTrue(shown[0].startsWith("[chat] Unknown or incomplete command"), line)
        }
        assertTrue(WatchlistManager.getAllTargets().isEmpty())
        // Nothing was saved, so the file deleted by reset is still absent.
        assertFalse(configFile.exists())
    }

    @Test
    fun `hunter list shows each target with its filters`() {
        act("/hunter add eevee")
        // The filters are set on the target object in place; the list is expected to show them
        // with no further call.
        WatchlistManager.getTarget("eevee")!!.apply { shinyOnly = true; gender = GenderFilter.FEMALE }
        assertEquals(listOf("[chat] --- Lista de Radar ---", "[chat] - eevee [Shiny: true, Género: FEMALE]"), chat("/hunter list"))
    }

    @Test
    fun `the watchlist survives a restart and a missing or broken file changes nothing`() {
        act("/hunter add eevee")
        WatchlistManager.getTarget("eevee")!!.apply { shinyOnly = true; gender = GenderFilter.MALE }
        // The filters were set directly, so save is called to write them before the list is
        // cleared.
        ConfigManager.save()
        WatchlistManager.clear()
        CobbleHunter().onInitialize()
        assertEquals(mapOf("eevee" to HunterTarget("eevee", true, GenderFilter.MALE)), WatchlistManager.getAllTargets())

        // Unparsable and empty files, and then no file at all, must leave the loaded targets as
        // they were rather than emptying them.
        for (broken in listOf("{ not json", "")) {
            configFile.writeText(broken)
            CobbleHunter().onInitialize()
            assertEquals(setOf("eevee"), WatchlistManager.getAllTargets().keys)
        }
        configFile.delete()
        CobbleHunter().onInitialize()
        assertEquals(setOf("eevee"), WatchlistManager.getAllTargets().keys)
    }

    @Test
    fun `watchlist names are lowercased and trimmed`() {
        WatchlistManager.toggleTarget(" Eevee ")
        assertTrue(WatchlistManager.isWatching("eevee"))
        assertNotNull(WatchlistManager.getTarget("EEVEE "))
        WatchlistManager.toggleTarget("eevee")
        assertFalse(WatchlistManager.isWatching(" Eevee"))
    }

    @Test
    fun `a watched wild Pokemon that loads is announced with a sound and glows`() {
        act("/hunter add pikachu")
        assertEquals(
            listOf("[chat] ¡Radar: Pikachu en [10, 64, -3]!", "[sound] field_14627 volume 1.0 pitch 1.0", "[glow] Pikachu"),
            act("spawn pikachu 10 64 -3")
        )
        assertTrue(client.field_1687!!.entities.last().glowing)
    }

    @Test
    fun `the radar skips owned, unwatched, inactive, filtered and recently announced Pokemon`() {
        act("/hunter add pikachu")
        val target = WatchlistManager.getTarget("pikachu")!!
        // owned gives the Pokémon a player as original trainer, and eevee is not watched, so
        // neither spawn may be announced.
        assertEquals(emptyList<String>(), chat("spawn pikachu 0 0 0 owned", "spawn eevee 0 0 0"))
        target.isActive = false
        assertEquals(emptyList<String>(), chat("spawn pikachu 0 0 0"))
        target.isActive = true

        target.shinyOnly = true
        assertEquals(emptyList<String>(), chat("spawn pikachu 0 0 0"))
        assertEquals(listOf("[chat] ¡Radar: [SHINY] Pikachu en [1, 2, 3]!"), chat("spawn pikachu 1 2 3 shiny"))
        target.shinyOnly = false

        target.gender = GenderFilter.MALE
        // A gender filter lets through only that gender; a spawn line without a gender word makes
        // the Pokémon genderless.
        assertEquals(emptyList<String>(), chat("spawn pikachu 0 0 0 female"))
        assertEquals(1, chat("spawn pikachu 0 0 0 male").size)
        target.gender = GenderFilter.FEMALE
        assertEquals(emptyList<String>(), chat("spawn pikachu 0 0 0 male"))
        assertEquals(1, chat("spawn pikachu 0 0 0 female").size)

        // The same entity loading again within 10 s stays silent.
        val world = client.field_1687!!
        val shown = client.shown.size
        // The load listeners are called directly, without the host, so no entity is added and the
        // Pokémon announced just above meets the listener a second time.
        ClientEntityEvents.ENTITY_LOAD.listeners.forEach { it(world.entities.last(), world) }
        assertEquals(shown, client.shown.size)
    }
}
