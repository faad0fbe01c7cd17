/*
 * Stored as a row of the ShowData table under a String id that must be set before saving, since
 * nothing assigns it on insert.
 */
package biz.te2.seasonpasses.model

import biz.te2.seasonpasses.database.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/** A show's title and description. */
@Table(database = AppDatabase::class)
class ShowData : BaseModel() {

    @JvmField
    @PrimaryKey
    var id: String? = null

    @JvmField
    @Column
    var title: String? = null

    @JvmField
    @Column
    var description: String? = null
}
