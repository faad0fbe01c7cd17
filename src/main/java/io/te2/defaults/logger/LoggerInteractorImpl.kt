package io.te2.defaults.logger

import com.renvodex.android.te2.infos.logger.LoggerInteractor
import com.renvodex.te2.core.db.AppDatabase
import io.te2.defaults.BaseApplication

/** Hands the logger screen the app's database, where the logged events are kept. */
class LoggerInteractorImpl : LoggerInteractor {
    override val appDb: AppDatabase
        get() = BaseApplication.instance.appDB
}
