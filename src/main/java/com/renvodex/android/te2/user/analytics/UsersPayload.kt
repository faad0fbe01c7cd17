/*
 * Optional user details carried as an analytics event payload; fields default to null or false.
 */
package com.renvodex.android.te2.user.analytics

import com.renvodex.te2.core.AnalyticsEvent

class UsersPayload(
    val userEmail: String? = null,
    val screenTitle: String? = null,
    val userUuid: String? = null,
    val isSocialAccount: Boolean = false
) : AnalyticsEvent.AnalyticsPayload
