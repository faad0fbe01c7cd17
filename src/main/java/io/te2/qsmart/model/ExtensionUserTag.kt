package io.te2.qsmart.model

import com.squareup.moshi.JsonClass

/** The extension part of the user tags. Its adapter is the committed ExtensionUserTagJsonAdapter. */
@JsonClass(generateAdapter = true, generator = "committed")
data class ExtensionUserTag(val multiTenantUser: MultiTenantUser?)
