/*
 * Shows a scrollable grid of every implemented species, where clicking a slot selects that species
 * and toggles it on the watchlist. A search box, a sort-mode button and a "show only watched"
 * toggle together rebuild filteredSpecies from allSpecies, and scrollOffset picks which three rows
 * of that list are drawn. For a watched selected species, side buttons edit its shiny and gender
 * filters, and each change is saved through ConfigManager. Render and click handling compute the
 * same window and slot geometry independently, so both must stay in step. On close, every loaded
 * PokemonEntity in the world is passed to RadarLogic.checkAndNotify.
 */
package dev.belsavia.gui

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Species

import dev.belsavia.logic.RadarLogic
import dev.belsavia.manager.ConfigManager
import dev.belsavia.manager.GenderFilter
import dev.belsavia.manager.WatchlistManager

import java.awt.Color
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_342
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_490
import org.lwjgl.glfw.GLFW

@Environment(EnvType.CLIENT)
class HunterScreen : class_437(class_2561.method_43470("CobbleHunter Radar")) {

    /**
     * The grid shows itemsPerRow × visibleRows = 15 slots at once. Each slot takes 48 px of space
     * but draws a 43 px box, which leaves a 5 px gap between slots.
     */
    private val windowWidth = 400
    private val windowHeight = 240
    private val itemsPerRow = 5
    private val slotSize = 48
    private val visibleRows = 3

    /**
     * This list is replaced by a freshly sorted copy on every applySort, so its order always
     * follows currentSortMode.
     */
    private var allSpecies = PokemonSpecies.implemented.toList()
    /**
     * Always derived from allSpecies by updateFilteredList; every index used by rendering and
     * clicks points into this list.
     */
    private var filteredSpecies = allSpecies
    private var selectedSpecies: Species? = null

    /**
     * Counted in rows, not items, and kept within 0..maxScroll, where maxScroll = total rows −
     * visibleRows.
     */
    private var scrollOffset = 0
    private var showOnlyWatched = false
    private var isDraggingScrollbar = false
    /**
     * The track spans the visible grid.
     */
    private val scrollbarTrackHeight = visibleRows * slotSize
    private var currentSortMode = SortMode.DEX_ASC

    private lateinit var searchBox: class_342

    /**
     * Keyed by the species resource path, so each species gets one entity that is reused every
     * frame. The cache is emptied in method_25432.
     */
    private val entityCache = ConcurrentHashMap<String, PokemonEntity>()
    private lateinit var sortButton: class_4185
    private lateinit var filterWatchedButton: class_4185
    private lateinit var clearAllButton: class_4185
    private lateinit var shinyButton: class_4185
    private lateinit var genderButton: class_4185

    /**
     * applySort runs before the widgets are built. searchBox must be assigned before
     * updateFilteredList reads its text, and shinyButton/genderButton before updateButtonLabels,
     * which is why those two calls come last.
     */
    override fun method_25426() {
        applySort()
        val x = (field_22789 - windowWidth) / 2
        val y = (field_22790 - windowHeight) / 2

        searchBox = class_342(this.field_22793, x + 20, y + 32, 160, 16, class_2561.method_43470("")).apply {
            method_1863 { updateFilteredList() }
        }
        method_37063(searchBox)

        sortButton = class_4185.method_46430(class_2561.method_43470(currentSortMode.label)) {
            // The modulo wraps the cycle, so the last sort mode steps back to the first.
            currentSortMode = SortMode.entries[(currentSortMode.ordinal + 1) % SortMode.entries.size]
            it.method_25355(class_2561.method_43470(currentSortMode.label))
            // Sorting must come before filtering because updateFilteredList reads allSpecies.
            applySort()
            updateFilteredList()
        }.method_46433(x + 185, y + 32).method_46437(70, 16).method_46431()
        method_37063(sortButton)

        filterWatchedButton = class_4185.method_46430(class_2561.method_43470("Show: ALL")) {
            showOnlyWatched = !showOnlyWatched
            it.method_25355(if (showOnlyWatched) class_2561.method_43470("Show: SELECTED") else class_2561.method_43470("Show: ALL"))
            updateFilteredList()
        }.method_46433(x + 20, y + windowHeight - 25).method_46437(115, 20).method_46431()

        // Empties the whole watchlist and drops the selection. updateButtonLabels then hides the
        // shiny and gender buttons because no target remains.
        clearAllButton = class_4185.method_46430(class_2561.method_43470("Clear All").method_27692(class_124.field_1061)) {
            WatchlistManager.clear()
            ConfigManager.save()
            selectedSpecies = null
            updateFilteredList()
            updateButtonLabels()
        }.method_46433(x + 140, y + windowHeight - 25).method_46437(115, 20).method_46431()

        method_37063(filterWatchedButton)
        method_37063(clearAllButton)

        shinyButton = class_4185.method_46430(class_2561.method_43470("Shiny: NO")) {
            toggleShiny()
        }.method_46433(x + 275, y + 105).method_46437(110, 20).method_46431()
        genderButton = class_4185.method_46430(class_2561.method_43470("Gender: ANY")) {
            toggleGender()
        }.method_46433(x + 275, y + 130).method_46437(110, 20).method_46431()

        method_37063(shinyButton)
        method_37063(genderButton)

        updateButtonLabels()
        updateFilteredList()
    }

