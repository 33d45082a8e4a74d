// Stand-in for Fabric Loader's entrypoint API: the initializer interfaces and the side annotation.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}

enum class EnvType { CLIENT, SERVER }

annotation class Environment(val value: EnvType)
