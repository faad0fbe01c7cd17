/*
 * Identifies a user by optional id and email plus a required external id.
 */
package com.renvodex.te2.core.tickets.entity

data class UserRef(
    val userId: String?,
    val email: String?,
    val externalId: String
)
