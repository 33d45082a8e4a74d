/*
 * Saves the watchlist as pretty-printed JSON in the Fabric config directory and restores it on
 * request. save writes WatchlistManager's whole target map over the file, and load reads it back
 * and replaces the in-memory map. Both methods print any exception and then return.
 */
package dev.belsavia.manager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.fabricmc.loader.api.FabricLoader
import java.io.File

object ConfigManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val configFile: File = FabricLoader.getInstance().configDir.resolve("cobble-hunter.json").toFile()

    /**
     * Сохраняет текущий список целей WatchlistManager в JSON-файл.
     */
    fun save() {
        try {
            // getAllTargets returns the live map, so the JSON holds every change made up to this
            // call, with keys as object names.
            val json = gson.toJson(WatchlistManager.getAllTargets())
            configFile.writeText(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Загружает цели из JSON-файла и синхронизирует их с WatchlistManager.
     */
    fun load() {
        // A missing file is a no-op, and the targets already held stay as they are.
        if (!configFile.exists()) return
        try {
            val json = configFile.readText()
            // Указываем тип данных: Map<String, HunterTarget>
            val type = object : TypeToken<Map<String, HunterTarget>>() {}.type
            val loadedTargets: Map<String, HunterTarget> = gson.fromJson(json, type)
            // Runs only after parsing succeeds, so a parse error leaves the current map unchanged.
            WatchlistManager.setAllTargets(loadedTargets)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
