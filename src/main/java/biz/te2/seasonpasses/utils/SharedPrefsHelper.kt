package biz.te2.seasonpasses.utils

import android.content.Context

/** The season passes' saved preferences. */
object SharedPrefsHelper {
    private const val PREFS_NAME = "season_passes"
    private const val KEY_PERSONAL_SEASON_PASS_ID = "personal_season_pass_id"

    /** The id of the pass the user marked as their own, or 0 when none is. */
    fun getPersonalSeasonPassId(context: Context): Long =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_PERSONAL_SEASON_PASS_ID, 0L)
}
