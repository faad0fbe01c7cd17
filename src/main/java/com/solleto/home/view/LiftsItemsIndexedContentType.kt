/*
 * Content-type lookup that reads the list, so a bad index throws, and always returns null.
 */
package com.solleto.home.view

internal class LiftsItemsIndexedContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
