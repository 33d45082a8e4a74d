// Stand-in for Minecraft's entities, client world, player, block positions, identifiers and sounds.
// The player prints its chat lines and sounds through the client.
package net.minecraft

import java.util.UUID

data class class_2338(val x: Int, val y: Int, val z: Int) {
    fun method_10263() = x

    fun method_10264() = y

    fun method_10260() = z
}

class class_2960(private val namespace: String, private val path: String) {
    fun method_12832() = path

    override fun toString() = "$namespace:$path"
}

object class_3417 {
    const val field_14627 = "field_14627"
}

open class Entity {
    private val uuid = UUID.randomUUID()
    var position = class_2338(0, 0, 0)
    var glowing = false
    @JvmField
    var field_6012 = 0

    fun method_5667(): UUID = uuid

    fun method_24515() = position

    fun method_5834(glowing: Boolean) {
        this.glowing = glowing
        if (glowing) class_310.method_1551().show("[glow] $this")
    }

    /**
     * Fixed size here; Minecraft returns the entity's current width and height.
     */
    fun method_17681() = 1f

    fun method_17682() = 1f

    fun method_5977(value: Boolean) {}
}

class class_638 {
    val entities = mutableListOf<Entity>()

    fun method_18112(): Iterable<Entity> = entities
}

class class_746 {
    /**
     * Ignores overlay and always prints as chat; Minecraft shows overlay messages above the
     * hotbar.
     */
    fun method_7353(message: class_2561, overlay: Boolean) = class_310.method_1551().show("[chat] " + message.string)

    fun method_5783(sound: String, volume: Float, pitch: Float) =
        class_310.method_1551().show("[sound] $sound volume $volume pitch $pitch")
}
