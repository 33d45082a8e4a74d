/*
 * Drives the radar screen with host lines: each test resets the game, presses key 72 to open the
 * screen, then clicks, types, scrolls and drags at fixed coordinates and reads the drawn frame
 * back as text. Assertions cover the 15-slot species grid, search, sort, show-selected, slot
 * clicks that toggle watching and save, the shiny and gender filter buttons, clear-all, scrolling,
 * keyboard focus and closing.
 */
package dev.belsavia

import dev.belsavia.Game.CLEAR
import dev.belsavia.Game.GENDER
import dev.belsavia.Game.SEARCH
import dev.belsavia.Game.SHINY
import dev.belsavia.Game.SHOW
import dev.belsavia.Game.SORT
import dev.belsavia.Game.act
import dev.belsavia.Game.chat
import dev.belsavia.Game.clickSlot
import dev.belsavia.Game.configFile
import dev.belsavia.Game.frame
import dev.belsavia.Game.grid
import dev.belsavia.Game.texts
import dev.belsavia.manager.GenderFilter
import dev.belsavia.manager.WatchlistManager
import example.client
import net.minecraft.class_2561
import net.minecraft.class_437
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** The radar screen, opened with its key and driven as the host does. */
class ScreenTest {
    @BeforeEach
    fun open() {
        Game.reset()
        act("key 72")
    }

    @Test
    fun `key H opens the screen only when no other screen is open`() {
        assertTrue(client.field_1755 is dev.belsavia.gui.HunterScreen)
        val other = class_437(class_2561.method_43470("Other"))
        client.method_1507(other)
        // The binding is pressed directly because the host hands keys to the open screen instead;
        // the tick after render lets the mod see the press, and the other screen must stay.
        KeyInputHandler.openGuiKey.press()
        act("render")
        assertSame(other, client.field_1755)
    }

    @Test
    fun `the grid shows 15 species in dex order with numbers, short names and watched highlight`() {
        act("/hunter add bulbasaur")
        val frame = frame()
        assertEquals(listOf("Bulbasaur", "Ivysaur", "Venusaur", "Charmander", "Charmeleon"), grid().take(5))
        assertEquals(15, grid().size)
        // Slot 0's number is zero-padded to four digits; the watched bulbasaur's slot is filled,
        // while the next slot, 48 pixels right at x 109, is not.
        assertTrue("text \"0001\" at 64,74 #999999" in frame)
        // Charmander is expected to be cut to "Charmand." to fit its slot.
        assertTrue("Charmand." in texts())
        assertTrue("fill 61,70 to 102,113 #B43CB43C" in frame)
        assertFalse("fill 109,70 to 150,113 #B43CB43C" in frame)
    }

    @Test
    fun `search matches names and dex numbers with or without leading zeros`() {
        act(SEARCH, "type PIKA")
        assertEquals(listOf("Pikachu"), grid())
        for (number in listOf("025", "131")) {
            // Four backspaces empty "PIKA" and then "025"; the fourth on a three-digit text finds
            // nothing left to delete.
            act("key 259", "key 259", "key 259", "key 259", "type $number")
            assertEquals(1, grid().size, number)
        }
        act("key 259", "key 259", "key 259", "type 002")
        // With three digits the text also matches inside longer numbers, so Ivysaur is followed by
        // two more species.
        assertEquals(listOf("Ivysaur", "Raticate", "Spearow"), grid().take(3))
    }

    @Test
    fun `the sort button cycles dex and name orders`() {
        val expected = listOf("Nº 9-1" to "Eevee", "A-Z" to "Arbok", "Z-A" to "Wigglytuff", "Nº 1-9" to "Bulbasaur")
        for ((label, first) in expected) {
            act(SORT)
            assertTrue(label in texts(), label)
            assertEquals(first, grid().first(), label)
        }
    }

    @Test
    fun `show selected lists the watched species alone`() {
        act("/hunter add eevee", "/hunter add pikachu", SHOW)
        assertEquals(listOf("Pikachu", "Eevee"), grid())
        assertTrue("Show: SELECTED" in texts())
        act(SHOW)
        assertEquals(15, grid().size)
    }

