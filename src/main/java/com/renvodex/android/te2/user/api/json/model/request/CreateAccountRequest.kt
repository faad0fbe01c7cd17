/*
 * Holds the body of an account-creation request; every property is nullable and defaults to null,
 * and Moshi serializes it through its JsonClass adapter.
 */
package com.renvodex.android.te2.user.api.json.model.request

import com.renvodex.android.te2.user.api.json.model.CredentialType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class CreateAccountRequest(
    var accountId: String? = null,
    var credential: String? = null,
    var credentialType: CredentialType? = null,
    var profile: UpdateUserRequest? = null,
    var dateOfBirth: String? = null
)
