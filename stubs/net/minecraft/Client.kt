// Stand-in for Minecraft's client, its options and key bindings. The client prints what a player
// would see and keeps it in `shown`.
package net.minecraft

class class_3675 {
    enum class class_307 { field_1668 }
}

class class_304(translationKey: String, type: class_3675.class_307, private val code: Int, category: String) {
    private var presses = 0

    fun press() {
        presses++
    }

    /** True once for each press. */
    fun method_1436() = (presses > 0).also { if (it) presses-- }

    fun method_1417(keyCode: Int, scanCode: Int) = keyCode == code
}

class Options {
    @JvmField
    val field_1822 = class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory")
}

class class_310 private constructor() {
    @JvmField
    var field_1755: class_437? = null
    @JvmField
    var field_1687: class_638? = null
    @JvmField
    var field_1724: class_746? = null
    @JvmField
    val field_1690 = Options()
    var windowWidth = 0
    var windowHeight = 0
    /**
     * Minecraft's client keeps no such record; the host and tests read from it what a player saw.
     */
    val shown = mutableListOf<String>()

    fun show(line: String) {
        println(line)
        shown += line
    }

    fun method_1507(screen: class_437?) {
        field_1755?.let {
            show("[screen] closed " + it.field_22785.string)
            it.method_25432()
        }
        field_1755 = screen
        screen?.let {
            it.init(this, windowWidth, windowHeight)
            show("[screen] opened " + it.field_22785.string)
        }
    }

    companion object {
        private val instance = class_310()

        @JvmStatic
        fun method_1551() = instance
    }
}
