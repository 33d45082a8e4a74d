/*
 * Four sort orders by dex number or name, each with a short display label.
 */
package dev.belsavia.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class SortMode(val label: String) {
    DEX_ASC("Nº 1-9"),
    DEX_DESC("Nº 9-1"),
    NAME_ASC("A-Z"),
    NAME_DESC("Z-A");
}
