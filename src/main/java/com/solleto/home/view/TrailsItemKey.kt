/*
 * Turns a key function of position and item into a key lambda that takes only the position.
 */
package com.solleto.home.view

class TrailsItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(position: Int): Any {
        return key(position, items[position])
    }

}
