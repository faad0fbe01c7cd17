/*
 * The pass holder's first and last name, read by Gson from firstName and lastName and stored as a
 * row of the Customer table through Customer_Table.
 */
package biz.te2.seasonpasses.model

import biz.te2.seasonpasses.database.AppDatabase
import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import java.io.Serializable

/** The pass holder; its row points at the pass by season_pass_id. */
@Table(database = AppDatabase::class)
class Customer : BaseModel(), Serializable {

    /**
     * Stays 0 until inserted, when Customer_Table writes the new row id back.
     */
    @JvmField
    @PrimaryKey(autoincrement = true)
    var id = 0L

    @Column
    @SerializedName("firstName")
    var firstName: String? = null

    @Column
    @SerializedName("lastName")
    var lastName: String? = null

    /**
     * Not stored, and skipped by Java and Gson serialization.
     */
    @Transient
    var seasonPass: SeasonPass? = null

    @Column
    var seasonPassId = 0L
}
