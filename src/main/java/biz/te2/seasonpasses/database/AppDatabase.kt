package biz.te2.seasonpasses.database

import biz.te2.seasonpasses.database.converters.DateTimeConverter
import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.config.FlowManager
import org.joda.time.DateTime

/** The season passes' SQLite database: passes with their customer and barcode, venue messages and details. */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
object AppDatabase {
    const val NAME = "SeasonPasses"
    const val VERSION = 1

    init {
        FlowManager.putTypeConverter(DateTime::class.java, DateTimeConverter())
    }
}
