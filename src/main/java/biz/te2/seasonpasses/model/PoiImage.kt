/*
 * A point-of-interest image stored in the PoiImage table under a String id that is set before
 * saving; height and width default to 0.
 */
package biz.te2.seasonpasses.model

import biz.te2.seasonpasses.database.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/** An image of a point of interest. */
@Table(database = AppDatabase::class)
class PoiImage : BaseModel() {

    @JvmField
    @PrimaryKey
    var id: String? = null

    /**
     * A plain text column, with no foreign-key constraint.
     */
    @JvmField
    @Column
    var poiId: String? = null

    @JvmField
    @Column
    var height = 0

    @JvmField
    @Column
    var width = 0

    @JvmField
    @Column
    var resolution: String? = null

    @JvmField
    @Column
    var src: String? = null
}
