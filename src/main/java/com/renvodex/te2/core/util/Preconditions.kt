/*
 * Rejects empty strings with IllegalArgumentException and otherwise returns the input unchanged.
 */
package com.renvodex.te2.core.util

object Preconditions {
    fun throwIfNullOrEmpty(s: String, varName: String): String {
        if (s.isEmpty()) {
            throw IllegalArgumentException("$varName cannot be null or empty")
        }
        return s
    }
}