    /**
     * Each branch returns a new sorted list of the whole species set, not just the filtered view.
     */
    private fun applySort() {
        allSpecies = when (currentSortMode) {
            SortMode.NAME_ASC -> allSpecies.sortedBy { it.name.lowercase() }
            SortMode.NAME_DESC -> allSpecies.sortedByDescending { it.name.lowercase() }
            SortMode.DEX_ASC -> allSpecies.sortedBy { it.nationalPokedexNumber }
            SortMode.DEX_DESC -> allSpecies.sortedByDescending { it.nationalPokedexNumber }
        }
    }

    /**
     * Does nothing unless a species is selected and WatchlistManager returns a target for it, so
     * only watched species can be toggled.
     */
    private fun toggleShiny() {
        selectedSpecies?.let {
            val techName = it.resourceIdentifier.method_12832()
            WatchlistManager.getTarget(techName)?.let { t ->
                t.shinyOnly = !t.shinyOnly
                ConfigManager.save()
                updateButtonLabels()
            }
        }
    }

    private fun toggleGender() {
        selectedSpecies?.let {
            val techName = it.resourceIdentifier.method_12832()
            WatchlistManager.getTarget(techName)?.let { t ->
                t.gender = GenderFilter.entries[(t.gender.ordinal + 1) % GenderFilter.entries.size]
                ConfigManager.save()
                updateButtonLabels()
            }
        }
    }

    /**
     * The shiny and gender buttons are visible only when the selected species has a watchlist
     * target; otherwise both are hidden and their labels are left unchanged.
     */
    private fun updateButtonLabels() {
        val techName = selectedSpecies?.resourceIdentifier?.method_12832() ?: ""
        val target = WatchlistManager.getTarget(techName)

        if (target == null) {
            shinyButton.field_22764 = false
            genderButton.field_22764 = false
        } else {
            shinyButton.field_22764 = true
            genderButton.field_22764 = true
            shinyButton.method_25355(if (target.shinyOnly) class_2561.method_43470("Shiny: YES").method_27692(class_124.field_1065) else class_2561.method_43470("Shiny: NO"))
            genderButton.method_25355(class_2561.method_43470("Gender: " + when(target.gender) {
                GenderFilter.ANY -> "ANY"; GenderFilter.MALE -> "MALE"; GenderFilter.FEMALE -> "FEMALE"
            }))
        }
    }

    /**
     * A species passes if its name contains the query (ignoring case), or its dex number contains
     * it in either padded or raw form. In watched-only mode it must also be watched. For example,
     * dex 25 becomes "0025", so "002" matches through the padded form and "25" matches both forms.
     * A blank query matches every name. The offset resets to 0 so it can never point past the
     * shorter list.
     */
    private fun updateFilteredList() {
        val query = searchBox.method_1882().lowercase().trim()

        filteredSpecies = allSpecies.filter { species ->
            val dexNumber = species.nationalPokedexNumber
            val formattedDex = dexNumber.toString().padStart(4, '0')
            val nameMatches = species.name.contains(query, ignoreCase = true)
            val numberMatches = formattedDex.contains(query) || dexNumber.toString().contains(query)
            val watchMatches = if (showOnlyWatched) {
                WatchlistManager.isWatching(species.resourceIdentifier.method_12832())
            } else true

            (nameMatches || numberMatches) && watchMatches
        }
        scrollOffset = 0
    }

