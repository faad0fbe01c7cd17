/*
 * Persists values of one reflected Type as JSON files in a per-instance folder under the app's
 * cache directory, and records each file's write time in SharedPreferences under the same
 * sanitised file name. storeAsync serialises through the configured Moshi instance and then saves
 * the time; retrieve reads the file back and pairs the data with that time in a PersistenceObject;
 * clearAsync deletes the file. All three switch to the IO dispatcher and then take one Mutex, so
 * file operations on one instance run one at a time. Every id is turned into a file name before a
 * path is built.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import com.google.gson.JsonIOException
import com.renvodex.te2.core.model.AppLink
import com.renvodex.te2.core.model.Detail
import com.renvodex.te2.core.model.DetailJsonAdapter
import com.renvodex.te2.core.model.EmailLink
import com.renvodex.te2.core.model.HoursLink
import com.renvodex.te2.core.model.InfoLink
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.LocationLink
import com.renvodex.te2.core.model.PhoneLink
import com.renvodex.te2.core.model.WebLink
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelper
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelperFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Type
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import timber.log.Timber

class MoshiFileCache<T>(internal var context: Context,
                        private var folderName: String,
                        private val type: Type) : Cache<T> {

    /**
     * The preferences file name joins the package name and folderName, so each cache folder gets
     * its own set of write times.
     */
    private val sharedPrefsHelper: SharedPrefsHelper = SharedPrefsHelperFactory.getSharedPrefsHelper(context, context.packageName + folderName, Context.MODE_PRIVATE)

    private val coroutineDispatcher = Dispatchers.IO

    /**
     * Link values are chosen by their "type" JSON field using the listed labels, and an
     * unrecognised label decodes to a default WebLink; Date uses RFC 3339 and also accepts null.
     */
    val moshi: Moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(Detail::class.java, DetailJsonAdapter())
            .add(LocalDate::class.java, LocalDateJsonAdapter())
            .add(LocalDateTime::class.java, LocalDateTimeJsonAdapter())
            .add(PolymorphicJsonAdapterFactory.of(Link::class.java, "type")
                    .withSubtype(AppLink::class.java, "applink")
                    .withSubtype(EmailLink::class.java, "email")
                    .withSubtype(HoursLink::class.java, "hours")
                    .withSubtype(InfoLink::class.java, "info")
                    .withSubtype(LocationLink::class.java, "location")
                    .withSubtype(PhoneLink::class.java, "phone")
                    .withSubtype(WebLink::class.java, "web")
                    .withDefaultValue(WebLink()))
            .build()

    val mutex = Mutex()

    override suspend fun storeAsync(id: String, data: T) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val fileName = convertToFileName(id)
                // Every write is treated as an overwrite
                try {
                    val filePath = getFileCachePath(fileName)
                    val dirPath = getFileDirCachePath()
                    val dirFile = File(dirPath)
                    // The folder is created on the first write; later writes reuse it.
                    if (!dirFile.exists()) {
                        dirFile.mkdirs()
                    }

                    // Opening the sink fails with an IOException if the file cannot be created,
                    // which lands in the outer catch.
                    val fileOutputStream = File(filePath).sink()
                    val bufferedSink: BufferedSink = fileOutputStream.buffer()

                    // The write time is saved only after toJson returns without throwing;
                    // serialisation errors are logged here and not rethrown.
                    try {
                        moshi.adapter<T>(type).toJson(bufferedSink, data)
                        sharedPrefsHelper.saveLong(fileName, System.currentTimeMillis())
                    } catch (e: Exception) {
                        Timber.e(e)
                    } finally {
                        // Flushing and closing in finally push buffered bytes to the file and
                        // release it even after a failure; an IOException from these calls reaches
                        // the outer catch.
                        bufferedSink.flush()
                        bufferedSink.close()
                    }
                } catch (e: IOException) {
                    // Only the first 200 characters of the data are logged: a 500-character
                    // toString logs 200 characters, and a 50-character one logs all 50.
                    val dataSubstring = data.toString().substring(0,
                            if (data.toString().length <= 200) {
                                data.toString().length
                            } else {
                                200
                            }
                    )
                    Timber.e(e, "writing error id = $id with data = $dataSubstring")
                    e.printStackTrace()
                } catch (e: JsonIOException) {
                    val dataSubstring = data.toString().substring(0,
                            if (data.toString().length <= 200) {
                                data.toString().length
                            } else {
                                200
                            }
                    )
                    Timber.e(e, "writing error id = $id with data = $dataSubstring")
                    e.printStackTrace()
                }
            }
        }
    }

    override suspend fun retrieve(id: String): PersistenceObject<T>? {
        return withContext(coroutineDispatcher) {
            // Any failure, such as a missing file or malformed JSON, is printed and turned into a
            // null result instead of being thrown.
            mutex.withLock {
                val fileName = convertToFileName(id)
                var data: T? = null
                try {
                    val filePath = getFileCachePath(fileName)
                    val fileInputStream = FileInputStream(filePath)
                    val bufferedSource: BufferedSource = fileInputStream.source().buffer()
                    // use closes the source once parsing finishes, whether or not it succeeds.
                    data = bufferedSource.use { moshi.adapter<T>(type).fromJson(it) }
                    // A file with no recorded write time gets 0 as its time.
                    val savedAt: Long = sharedPrefsHelper.getLong(fileName, 0)
                    PersistenceObject(savedAt, data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    private fun getFileDirCachePath(): String {
        return context.cacheDir.toString() + File.separator + folderName + File.separator
    }

    private fun getFileCachePath(fileName: String): String {
        // The file path is cacheDir/folderName/name; with folderName "users", the id "a b/1.0"
        // becomes "<cacheDir>/users/a_b_1_0".
        return context.cacheDir.toString() + File.separator + folderName + File.separator + convertToFileName(fileName)
    }

    private fun convertToFileName(string: String): String {
        // Characters other than letters, digits, dots and hyphens become underscores, for example
        // "a b/1.0" becomes "a_b_1.0"; then ".0" and ".1" become "_0" and "_1", giving "a_b_1_0",
        // while a dot before any other character, as in "v.2", is kept.
        return string.replace("[^a-zA-Z0-9.-]".toRegex(), "_")
                .replace(".0", "_0")
                .replace(".1", "_1")
    }

    override suspend fun clearAsync(id: String) {
        withContext(coroutineDispatcher) {
            mutex.withLock {
                try {
                    // the cache file lives under cacheDir, so it is deleted by its full path
                    File(getFileCachePath(id)).delete()
                } catch (e: Exception) {
                    // A deletion error is logged and not thrown.
                    Timber.e(e)
                }
            }
        }
    }
}
