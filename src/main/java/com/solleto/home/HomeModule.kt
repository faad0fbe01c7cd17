/*
 * Holds process-wide state for the home feature: the application, config and auth manager stored
 * by init, plus the current venue supplied by a host-provided bridge. Setting dataRetriever
 * launches a coroutine that fetches the venue and stores it. Setting venue keeps venueId in step.
 * Setting venueId launches a fetch that replaces venue only when the fetched id matches the new
 * value. init must run before the lateinit application or authManager are read.
 */
package com.solleto.home

import android.app.Application
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.BaseModuleConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object HomeModule {

    internal lateinit var application: Application
    var moduleConfig: HomeConfig? = null
        internal set

    private var baseModuleConfig: BaseModuleConfig? = null

    private var authToken = ""
    internal lateinit var authManager: AuthManager

    /** Changing the value reverts venue to the new id, if valid */
    var venueId: String = ""
        set(value) {
            field = value
            GlobalScope.launch {
                dataRetriever?.fetchVenue()?.let { if (value == it.id) venue = it }
            }
        }


    internal var venue: Venue? = null
        set(value) {
            field = value
            // set venueId so data changes associated with it
            if (!value?.id.isNullOrEmpty() && value?.id != venueId)
                venueId = value?.id ?: ""
        }


    interface HomeModuleAppRepositoryBridge {
        suspend fun fetchVenue(): Venue?

        suspend fun isSummerMode(): Boolean

        suspend fun fetchSummerSNOAA(): String?
    }

    /** Allows host application to change which venue app is associated with. */
    var dataRetriever: HomeModuleAppRepositoryBridge? = null
        set(value) {
            field = value
            GlobalScope.launch {
                val venueConfigFromApp = value?.fetchVenue()
                venueConfigFromApp?.let { venue = it }
            }
        }

    internal suspend fun isSummerMode(): Boolean {
        val retriever = dataRetriever
        return retriever?.isSummerMode()?:throw IllegalStateException("data retriever should not be null")
    }

    internal suspend fun fetchSummerSNOAA(): String {
        val retriever = dataRetriever
        val summerSNOAA = retriever?.fetchSummerSNOAA()
        // A null bridge and a null result from the bridge both end in the same
        // IllegalStateException.
        return summerSNOAA?:throw IllegalStateException("data retriever should not be null")
    }

    fun init(application: Application, moduleConfig: HomeConfig) {
        this.application = application
        this.moduleConfig = moduleConfig
        this.baseModuleConfig = moduleConfig.baseModuleConfig
        this.authToken = moduleConfig.authToken ?: ""
        this.authManager = moduleConfig.authManager
    }

}
