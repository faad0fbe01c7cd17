/*
 * Persists values of one reflected type as JSON files under the app's cache directory, with one
 * file for each sanitized ID inside the folder named in the constructor. Each write time is
 * recorded in shared preferences, keyed by the same file name. Writes and both read paths go
 * through AsyncTask's serial executor, so a read submitted after a store runs after that store
 * finishes. Reads return the parsed value paired with its stored timestamp, or null when the file
 * is missing or unreadable.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import android.os.AsyncTask
import android.os.AsyncTask.SERIAL_EXECUTOR
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.renvodex.te2.core.model.Detail
import com.renvodex.te2.core.model.DetailJsonAdapter
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelper
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelperFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.Callable
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate

/**
 * Lightweight Cache that stores data to local file system under a folder specified by
 * the constructor.
 *
 *
 * You can store some type of data and label it with an ID via [store].
 *
 *
 * You can retrieve any cache data via [retrieve] by passing in the correct ID.
 */
class GsonFileCache<T> @JvmOverloads constructor(internal var context: Context,
                            private var folderName: String,
                            private val type: Type,
                            private val gson: Gson = GsonBuilder().create()) : Cache<T> {
    /**
     * The preferences name joins the package name and the folder name, so each cache folder keeps
     * its own timestamps.
     */
    private val sharedPrefsHelper: SharedPrefsHelper = SharedPrefsHelperFactory.getSharedPrefsHelper(context,
            context.packageName + folderName, Context.MODE_PRIVATE)
    /**
     * Wraps the same serial executor that store and retrieveAsyncTask use, so suspend reads queue
     * behind pending writes.
     */
    private val coroutineDispatcher = SERIAL_EXECUTOR.asCoroutineDispatcher()


    val moshi: Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(Detail::class.java, DetailJsonAdapter())
        .add(LocalDate::class.java, LocalDateJsonAdapter())
        .build()
    /**
     * Given an object, store and serialize it using the id as the filename. You can retrieve
     * this file from [GsonFileCache.retrieve] with the same id.
     *
     * @param id     ID to identify serialized file
     * @param data   Data to be serialized and stored
     */
    override fun store(id: String, data: T) {
        // Returns to the caller at once. I/O and JSON errors are only printed, so the caller gets
        // no signal that the write failed.
        SERIAL_EXECUTOR.execute {
            val fileName = convertToFileName(id)
            try {
                val filePath = getFileCachePath(id)
                // Removing the sanitized name's length from the full path leaves the folder path
                // with its trailing separator. For example, id a/b is stored as a_b, leaving
                // cacheDir/folder/.
                val folderPath = filePath.substring(0, filePath.length - fileName.length)
                val folder = File(folderPath)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                // Passing the already sanitized name gives the same path as passing the id,
                // because sanitizing leaves underscores unchanged.
                val fileOutputStream = FileOutputStream(getFileCachePath(fileName))
                val outputStreamWriter = OutputStreamWriter(fileOutputStream)
                try {
                    gson.toJson(data, type, outputStreamWriter)
                    // The timestamp is saved only after serialization finishes without throwing.
                    sharedPrefsHelper.saveLong(fileName, System.currentTimeMillis())
                } finally {
                    outputStreamWriter.close()
                    fileOutputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JsonIOException) {
                e.printStackTrace()
            }
        }
    }

    override fun retrieveAsyncTask(id: String): Task<PersistenceObject<T>> {
        // Performs the same read as retrieve, but as a Play services Task. Any exception,
        // including a missing file, completes the task successfully with a null result.
        return Tasks.call(SERIAL_EXECUTOR, Callable<PersistenceObject<T>> {
            val fileName = convertToFileName(id)
            try {
                val fileInputStream = FileInputStream(getFileCachePath(fileName))
                val inputStreamReader = InputStreamReader(fileInputStream)
                val data = try {
                    gson.fromJson<T>(inputStreamReader, type)
                } finally {
                    fileInputStream.close()
                    inputStreamReader.close()
                }
                // A file with no recorded time reports 0 as its timestamp.
                PersistenceObject(sharedPrefsHelper.getLong(fileName, 0), data)
            }catch (e: Exception) {
                (null)
            }
        })
    }

    /**
     * Suspends until the serial executor runs the read.
     */
    override suspend fun retrieve(id: String): PersistenceObject<T>? {
        return withContext(coroutineDispatcher) {
            val fileName = convertToFileName(id)
            try {
                val fileInputStream = FileInputStream(getFileCachePath(fileName))
                val inputStreamReader = InputStreamReader(fileInputStream)
                val data = try {
                    gson.fromJson<T>(inputStreamReader, type)
                } finally {
                    fileInputStream.close()
                    inputStreamReader.close()
                }
                PersistenceObject(sharedPrefsHelper.getLong(fileName, 0), data)
            } catch (e: Exception) {
                e.printStackTrace()
                (null)
            }
        }
    }


    private fun getFileCachePath(fileName: String): String {
        // The name is sanitized here as well, so callers may pass either raw IDs or already
        // converted names.
        return context.cacheDir.toString() + File.separator + folderName + File.separator + convertToFileName(fileName)
    }

    override fun clear(id: String) {
        // Returns before the delete runs. Neither an exception nor a missing file produces any
        // error.
        AsyncTask.execute {
            try {
                // The cache file lives under cacheDir, so it is deleted by its full path
                File(getFileCachePath(id)).delete()
            } catch (ignore: Exception) {
            }
        }
    }

    private fun convertToFileName(string: String): String {
        var string = string
        // Every character other than a letter, digit, dot or hyphen becomes an underscore, so
        // user/42:x becomes user_42_x. As a result, distinct IDs such as a/b and a:b share one
        // file.
        string = string.replace("[^a-zA-Z0-9.-]".toRegex(), "_")
        return string
    }

}
