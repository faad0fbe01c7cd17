/*
 * Holds the logger's database and exposes two LiveData queries on it. setAppDatabase must be
 * called first, because both query methods leave their LiveData null while no database is set.
 */
package com.renvodex.android.te2.infos.logger.loggerevents

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LoggerEventsEntity

/**
 * The debug logger's entries, newest first: all of them, or those of the chosen export filters.
 */
class LoggerEventsViewModel(application: Application) : AndroidViewModel(application) {
    private var appDatabase: AppDatabase? = null

    var unfilteredLoggerEventsLiveData: LiveData<List<LoggerEventsEntity>>? = null
        private set
    var filteredLoggerEventsLiveData: LiveData<List<LoggerEventsEntity>>? = null
        private set

    fun setAppDatabase(appDatabase: AppDatabase) {
        this.appDatabase = appDatabase
    }

    /**
     * Each call replaces the LiveData with a new query, so observers have to subscribe to the new
     * value after calling.
     */
    fun unfilterLoggerEvents() {
        unfilteredLoggerEventsLiveData = appDatabase?.loggerEventsDAO()?.unfilteredEvents
    }

    fun filterExportLoggerEvents(filters: Array<String?>) {
        filteredLoggerEventsLiveData = appDatabase?.loggerEventsDAO()?.getFilteredEvents(filters)
    }
}
