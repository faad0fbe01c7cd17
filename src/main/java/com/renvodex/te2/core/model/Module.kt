package com.renvodex.te2.core.model

import com.squareup.moshi.JsonClass

/** An entry of an info module set: a link (url) under a label, or a separator; type tells them apart ("info", "separator", or how the url is read: "html", "json"). */
@JsonClass(generateAdapter = true)
class Module {
    var id: String? = null
    var label: String? = null
    var url: String? = null
    var type: String? = null
}
