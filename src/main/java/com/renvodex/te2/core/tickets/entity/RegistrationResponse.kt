/*
 * Holds processing mode and success values, both typed as plain strings.
 */
package com.renvodex.te2.core.tickets.entity

data class RegistrationResponse(
    val processingMode: String,
    val success: String
)
