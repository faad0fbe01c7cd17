package com.renvodex.te2.core.model

import android.net.Uri
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class WebLink(
    override val id: String? = null,
    override val name: String? = null,
    override val description: String? = null,
    val url: String? = null
) : Link(id, name, description)

/** True when the url parses to a URI with a scheme and a host. */
fun WebLink.isValidURI(): Boolean {
    val uri = url?.let { Uri.parse(it) } ?: return false
    return !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()
}
