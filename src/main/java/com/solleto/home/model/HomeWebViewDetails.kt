/*
 * Holds web view copy, a mutable URL and a title resource id.
 */
package com.solleto.home.model

data class HomeWebViewDetails(val copy: String = "", var url: String, val titleResource: Int = 0)
