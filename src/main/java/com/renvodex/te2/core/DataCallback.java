package com.renvodex.te2.core;

import java.util.Map;

/**
 * Receives the result of an asynchronous request: the data, or the error.
 */
public interface DataCallback<T> {

    void onData(T data);

    void onError(Throwable throwable);

    /** A result that came with its response headers. */
    default void onSuccess(T data, Map<String, String> headers) {
        onData(data);
    }

    default void onFailure(Throwable throwable) {
        onError(throwable);
    }
}
