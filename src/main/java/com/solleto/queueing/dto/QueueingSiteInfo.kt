/*
 * The site's business day and locale, held together.
 */
package com.solleto.queueing.dto

data class QueueingSiteInfo(val dayInfo: QueueingDayInfo, val localeInfo: QueueingLocale)
