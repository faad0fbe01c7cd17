/*
 * Supplies a comparator that puts messages with later published times first.
 */
package io.te2.refapp.home

import com.renvodex.te2.core.model.Message

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * Orders messages by published time, newest first.
 */
class MessageDescendingComparator : Comparator<Message> {
    /**
     * compareValues ranks null lowest, so with the arguments swapped any null time sorts last.
     */
    override fun compare(lhs: Message, rhs: Message): Int = compareValues(
        rhs.publishedTime,
        lhs.publishedTime
    )
}
