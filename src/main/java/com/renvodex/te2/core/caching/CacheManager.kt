/*
 * Keeps values of type T in an optional memory tier and an optional disk tier, both chosen by the
 * configuration. Reads try memory first, then disk, and accept an entry only while it is within
 * the caller's ttl. A valid disk hit is copied into memory. One mutex serializes retrieve,
 * storeAsync and clearCache. The companion separately saves and loads a String-to-Long map as JSON
 * in a file named cacheManager under cacheDir/folderName.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CacheManager<T>(
        context: Context,
        cacheConfiguration: CacheConfiguration,
        folderName: String,
        type: Type
) {

    companion object {
        const val TAG = "CacheManager"
        private const val FILE_NAME = "cacheManager"

        /**
         * Creates the folder if needed and overwrites the file. An IOException is only logged, so
         * callers get no signal of a failed save.
         */
        fun saveTtlMap(context: Context, folderName: String, ttlMap: Map<String, Long>) {
            try {
                val directory = File(context.cacheDir.toString() + File.separator + folderName)
                if (!directory.exists()) directory.mkdirs()
                val fileName = directory.path + File.separator + FILE_NAME
                val fos = FileOutputStream(fileName)
                val streamWriter = OutputStreamWriter(fos)
                val gson = GsonBuilder().create()
                streamWriter.use { gson.toJson(ttlMap, streamWriter) }
                streamWriter.close()
                fos.close()
            } catch (e: IOException) {
                Log.e(TAG, "error: saveTtlMap(), ", e)
            }
        }

        /**
         * Reads the file written by saveTtlMap. Any exception, such as a missing file or malformed
         * JSON, yields an empty HashMap instead.
         */
        fun loadTtlMap(context: Context, folderName: String): Map<String, Long> {
            try {
                val fis = FileInputStream(context.cacheDir.toString() + File.separator + folderName + File.separator + FILE_NAME)
                val isr = InputStreamReader(fis)
                val gson = Gson()
                val ttlMap: Map<String, Long> = isr.use { gson.fromJson(isr, object : TypeToken<Map<String, Long>>() {}.type) }
                fis.close()
                isr.close()
                return ttlMap
            } catch (e: Exception) {
                return hashMapOf()
            }
        }
    }

    /**
     * Null when disabled, so every access below goes through a null check or a safe call.
     */
    private val memoryCache = if (cacheConfiguration.isMemoryCacheEnabled) {
        MemoryCache<T>()
    } else null

    private val diskCache = if (cacheConfiguration.isFileCacheEnabled) {
        MoshiFileCache<T>(context, folderName, type)
    } else null

    /**
     * Held for each whole operation, so a retrieve cannot interleave with a store or clear of the
     * same id.
     */
    private val mutex = Mutex()

    suspend fun retrieve(id: String, ttl: Long): T? {
        mutex.withLock {
            // Both tiers disabled is a configuration error, reported only when a read is
            // attempted.
            if (memoryCache == null && diskCache == null) {
                throw IllegalStateException("No Cache exists")
            }
            if (memoryCache != null) {
                val memoryData = memoryCache.retrieve(id)
                if (isDataValid(memoryData, ttl)) {
                    return memoryData?.data
                }
            }
            if (diskCache != null) {
                val fileData = diskCache.retrieve(id)
                if (isDataValid(fileData, ttl)) {
                    val data = fileData!!.data
                    // A valid disk hit is copied into the memory cache
                    memoryCache?.storeAsync(id, data)
                    return data
                }
            }
            return null
        }
    }

    /**
     * A negative ttl never expires. Otherwise the entry is valid while timestamp + ttl is strictly
     * after now: with timestamp 1000 and ttl 500 it is valid at 1499 and expired at 1500, and a
     * ttl of 0 rejects any entry not stamped in the future.
     */
    private fun isDataValid(persistenceObject: PersistenceObject<T>?, ttl: Long) =
            (persistenceObject != null && persistenceObject.data != null
                && (ttl < 0 || persistenceObject.timestamp + ttl > System.currentTimeMillis()))

    /**
     * Writes to every enabled tier, memory before disk.
     */
    suspend fun storeAsync(id: String, o: T) =
        mutex.withLock {
            memoryCache?.storeAsync(id, o)
            diskCache?.storeAsync(id, o)
        }

    suspend fun clearCache(id: String) =
        mutex.withLock {
            memoryCache?.clearAsync(id)
            diskCache?.clearAsync(id)
        }
}
