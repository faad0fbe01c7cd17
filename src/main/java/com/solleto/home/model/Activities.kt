/*
 * Counts activities whose status is OPEN; an entry with a null status is never counted.
 */
package com.solleto.home.model

fun List<ActivityInformation>.openCount() = count { it.status == Status.OPEN }
