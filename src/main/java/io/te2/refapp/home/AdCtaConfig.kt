/*
 * Holds a call-to-action's optional label and color and its required URL.
 */
package io.te2.refapp.home

data class AdCtaConfig(
    val label: String?,
    val color: String?,
    val url: String
)
