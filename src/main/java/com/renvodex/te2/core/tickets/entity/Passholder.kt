/*
 * Names a pass holder with an optional user reference, name parts and photo URL.
 */
package com.renvodex.te2.core.tickets.entity

data class Passholder(
    val user: UserRef?,
    val firstName: String?,
    val lastName: String?,
    val photoUrl: String?
)
