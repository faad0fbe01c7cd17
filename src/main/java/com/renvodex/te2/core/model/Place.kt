package com.renvodex.te2.core.model

/** A place (venue) the user selected. */
data class Place(val id: String, val name: String? = null)
