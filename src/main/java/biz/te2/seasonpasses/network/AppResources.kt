package biz.te2.seasonpasses.network

import biz.te2.seasonpasses.model.Detail
import biz.te2.seasonpasses.model.Detail_Table
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.model.VenueMessage_Table
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * The venue's messages and details by key, read from the database where VenueInteractorImpl caches
 * them; messages that it restored into memory when the server failed stand in for missing rows.
 */
object AppResources {
    var stringMap: Map<String, String?>? = null

    /** The message under key, or "" when there is none. */
    fun getString(key: String): String =
        SQLite.select().from(VenueMessage::class.java).where(VenueMessage_Table.messageKey.eq(key)).querySingle()?.value
            ?: stringMap?.get(key) ?: ""

    private fun getDetail(id: String): Detail? =
        SQLite.select().from(Detail::class.java).where(Detail_Table.id.eq(id)).querySingle()

    fun getDetailImageUrl(id: String): String = getDetail(id)?.image ?: ""

    fun getDetailLabel(id: String): String? = getDetail(id)?.label

    fun getDetailDescription(id: String): String? = getDetail(id)?.description
}
