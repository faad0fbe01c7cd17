package com.solleto.home.viewmodel

import com.solleto.home.model.LiftInformation
import com.solleto.home.model.Status

// groups the lifts by mountain area, expanded by default when one of them is open
data class LiftsInformationGroup(
    val liftInformationList: List<LiftInformation>,
    val mountainAreaName: String = "",
    val groupExpanded: Boolean = liftInformationList.any { it.status == Status.OPEN }
)