    /**
     * One rectangle is inset by 1 px horizontally and the other by 1 px vertically, so together
     * they fill everything except the four corner pixels.
     */
    private fun drawRoundedRect(graphics: class_332, x: Int, y: Int, w: Int, h: Int, color: Int) {
        graphics.method_25294(x + 1, y, x + w - 1, y + h, color)
        graphics.method_25294(x, y + 1, x + w, y + h - 1, color)
    }

    /**
     * Draws, in order: the dim overlay, the panel and its outline, the divider at x+265, the
     * title, the scrollbar, the grid slots and the selected-species preview. super runs last so
     * the widgets draw on top.
     */
    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        guiGraphics.method_25294(0, 0, field_22789, field_22790, 0xAB000000.toInt())
        val x = (field_22789 - windowWidth) / 2
        val y = (field_22790 - windowHeight) / 2

        drawRoundedRect(guiGraphics, x, y, windowWidth, windowHeight, Color(30, 35, 45, 255).rgb)
        guiGraphics.method_49601(x, y, windowWidth, windowHeight, 0xFFD4AF37.toInt())

        guiGraphics.method_25294(x + 265, y + 15, x + 266, y + windowHeight - 15, Color(255, 255, 255, 40).rgb)

        guiGraphics.method_27534(field_22793, field_22785.method_27661().method_27695(class_124.field_1065, class_124.field_1067), x + 130, y + 12, 0xFFFFFF)

        val gridX = x + 20
        val gridY = y + 55
        // For example, 23 species gives ceil(23/5) = 5 rows and maxScroll = 5 − 3 = 2. With 15 or
        // fewer species, maxScroll is 0 and no scrollbar is drawn.
        val totalRows = ceil(filteredSpecies.size.toDouble() / itemsPerRow).toInt()
        val maxScroll = (totalRows - visibleRows).coerceAtLeast(0)

        if (maxScroll > 0) {
            val trackX = x + 258
            guiGraphics.method_25294(trackX, gridY, trackX + 4, gridY + scrollbarTrackHeight, 0x44000000)
            // The thumb is sized to the fraction of rows visible: 144 × 3/5 = 86.4, truncated to
            // 86, with a 12 px minimum.
            val thumbHeight = (scrollbarTrackHeight * (visibleRows.toDouble() / totalRows)).coerceAtLeast(12.0).toInt()
            val scrollPercentage = scrollOffset.toDouble() / maxScroll
            val trackMovableArea = scrollbarTrackHeight - thumbHeight
            // Continuing the example, offset 1 of 2 gives 0.5 × (144 − 86) = 29 px below the top
            // of the track.
            val thumbY = gridY + (scrollPercentage * trackMovableArea)
            guiGraphics.method_25294(trackX, thumbY.toInt(), trackX + 4, thumbY.toInt() + thumbHeight, 0xFFD4AF37.toInt())
        }

        // Slot i maps to row (i − start)/5 and column (i − start)%5; the end index is clamped so
        // the last page can be partly filled.
        val startIndex = scrollOffset * itemsPerRow
        val endIndex = (startIndex + (itemsPerRow * visibleRows)).coerceAtMost(filteredSpecies.size)

