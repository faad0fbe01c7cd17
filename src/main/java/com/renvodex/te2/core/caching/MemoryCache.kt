/*
 * Keeps cached values in process memory, keyed by string id, each wrapped in a PersistenceObject.
 * Storing, reading and clearing all take the same Mutex, so these operations run one at a time on
 * each cache instance, even though the map is a ConcurrentHashMap. Storing under an existing id
 * replaces the earlier entry.
 */
package com.renvodex.te2.core.caching

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MemoryCache<T> : Cache<T> {
    private var dataMap: MutableMap<String, PersistenceObject<T>> = ConcurrentHashMap()

    private val coroutineDispatcher = Dispatchers.IO
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(coroutineDispatcher + job)
    private val mutex = Mutex()

    override suspend fun storeAsync(id: String, data: T) {
        mutex.withLock {
            // wrap the type in the PersistenceObject
            val persistenceObject = PersistenceObject(data)
            // store the PersistenceObject in the dataMap with the given id
            dataMap[id] = persistenceObject
        }
    }

    override suspend fun retrieve(id: String): PersistenceObject<T>? {
        return mutex.withLock {
            // The lookup runs on the IO dispatcher of the class's own scope while the lock is
            // still held; an unknown id yields null.
            withContext(coroutineScope.coroutineContext) {
                dataMap[id]
            }
        }
    }

    override suspend fun clearAsync(id: String) {
        mutex.withLock {
            dataMap.remove(id)
        }
    }

}
