/*
 * Holds an open count, total count and label, all as text.
 */
package com.solleto.home.model

class OpenTotalCountsAndLabel ( val open: String,
                       val total: String,
                       val label: String) {
}
