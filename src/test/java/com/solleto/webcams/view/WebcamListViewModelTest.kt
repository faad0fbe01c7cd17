package com.solleto.webcams.view

import com.renvodex.te2.core.CoreModule
import com.solleto.home.HomeTestSetup
import com.solleto.home.HomeTestSetup.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The webcam list's data: of the venue's POIs (the POI server), only those with webcam details,
 * with their page and thumbnail URLs. No screen of the app hosts the list (README).
 */
@RunWith(RobolectricTestRunner::class)
class WebcamListViewModelTest {

    @Test
    fun listsTheVenuesWebcams() {
        CoreModule.init(HomeTestSetup.application, HomeTestSetup.baseModuleConfig("cr-102"))
        val viewModel = WebcamListViewModel("cr-102")

        assertTrue(waitFor { viewModel.webcamLiveData.value != null })
        val webcams = viewModel.webcamLiveData.value!!
        assertEquals(listOf("Summit Cam"), webcams.map { it.title })
        assertEquals("https://webcams.example/cedar-ridge/summit", webcams[0].url)
    }
}
