/*
 * InfoModule keeps one process-wide instance in its companion object: getInstance creates it with
 * a config, which also builds an InfoDataProvider, orCreateInstance creates it without one, and
 * instance reads it back. When the config asks for it, getInstance first creates and destroys a
 * WebView. The repository bridge lives in the companion, so dataBridge on any instance reads and
 * writes the same shared value.
 */
package com.renvodex.android.te2.infos

import android.app.Application
import android.util.AndroidRuntimeException
import android.webkit.WebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.openinghours.ParkHoursData
import timber.log.Timber

class InfoModule {
    private var config: InfoModuleConfig? = null
    /**
     * Only the config constructor or setInfoDataProvider sets this, so on an instance made by
     * orCreateInstance, reading it before setInfoDataProvider throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var infoDataProvider: InfoDataProvider

    private var moduleListener: InfoModuleListener? = null
    fun setModuleListener(listener: InfoModuleListener?) {
        moduleListener = listener
    }

    private constructor(config: InfoModuleConfig) {
        this.config = config
        infoDataProvider = InfoDataProvider(config)
        infoModuleInstance = this
    }

    private constructor()

    interface InfoModuleAppRepositoryBridge {
        suspend fun getCurrentVenue(): Venue?
        suspend fun getParkHours(): ParkHoursData
    }

    var dataBridge: InfoModuleAppRepositoryBridge?
        get() = infoModuleAppRepositoryBridge
        set(dataBridge) {
            infoModuleAppRepositoryBridge = dataBridge
        }

    companion object {

        var infoModuleInstance: InfoModule? = null
        private var infoModuleAppRepositoryBridge: InfoModuleAppRepositoryBridge? = null
        fun getInstance(application: Application, config: InfoModuleConfig): InfoModule {
            // Don't launch webview on app launch if this flag is disabled
            if (config.shouldLoadWebViewOnStartUp) {
                try {
                    // The WebView is destroyed straight after it is built, and an
                    // AndroidRuntimeException from building it is only logged to Crashlytics and
                    // Timber, so getInstance still returns an instance.
                    WebView(application).destroy()
                } catch (e: AndroidRuntimeException) {
                    FirebaseCrashlytics.getInstance().log(e.message ?: "Caught exception when trying to instantiate web-view on launch")
                    Timber.e(e)
                }
            }

            if (infoModuleInstance == null) {
                infoModuleInstance = InfoModule(config)
                return infoModuleInstance!!
            }
            // Later calls reuse the existing instance and swap only its config, so
            // infoDataProvider keeps the provider built from the first config.
            infoModuleInstance!!.config = config
            return infoModuleInstance!!
        }

        val orCreateInstance: InfoModule
            get() {
                if (infoModuleInstance == null) {
                    infoModuleInstance = InfoModule()
                }
                return infoModuleInstance!!
            }

        /**
         * Throws IllegalStateException until getInstance or orCreateInstance has created an
         * instance.
         */
        val instance: InfoModule
            get() = checkNotNull(infoModuleInstance) { "Must call 'createInfoModule' first!" }
    }

    fun setInfoDataProvider(infoDataProvider: InfoDataProvider) {
        this.infoDataProvider = infoDataProvider
    }
}
