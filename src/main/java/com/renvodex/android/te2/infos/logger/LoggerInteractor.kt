package com.renvodex.android.te2.infos.logger

import com.renvodex.te2.core.db.AppDatabase
import java.io.Serializable

/**
 * What the debug logger asks of the app: the database that the tracker logs to
 * (io.te2.defaults LoggerInteractorImpl). Handed to LoggerActivity in its intent.
 */
interface LoggerInteractor : Serializable {
    val appDb: AppDatabase?
}
