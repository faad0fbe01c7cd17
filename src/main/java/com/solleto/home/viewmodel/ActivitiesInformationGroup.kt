/*
 * Groups activities under one mountain area name.
 */
package com.solleto.home.viewmodel

import com.solleto.home.model.ActivityInformation
import com.solleto.home.model.Status

data class ActivitiesInformationGroup(
    val activityInformationList: List<ActivityInformation>,
    val mountainAreaName: String = "",
    val groupExpanded: Boolean = activityInformationList.any {
        it.status == Status.OPEN
    }
)
