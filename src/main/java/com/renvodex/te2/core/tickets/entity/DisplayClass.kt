/*
 * Bundles an id, colour, image, name, source and type for display, plus an untyped nullable
 * displayExternally value.
 */
package com.renvodex.te2.core.tickets.entity

data class DisplayClass(
    val id: String,
    val color: String,
    val image: Image,
    val name: String,
    val source: String,
    val type: String,
    val displayExternally: Any?
)
