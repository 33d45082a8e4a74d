// Stand-in for Fabric API's client tick and entity load events; the host fires them.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.Entity
import net.minecraft.class_310
import net.minecraft.class_638

object ClientTickEvents {
    @JvmField
    val END_CLIENT_TICK = Event<(class_310) -> Unit>()
}

object ClientEntityEvents {
    @JvmField
    val ENTITY_LOAD = Event<(Entity, class_638) -> Unit>()
}
