/*
 * Maps a list position to a content type of null, after reading the item at that position.
 */
package com.solleto.home.view

class TrailsItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(position: Int): Any? {
        return items[position]?.let { null }
    }

}
