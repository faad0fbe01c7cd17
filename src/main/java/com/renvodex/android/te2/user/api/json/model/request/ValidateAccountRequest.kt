package com.renvodex.android.te2.user.api.json.model.request

import com.squareup.moshi.JsonClass

/**
 * The one-time code that validates an account.
 */
@JsonClass(generateAdapter = true)
class ValidateAccountRequest {
    var otp: String? = null
}
