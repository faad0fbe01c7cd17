package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** An entry of an info module set: a link (url) under a label, or a separator. */
@JsonClass(generateAdapter = true)
class Module {
    var id: String? = null
    var label: String? = null
    var url: String? = null
}
