/*
 * An info-module Link that carries an image and a list of Info entries, and can be parcelled as a
 * whole, nested entries included.
 */
package com.renvodex.te2.core.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true, generator = "committed")
@Parcelize
data class InfoLink(
    override val id: String? = null,
    override val name: String? = null,
    override val description: String? = null,
    val image: Image? = null,
    val infos: List<Info> = listOf()
) : Link(id, name, description), Parcelable
