// Stand-in for Minecraft's screen and widgets: a screen keeps its widgets, hands clicks to the
// visible one under the pointer (which takes the focus), and keys and characters to the focused one.
package net.minecraft

object TextRenderer

abstract class Widget(val x: Int, val y: Int, val width: Int, val height: Int) {
    @JvmField
    var field_22764 = true
    var focused = false

    fun method_25370() = focused

    fun contains(mouseX: Double, mouseY: Double) = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height

    open fun onClick() {}

    open fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) = false

    open fun charTyped(chr: Char) = false

    abstract fun render(context: class_332)
}

class class_342(private val renderer: TextRenderer, x: Int, y: Int, width: Int, height: Int, message: class_2561) :
    Widget(x, y, width, height) {
    private var text = ""
    private var listener: (String) -> Unit = {}

    fun method_1863(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun method_1882() = text

    private fun change(newText: String) {
        text = newText
        listener(text)
    }

    /**
     * Typing always appends and the text has no length limit, while Minecraft's text field keeps a
     * cursor and stops at 32 characters by default.
     */
    override fun charTyped(chr: Char) = true.also { change(text + chr) }

    /** Backspace (259) deletes one character. */
    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        if (keyCode != 259) return false
        if (text.isNotEmpty()) change(text.dropLast(1))
        return true
    }

    override fun render(context: class_332) {
        context.method_49601(x, y, width, height, if (focused) 0xFFFFFFFF.toInt() else 0xFFA0A0A0.toInt())
        context.method_51433(renderer, text, x + 4, y + 4, 0xE0E0E0, true)
    }
}

class class_4185 private constructor(
    private var message: class_2561, private val onPress: (class_4185) -> Unit, x: Int, y: Int, width: Int, height: Int
) : Widget(x, y, width, height) {
    fun method_25355(message: class_2561) {
        this.message = message
    }

    override fun onClick() = onPress(this)

    override fun render(context: class_332) {
        context.method_25294(x, y, x + width, y + height, 0xFF404040.toInt())
        context.method_27534(TextRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF)
    }

    class Builder(private val message: class_2561, private val onPress: (class_4185) -> Unit) {
        private var x = 0
        private var y = 0
        private var width = 150
        private var height = 20

        fun method_46433(x: Int, y: Int) = apply { this.x = x; this.y = y }

        fun method_46437(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun method_46431() = class_4185(message, onPress, x, y, width, height)
    }

    companion object {
        @JvmStatic
        fun method_46430(message: class_2561, onPress: (class_4185) -> Unit) = Builder(message, onPress)
    }
}

open class class_437(@JvmField val field_22785: class_2561) {
    @JvmField
    var field_22789 = 0
    @JvmField
    var field_22790 = 0
    @JvmField
    var field_22793 = TextRenderer
    @JvmField
    var field_22787: class_310? = null
    private val widgets = mutableListOf<Widget>()

    fun init(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22789 = width
        field_22790 = height
        widgets.clear()
        method_25426()
    }

    open fun method_25426() {}

    fun <T : Widget> method_37063(widget: T) = widget.also { widgets += it }

    open fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        widgets.filter { it.field_22764 }.forEach { it.render(context) }
    }

    open fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val hit = widgets.firstOrNull { it.field_22764 && it.contains(mouseX, mouseY) }
        widgets.forEach { it.focused = it === hit }
        hit?.onClick()
        return hit != null
    }

    /**
     * Drag, release and scroll reach no widget here and report unhandled, while Minecraft's
     * screens pass them on to their child elements.
     */
    open fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double) = false

    open fun method_25406(mouseX: Double, mouseY: Double, button: Int) = false

    open fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double) = false

    open fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {}

    open fun method_25421() = true

    /**
     * Escape (256) gets no handling of its own here, while Minecraft's base screen closes itself
     * on it.
     */
    open fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) =
        widgets.firstOrNull { it.focused }?.method_25404(keyCode, scanCode, modifiers) ?: false

    fun charTyped(chr: Char) = widgets.firstOrNull { it.focused }?.charTyped(chr) ?: false

    fun method_25419() {
        field_22787?.method_1507(null)
    }

    open fun method_25432() {}
}
