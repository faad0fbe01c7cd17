package com.renvodex.android.te2.user.api.json.model.request

import com.squareup.moshi.JsonClass

/**
 * A password change: the existing password, or the one-time code of a reset, and the new one.
 */
@JsonClass(generateAdapter = true)
class PasswordRequest {
    var existingCredential: String? = null
    var newCredential: String? = null
    var otp: String? = null
}
