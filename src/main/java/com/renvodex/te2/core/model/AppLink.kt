/*
 * Extends Link with a nullable url. Parcelize makes it parcelable, a committed Moshi adapter
 * handles its JSON, and being open, it can be subclassed.
 */
package com.renvodex.te2.core.model

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true, generator = "committed")
@Parcelize
open class AppLink(
    var url: String?,
    override val id: String? = null,
    override val name: String? = null,
    override val description: String? = null
) : Link(id, name, description), Parcelable
