/*
 * Holds a user's identity, contact details, postal address and access token as plain strings, each
 * defaulting to empty.
 */
package com.solleto.accessopay.dto

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, every property having a default means input missing any field
 * decodes to an empty string instead of failing.
 */
@Serializable
data class AccessoPayUserData(
    val uuid: String = "",
    val customerId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val middleInitial: String = "",
    val phone: String = "",
    val phoneCountryCode: String = "",
    val email: String = "",
    val address1: String = "",
    val address2: String = "",
    val city: String = "",
    val stateProvince: String = "",
    val country: String = "",
    val zipPostal: String = "",
    val accessToken: String = ""
)
