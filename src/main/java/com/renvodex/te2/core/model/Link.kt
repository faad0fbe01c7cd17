package com.renvodex.te2.core.model

/**
 * A link of the info module. The "type" key of its JSON picks the subclass (see MoshiFileCache).
 */
abstract class Link(
    open val id: String? = null,
    open val name: String? = null,
    open val description: String? = null
)
