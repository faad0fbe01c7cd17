package com.renvodex.android.te2.maps.fragment

import androidx.fragment.app.Fragment
import io.te2.poi.PoiModuleRepository

/** Whether the user is signed in, as the POI module was last told. */
internal suspend fun userSignedIn(fragment: Fragment): Boolean =
    PoiModuleRepository.isUserSignedInLiveData().value == true