        for (i in startIndex until endIndex) {
            val row = (i - startIndex) / itemsPerRow
            val col = (i - startIndex) % itemsPerRow
            val species = filteredSpecies[i]

            val slotX = gridX + col * slotSize
            val slotY = gridY + row * slotSize
            val techName = species.resourceIdentifier.method_12832()
            val scale = 0.65f
            val scaleNumber = 0.5f

            val isWatched = WatchlistManager.isWatching(techName)
            val isSelected = selectedSpecies?.resourceIdentifier?.method_12832() == techName
            // The hover area is the 43 px drawn box, with both edges included.
            val isHovered = mouseX in slotX..(slotX + slotSize - 5) && mouseY in slotY..(slotY + slotSize - 5)

            // A watched slot keeps its green fill even while hovered, because that case is checked
            // first.
            val slotBG = when {
                isWatched -> Color(60, 180, 60, 180).rgb
                isHovered -> Color(255, 255, 255, 60).rgb
                else -> Color(255, 255, 255, 30).rgb
            }

            drawRoundedRect(guiGraphics, slotX, slotY, slotSize - 5, slotSize - 5, slotBG)

            if (isSelected) guiGraphics.method_49601(slotX - 1, slotY - 1, slotSize - 3, slotSize - 3, 0xFFFFFFFF.toInt())

            // The transform is pushed and popped so the half-size scale applies only to the dex
            // number drawn at the slot's top-left corner.
            guiGraphics.method_51448().method_22903()
            val numberStr = species.nationalPokedexNumber.toString().padStart(4, '0')

            guiGraphics.method_51448().method_22904((slotX + 4).toDouble(), (slotY + 4).toDouble(), 0.0)
            guiGraphics.method_51448().method_22905(scaleNumber, scaleNumber, 1f)
            guiGraphics.method_51433(field_22793, numberStr, 0, 0, 0x999999, false)
            guiGraphics.method_51448().method_22909()

            val entity = getOrCreateEntity(species)
            if (entity != null) {
                // Fits the model to about 16.3 px (48 × 0.34) divided by its larger dimension,
                // with a 0.1 floor against tiny sizes. For example, a height of 2 gives a scale of
                // 8 after truncation.
                val scaleSize = (slotSize * 0.34f) / entity.method_17681().coerceAtLeast(entity.method_17682()).coerceAtLeast(0.1f)
                // A hovered model follows the cursor; otherwise it looks toward a fixed point to
                // the left of the slot.
                val mouseTargetX = if (isHovered) mouseX.toFloat() else (slotX + 22f) - 40f
                val mouseTargetY = if (isHovered) mouseY.toFloat() else (slotY + 20f)
                class_490.method_2486(
                    guiGraphics, slotX, slotY, slotX + slotSize - 5, slotY + slotSize - 5,
                    scaleSize.toInt(), 0.0625f, mouseTargetX, mouseTargetY, entity
                )
            }

            val displayName = species.name.replaceFirstChar { it.uppercase() }
            // Names longer than 9 characters are cut to 8 and followed by a dot, so a 10-letter
            // name shows as 9 characters.
            val displayText = if (displayName.length > 9) displayName.substring(0, 8) + "." else displayName

            guiGraphics.method_51448().method_22903()
            val centerX = slotX + 22f
            guiGraphics.method_51448().method_22905(scale, scale, 1f)
            // Coordinates are divided by scale because the matrix multiplies them back, so the
            // text lands centred at slotX+22, slotY+36 in screen space.
            guiGraphics.method_25300(field_22793, displayText, (centerX / scale).toInt(), ((slotY + 36f) / scale).toInt(), 0xCCCCCC)
            guiGraphics.method_51448().method_22909()
        }

        selectedSpecies?.let { spec ->
            val entity = getOrCreateEntity(spec)
            entity?.let { e ->
                e.field_6012 += 1
                val scaleSize = (35f / e.method_17681().coerceAtLeast(e.method_17682())).toInt()
                class_490.method_2486(guiGraphics, x + 280, y + 45, x + 375, y + 95, scaleSize, 0.0625f, mouseX.toFloat() - 50f, mouseY.toFloat(), e)
            }
            // Drawn even when no entity could be created, so the name still appears without a
            // world.
            guiGraphics.method_25300(field_22793, spec.name.uppercase(), x + 330, y + 25, 0x55FFFF)
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
    }

