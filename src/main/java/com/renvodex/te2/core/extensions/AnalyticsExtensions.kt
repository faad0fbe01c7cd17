/*
 * Three ways to turn a Boolean into 1 or 0, all routed through the top-level getIntValue.
 */
package com.renvodex.te2.core.extensions

/** Analytics send flags as 1 or 0. */
fun getIntValue(value: Boolean): Int = if (value) 1 else 0

val Boolean.intValue: Int
    @JvmName("intValueOf")
    get() = getIntValue(this)

@JvmName("toIntValue")
fun Boolean.getIntValue(): Int = getIntValue(this)