    @Test
    fun `a click on a slot selects the species and toggles its watch state`() {
        clickSlot(1)
        assertTrue(WatchlistManager.isWatching("ivysaur"))
        assertTrue("\"ivysaur\"" in configFile.readText())
        val frame = frame()
        assertTrue("text \"IVYSAUR\" centered at 370,40 #55FFFF" in frame)
        assertTrue("entity Ivysaur box 320,60 to 415,110" in frame)
        clickSlot(1)
        assertFalse(WatchlistManager.isWatching("ivysaur"))
    }

    @Test
    fun `shiny and gender buttons set the filters of a watched selection and hide otherwise`() {
        clickSlot(0)
        assertTrue(listOf("Shiny: NO", "Gender: ANY").all { it in texts() })
        act(SHINY)
        assertTrue("\"shinyOnly\": true" in configFile.readText())
        act(GENDER)
        assertTrue("\"gender\": \"MALE\"" in configFile.readText())
        assertTrue(listOf("Shiny: YES", "Gender: MALE").all { it in texts() })
        val target = WatchlistManager.getTarget("bulbasaur")!!
        // Gender cycles ANY, MALE, FEMALE and back to ANY.
        act(GENDER, GENDER)
        assertEquals(GenderFilter.ANY, target.gender)

        // Clicking the selected slot again stops watching it, which hides both filter buttons; a
        // click where the shiny button was then changes nothing.
        clickSlot(0)
        assertTrue(texts().none { it.startsWith("Shiny") || it.startsWith("Gender") })
        act(SHINY)
        assertFalse(WatchlistManager.isWatching("bulbasaur"))
    }

    @Test
    fun `clear all empties and saves the watchlist and drops the selection`() {
        act("/hunter add eevee")
        clickSlot(0)
        act(CLEAR)
        assertTrue(WatchlistManager.getAllTargets().isEmpty())
        assertEquals("{}", configFile.readText())
        assertTrue("BULBASAUR" !in texts())
    }

    @Test
    fun `the wheel moves one row within bounds and the scrollbar drags through the list`() {
        // Scrolling up at the top stays put; each step down moves one row of five.
        act("scroll 1")
        assertEquals("Bulbasaur", grid().first())
        act("scroll -1")
        assertEquals("Charizard", grid().first())
        repeat(9) { act("scroll -1") }
        assertEquals(listOf("Spearow", "Eevee"), grid().let { listOf(it.first(), it.last()) })
        // Dragging the scrollbar to the top returns to the first row; dragging it 80 pixels down
        // shows Metapod first.
        act("drag 300 200 300 60")
        assertEquals("Bulbasaur", grid().first())
        act("drag 300 70 300 150")
        assertEquals("Metapod", grid().first())
    }

    @Test
    fun `keys reach the search box while it has focus`() {
        // "pik" minus one letter leaves "pi"; with the search box focused, key 69 is expected to
        // leave the screen open.
        act(SEARCH, "type pik", "key 259", "key 69")
        assertEquals(listOf("Caterpie", "Pidgey", "Pidgeotto", "Pidgeot", "Pikachu"), grid())
        assertTrue(client.field_1755 != null)
        act("key 256")
        assertNull(client.field_1755)
    }

    @Test
    fun `escape or the inventory key close the screen and the radar checks the world again`() {
        act("spawn pikachu 4 5 6")
        act(SEARCH, "type pikachu")
        clickSlot(0)
        // Pikachu loaded while unwatched; clicking its slot watches it, and closing with escape
        // makes the radar announce it.
        assertEquals(listOf("[chat] ¡Radar: Pikachu en [4, 5, 6]!"), chat("key 256"))
        // The click at 5,5 is expected to hit no widget, taking the focus off the search box, so
        // key 69 closes the screen.
        act("key 72", "click 5 5", "key 69")
        assertNull(client.field_1755)
    }
}
