package com.solleto.home.viewmodel

import com.solleto.home.model.Status
import com.solleto.home.model.TrailInformation

// groups all the individual trail information by each mountain area, start by default with the open trails seen
data class TrailInformationGroup(
    val trailInformationList: List<TrailInformation>,
    val mountainAreaName: String = "",
    val groupExpanded: Boolean = trailInformationList.any { it.status == Status.OPEN }
)
