/*
 * The same add-ons as an ordered list and as a map by string key.
 */
package com.solleto.queueing.dto

data class QueueingAddOnInfo(val addonList: List<QueueingAddOn>, val addonIdMap: Map<String, QueueingAddOn>)
