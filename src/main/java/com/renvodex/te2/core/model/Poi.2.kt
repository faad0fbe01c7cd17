package com.renvodex.te2.core.model

/**
 * Maps the raw operationalStatus value to its enum through the Poi companion lookup.
 */
fun Poi.operationalStatusEnum(): Poi.OperationalStatus {
    return Poi.getOperationalStatusEnum(operationalStatus)
}

fun Poi.hasWaitTime(): Boolean {
    // A local copy lets the null check smart-cast; a negative waitTime counts as none.
    val status = this.status
    return status != null && status.waitTime >= 0
}

fun Poi.addSystemClosedTag(tagLabel: String, valueLabel: String) {
    val tag = Tag(
        categcode = tagLabel,
        label = valueLabel,
        position = "0",
        system = true
    )
    // Tags are compared by equality, so repeated calls add this system tag only once.
    if (!tags.contains(tag)) tags.add(tag)
}
