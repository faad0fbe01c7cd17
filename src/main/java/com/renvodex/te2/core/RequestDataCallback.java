package com.renvodex.te2.core;

import java.util.Map;

/**
 * Receives the result of a request together with its response headers, or the error.
 */
public interface RequestDataCallback<T> {

    void onSuccess(T data, Map<String, String> headers);

    void onFailure(Throwable throwable);
}
