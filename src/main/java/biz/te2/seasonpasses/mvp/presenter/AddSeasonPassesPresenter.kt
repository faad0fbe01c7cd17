/*
 * Declares adding a pass by its code, and cancelling that work.
 */
package biz.te2.seasonpasses.mvp.presenter

import android.content.Context

interface AddSeasonPassesPresenter {
    suspend fun addSeasonPass(context: Context, code: String)
    fun cancel()
}
