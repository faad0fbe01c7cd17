package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/**
 * An entry of an info module set: a link (url) under a label, or a separator. A brand info entry
 * also says how it opens (type "html": a web page, "json": a detail screen).
 */
@JsonClass(generateAdapter = true)
class Module {
    var id: String? = null
    var label: String? = null
    var url: String? = null
    var type: String? = null
}
