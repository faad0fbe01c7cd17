/*
 * Turns an (index, item) key function into an index-only key lookup over a list.
 */
package com.solleto.home.view

internal class ActivitiesItemsIndexedKey(private val key: (index: Int, item: Any?) -> Any,private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(
            index,
            items[index]
        )
}
