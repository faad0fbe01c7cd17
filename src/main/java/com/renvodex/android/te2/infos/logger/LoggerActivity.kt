/*
 * Hosts LoggerFragment in logger_container and passes it the interactor that newIntent put into
 * the intent as a Serializable extra.
 */
package com.renvodex.android.te2.infos.logger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.android.te2.infos.R

/**
 * The debug logger screen: the tracker's log entries (LoggerFragment), filtered by kind.
 */
class LoggerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logger)
        // This runs only on first creation. After a recreation the fragment manager restores the
        // fragment already added, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            val loggerInteractor = intent.getSerializableExtra(EXTRA_LOGGER_INTERACTOR) as LoggerInteractor
            supportFragmentManager.beginTransaction()
                .replace(R.id.logger_container, LoggerFragment.newInstance(loggerInteractor))
                .commit()
        }
    }

    /**
     * Shows the selected filter's key under the title.
     */
    fun setFilter(key: String?) {
        supportActionBar?.subtitle = key
        // A null key clears the subtitle, and the title is set again on each call.
        title = getString(R.string.logger_title)
    }

    companion object {
        private const val EXTRA_LOGGER_INTERACTOR = "logger_interactor"

        fun newIntent(context: Context, loggerInteractor: LoggerInteractor): Intent =
            Intent(context, LoggerActivity::class.java).putExtra(EXTRA_LOGGER_INTERACTOR, loggerInteractor)
    }
}
