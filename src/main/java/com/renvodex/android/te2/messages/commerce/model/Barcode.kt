package com.renvodex.android.te2.messages.commerce.model

/** An offer's code as the commerce API sends it; format names a [Format]. */
class Barcode(
    val label: String? = null,
    val data: String? = null,
    val format: String? = null
) {
    enum class Format {
        TEXT,
        QR_CODE,
        CODE_128
    }
}
