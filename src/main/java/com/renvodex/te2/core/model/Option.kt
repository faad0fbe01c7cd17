/*
 * Lists option kinds, each paired with the string value it stands for.
 */
package com.renvodex.te2.core.model

enum class Option(val value: String) {

    TITLE("title"),
    URL("url"),
    UNKNOWN("")
}
