/*
 * Moshi model of the signed-in account. Every property defaults to null, so a missing JSON key
 * leaves null instead of failing the parse.
 */
package com.renvodex.android.te2.user.api.json.model.response

import com.squareup.moshi.JsonClass

/**
 * The signed-in account: its credential type and its profile, each field wrapped as {"value": ...}.
 */
@JsonClass(generateAdapter = true)
data class MeResponse(
    val credentialType: String? = null,
    val profile: Profile? = null
) {
    @JsonClass(generateAdapter = true)
    data class Profile(
        val uuid: Field? = null,
        val firstName: Field? = null,
        val lastName: Field? = null,
        val email: Field? = null,
        val birthMonth: Field? = null,
        val birthDayOfMonth: Field? = null,
        val phoneNumber: Field? = null,
        val dateOfBirth: Field? = null,
        val favoriteStoreId: Field? = null
    )

    /**
     * Example: {"value":"x"} parses to Field(value = "x"), and a profile value is read as
     * profile?.firstName?.value.
     */
    @JsonClass(generateAdapter = true)
    data class Field(val value: String? = null)
}
