/*
 * A Link to a phone number, with the number kept as text.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class PhoneLink(
    override val id: String? = null,
    override val name: String? = null,
    override val description: String? = null,
    val phoneNumber: String? = null
) : Link(id, name, description)
