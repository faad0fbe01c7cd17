package io.te2.qsmart.model

import com.squareup.moshi.JsonClass

/** Who the guest is for a tenant. Its adapter is the committed MultiTenantUserJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class MultiTenantUser(
    val userType: String?,
    val organizationName: String?,
    val email: String?,
    val multiTenantUserDetails: Any?
)
