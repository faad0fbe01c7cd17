/*
 * A venue event stored in the Event table under a String id that is set before saving, not
 * assigned on insert.
 */
package biz.te2.seasonpasses.model

import biz.te2.seasonpasses.database.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel

/** A venue event; its details point at it by event_id and are deleted with it. */
@Table(database = AppDatabase::class)
class Event : BaseModel() {

    @JvmField
    @PrimaryKey
    var id: String? = null

    @JvmField
    @Column
    var title: String? = null

    @JvmField
    @Column
    var description: String? = null

    @JvmField
    @Column
    var mapId: String? = null

    @JvmField
    @Column
    var mapVersion = 0

    /**
     * Not a column, so not part of the Event row; it only caches the loaded details.
     */
    @JvmField
    var details: List<Detail>? = null

    fun getDetails(): List<Detail>? {
        // Queried only while null: once loaded, even as an empty list, the list is kept, and later
        // changes to Detail rows are not seen.
        if (details == null) {
            details = SQLite.select().from(Detail::class.java).where(Detail_Table.event_id.eq(id)).queryList()
        }
        return details
    }
}
