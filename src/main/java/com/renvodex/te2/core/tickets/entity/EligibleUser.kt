/*
 * Pairs a user id and email with an optional external identifier.
 */
package com.renvodex.te2.core.tickets.entity

data class EligibleUser(
    val userId: String,
    val email: String,
    val externalId: String?
)
