package com.renvodex.te2.core.caching

/**
 * Values are addressed by string id; `retrieve` wraps a possibly null value.
 */
interface Cache<T> {
  /** Retrieves the persisted data stored under [id] */
  suspend fun retrieve(id: String): PersistenceObject<T>?

  /** Stores [data] under [id] */
  suspend fun storeAsync(id: String, data: T)

  /** Clears the data stored under [id] */
  suspend fun clearAsync(id: String)
}
