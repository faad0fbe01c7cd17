/*
 * An email link of the info module: the Link id, name and description, plus the to and from
 * addresses, subject and body of a message.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "committed")
data class EmailLink(
    override val id: String? = null,
    override val name: String? = null,
    override val description: String? = null,
    val toAddress: String? = null,
    val fromAddress: String? = null,
    val subject: String? = null,
    val body: String? = null
) : Link(id, name, description)