    /**
     * Widgets get the click first. The thumb area comes next, then the grid, whose slot geometry
     * repeats the render loop. A click both selects the species and flips its watched state, so
     * clicking a watched species unwatches it and hides its filter buttons.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (super.method_25402(mouseX, mouseY, button)) return true

        val x = (field_22789 - windowWidth) / 2
        val y = (field_22790 - windowHeight) / 2
        val trackX = x + 258
        val gridY = y + 55

        if (mouseX >= trackX && mouseX <= trackX + 4 && mouseY >= gridY && mouseY <= gridY + scrollbarTrackHeight) {
            isDraggingScrollbar = true
            updateScrollFromMouse(mouseY)
            return true
        }

        val gridX = x + 20
        val startIndex = scrollOffset * itemsPerRow
        val endIndex = (startIndex + (itemsPerRow * visibleRows)).coerceAtMost(filteredSpecies.size)

        for (i in startIndex until endIndex) {
            val row = (i - startIndex) / itemsPerRow
            val col = (i - startIndex) % itemsPerRow
            val slotX = gridX + col * slotSize
            val slotY = gridY + row * slotSize

            if (mouseX.toInt() in slotX..(slotX + slotSize - 5) && mouseY.toInt() in slotY..(slotY + slotSize - 5)) {
                val species = filteredSpecies[i]
                selectedSpecies = species // Selezione visiva
                val techName = species.resourceIdentifier.method_12832()
                WatchlistManager.toggleTarget(techName)
                ConfigManager.save()
                // In watched-only mode the list is rebuilt so an unwatched species disappears
                // immediately; this also resets the scroll to the top.
                if (showOnlyWatched) updateFilteredList()
                updateButtonLabels()
                return true
            }
        }
        return false
    }

    /**
     * Drag moves the list only after a press that started on the scrollbar track.
     */
    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean {
        if (isDraggingScrollbar) {
            updateScrollFromMouse(mouseY)
            return true
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Cleared on any button release, which ends a scrollbar drag.
        isDraggingScrollbar = false
        return super.method_25406(mouseX, mouseY, button)
    }

    /**
     * Maps the cursor's position along the track to a row offset, clamped at both ends. For
     * example, with maxScroll 2, a cursor 72 px down gives 72/144 = 0.5, so the offset is 1; the
     * bottom edge gives exactly 2.
     */
    private fun updateScrollFromMouse(mouseY: Double) {
        val y = (field_22790 - windowHeight) / 2
        val gridY = y + 55
        val totalRows = ceil(filteredSpecies.size.toDouble() / itemsPerRow).toInt()
        val maxScroll = (totalRows - visibleRows).coerceAtLeast(0)
        if (maxScroll > 0) {
            val relativeY = (mouseY - gridY).coerceIn(0.0, scrollbarTrackHeight.toDouble())
            val percentage = relativeY / scrollbarTrackHeight
            scrollOffset = (percentage * maxScroll).toInt()
            scrollOffset = scrollOffset.coerceIn(0, maxScroll)
        } else scrollOffset = 0
    }

    /**
     * Returns null while the client has no world, so callers skip drawing models. Otherwise the
     * entity is built on first request for a species and then reused.
     */
    private fun getOrCreateEntity(species: Species): PokemonEntity? {
        val world = field_22787?.field_1687 ?: return null
        val key = species.resourceIdentifier.method_12832()
        return entityCache.getOrPut(key) {
            PokemonEntity(world, species.create()).apply { method_5977(true) }
        }
    }

    // The background is already drawn in method_25394
    override fun method_25420(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
    }

    /**
     * Each wheel event moves exactly one row, with negative amounts scrolling down. It returns
     * true even at either end of the list.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val totalRows = ceil(filteredSpecies.size.toDouble() / itemsPerRow).toInt()
        val maxScroll = (totalRows - visibleRows).coerceAtLeast(0)
        if (verticalAmount < 0 && scrollOffset < maxScroll) scrollOffset++
        else if (verticalAmount > 0 && scrollOffset > 0) scrollOffset--
        return true
    }
    override fun method_25421() = false

    /**
     * Escape always closes the screen. While the search box has focus, keys go to it first, and a
     * key matching the field_1822 binding is consumed without closing, so typing that key into the
     * search does not shut the screen. Unfocused, the same binding closes the screen.
     */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419()
            return true
        }
        if (searchBox.method_25370()) {
            if (searchBox.method_25404(keyCode, scanCode, modifiers)) return true
            if (field_22787?.field_1690?.field_1822?.method_1417(keyCode, scanCode) == true) return true
        }
        if (field_22787?.field_1690?.field_1822?.method_1417(keyCode, scanCode) == true) {
            method_25419()
            return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }
    /**
     * After the cache is emptied, every PokemonEntity currently loaded is run through
     * RadarLogic.checkAndNotify, so watchlist changes made here apply to entities already present.
     * Nothing is checked when the client has no world.
     */
    override fun method_25432() {
        super.method_25432()
        entityCache.clear()

        val client = class_310.method_1551()
        val world = client.field_1687 ?: return

        world.method_18112().forEach { entity ->
            if (entity is PokemonEntity) {
                RadarLogic.checkAndNotify(entity)
            }
        }
    }
}
