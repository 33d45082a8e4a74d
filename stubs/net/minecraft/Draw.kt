// Stand-in for Minecraft's drawing: the draw context records what a frame draws, one line each,
// at on-screen positions after the matrix stack; entities are drawn as blank boxes.
package net.minecraft

/**
 * Only x and y translation and scale are tracked and z is ignored, while Minecraft's matrix stack
 * keeps full 4x4 matrices.
 */
class class_4587 {
    // Each entry: translate x, translate y, scale x, scale y.
    private val stack = ArrayDeque(listOf(floatArrayOf(0f, 0f, 1f, 1f)))

    fun method_22903() = stack.addLast(stack.last().copyOf())

    fun method_22909() = stack.removeLast()

    fun method_22904(x: Double, y: Double, z: Double) {
        val m = stack.last()
        m[0] += m[2] * x.toFloat()
        m[1] += m[3] * y.toFloat()
    }

    fun method_22905(x: Float, y: Float, z: Float) {
        val m = stack.last()
        m[2] *= x
        m[3] *= y
    }

    fun onScreen(x: Int, y: Int) = stack.last().let { "${(it[0] + it[2] * x).toInt()},${(it[1] + it[3] * y).toInt()}" }
}

class class_332 {
    private val matrices = class_4587()
    val drawn = mutableListOf<String>()

    // Texts give RGB alone, fills and borders ARGB.
    private fun color(color: Int) = (if (color ushr 24 == 0) "#%06X" else "#%08X").format(color)

    fun method_51448() = matrices

    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        drawn += "fill ${matrices.onScreen(x1, y1)} to ${matrices.onScreen(x2, y2)} ${color(color)}"
    }

    fun method_49601(x: Int, y: Int, width: Int, height: Int, color: Int) {
        drawn += "border ${matrices.onScreen(x, y)} to ${matrices.onScreen(x + width, y + height)} ${color(color)}"
    }

    fun method_51433(renderer: TextRenderer, text: String, x: Int, y: Int, color: Int, shadow: Boolean) {
        drawn += "text \"$text\" at ${matrices.onScreen(x, y)} ${color(color)}"
    }

    fun method_25300(renderer: TextRenderer, text: String, centerX: Int, y: Int, color: Int) {
        drawn += "text \"$text\" centered at ${matrices.onScreen(centerX, y)} ${color(color)}"
    }

    fun method_27534(renderer: TextRenderer, text: class_2561, centerX: Int, y: Int, color: Int) =
        method_25300(renderer, text.string, centerX, y, color)

    fun entityBox(entity: Entity, x1: Int, y1: Int, x2: Int, y2: Int) {
        drawn += "entity $entity box ${matrices.onScreen(x1, y1)} to ${matrices.onScreen(x2, y2)}"
    }
}

object class_490 {
    @JvmStatic
    fun method_2486(context: class_332, x1: Int, y1: Int, x2: Int, y2: Int, size: Int, scale: Float, mouseX: Float, mouseY: Float, entity: Entity) =
        context.entityBox(entity, x1, y1, x2, y2)
}
