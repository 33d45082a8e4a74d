// Stand-in for Fabric Loader's FabricLoader: the config folder inside the game folder, which is
// the system property fabric.gameDir, else ./run. The folder is made if missing.
package net.fabricmc.loader.api

import java.nio.file.Files
import java.nio.file.Path

class FabricLoader private constructor() {
    val configDir: Path
        get() = Files.createDirectories(Path.of(System.getProperty("fabric.gameDir", "run"), "config"))

    companion object {
        private val instance = FabricLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
