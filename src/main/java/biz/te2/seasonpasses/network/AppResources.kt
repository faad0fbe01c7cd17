package biz.te2.seasonpasses.network

import biz.te2.seasonpasses.model.Detail
import biz.te2.seasonpasses.model.Detail_Table
import com.raizlabs.android.dbflow.sql.language.SQLite

/** The venue's messages (kept in memory by VenueInteractorImpl) and details (read from the database) by key. */
object AppResources {
    var stringMap: Map<String, String?>? = null

    /** The message under key, or "" when there is none. */
    fun getString(key: String): String = stringMap?.get(key) ?: ""

    private fun getDetail(id: String): Detail? =
        SQLite.select().from(Detail::class.java).where(Detail_Table.id.eq(id)).querySingle()

    fun getDetailImageUrl(id: String): String = getDetail(id)?.image ?: ""

    fun getDetailLabel(id: String): String? = getDetail(id)?.label

    fun getDetailDescription(id: String): String? = getDetail(id)?.description
}
