/*
 * Initializes CoreModule against a local Backend's rest base for venue hp-101 and fetches that
 * venue's POI menus through PoiMenuRepository. It then closes the backend and fetches again,
 * expecting the same ids.
 */
package com.renvodex.te2.core.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import io.te2.backendstub.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The POI menu fetch (PoiMenuRetrofitClient through PoiMenuRepository) from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PoiMenuRepositoryTest {

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        CoreModule.init(
            application,
            BaseModuleConfig(
                application,
                baseUrl = backend.baseUrl() + "rest/",
                authInterceptorConfig = AuthInterceptorConfig("app", "app-user", "user", "password"),
                venueId = "hp-101"
            )
        )
    }

    @After
    fun tearDown() {
        backend.close()
    }

    @Test
    fun menusOfTheVenueArePrefetchedAndThenServedFromTheCache() = runBlocking {
        // Both fetches go through this one repository instance.
        val repository = PoiMenuRepository()

        val menus = repository.getPoiMenusAsync("hp-101")!!
        assertTrue(menus.isNotEmpty())
        // Every POI returned must carry at least one menu.
        assertTrue(menus.all { !it.menus.isNullOrEmpty() })

        // Within a day the same venue is not fetched again.
        backend.close()
        // The server is closed by now, so the same ids can only come from what the first fetch
        // cached.
        assertEquals(menus.map { it.id }, repository.getPoiMenusAsync("hp-101")!!.map { it.id })
    }
}
