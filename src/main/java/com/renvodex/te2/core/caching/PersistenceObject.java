/*
 * Holds an immutable value with its storage time in epoch millis; the one-argument constructor
 * stamps the current time, while the two-argument one restores a saved stamp.
 */
package com.renvodex.te2.core.caching;

/**
 * Cached data with the time (millis) it was stored.
 */
public class PersistenceObject<T> {
    private final long timestamp;
    private final T data;

    public PersistenceObject(T data) {
        this(System.currentTimeMillis(), data);
    }

    public PersistenceObject(long timestamp, T data) {
        this.timestamp = timestamp;
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public T getData() {
        return data;
    }
}
