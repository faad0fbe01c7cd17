/*
 * Persists a season pass through DBFlow and maps it from JSON with Gson. The addOns list drives
 * the stored addOnType column. Both its getter and save() pick the first non-UNKNOWN add-on, or
 * else the first entry. Customer and barcode sit in their own tables keyed by season_pass_id, and
 * are loaded lazily and then kept in the fields.
 */
package biz.te2.seasonpasses.model

import biz.te2.seasonpasses.database.AppDatabase
import biz.te2.seasonpasses.model.enums.AddOnType
import biz.te2.seasonpasses.model.enums.SeasonType

import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import com.raizlabs.android.dbflow.structure.BaseModel

import java.io.Serializable

import org.joda.time.DateTime

@Table(database = AppDatabase::class)
class SeasonPass : BaseModel(), Serializable {

    @JvmField
    @PrimaryKey(autoincrement = true)
    var id = 0L

    @JvmField
    var isNew : Boolean = false

    @JvmField
    @SerializedName("passDescription")
    var passDescription : String? = null

    @SerializedName("barcode")
    var barcode : Barcode? = null

    @SerializedName("customer")
    var customer : Customer? = null

    @SerializedName("addOns")
    var addOns : List<AddOnType>? = null

    /**
     * Reads come from addOns whenever it has entries: [UNKNOWN, X] gives X's value and [UNKNOWN]
     * gives UNKNOWN's value. Only a null or empty list shows the stored column text, with null
     * read as the empty string.
     */
    @Column
    var addOnType : String? = null

    get() {
        val type = getFirstAddOnDiffOfUnknownOrFirst()

        return if (type != null)
            type.value!!
        else
            field?.let { if (it.isNotEmpty()) it else "" } ?: ""
    }

    @SerializedName("seasonPassType")
    var seasonType : SeasonType? = null

    @Column
    @SerializedName("expirationDate")
    var date : DateTime? = null

    @SerializedName("ticketType")
    var ticketType : String? = null

    @SerializedName("visitCount")
    var visitCount : Int = 0

    /**
     * Copies the chosen add-on into the column before the base save writes the row; with no
     * add-ons the column keeps whatever it held.
     */
    override fun save() : Boolean {
        val addOn = getFirstAddOnDiffOfUnknownOrFirst()

        if (addOn != null) {
            addOnType = addOn.value
        }

        return super.save()
    }

    override fun delete() : Boolean {
        // The barcode row is deleted first, and it must already be loaded, for example through
        // getBarcodeFromDB, because a null field throws here.
        barcode!!.delete()

        return super.delete()
    }

    fun getCustomerFromDB() : Customer? {

        // Queries only while the field is null, so a missing row is looked up again on every call
        // and a loaded customer is never refreshed.
        if (customer == null)
            customer = SQLite.select()
                .from(Customer::class.java)
                .where(Customer_Table.season_pass_id.`is`(this.id))
                .querySingle()

        return customer
    }

    fun getBarcodeFromDB() : Barcode? {

        if (barcode == null)
            barcode = Select()
                    .from(Barcode::class.java)
                    .where(Barcode_Table.season_pass_id.`is`(this.id))
                    .querySingle()

        return barcode
    }

    /* ********************************************************************************************
     *  PRIVATE METHODS
     * ********************************************************************************************/
    private fun getFirstAddOnDiffOfUnknownOrFirst() : AddOnType? {
        val addOns = this.addOns
        val type =
            addOns?.firstOrNull{ it != AddOnType.UNKNOWN }

        if (type != null) {
            return type
        }

        if (addOns != null) {
            if (addOns.isNotEmpty()) {
                return addOns[0]
            }
        }

        return null
    }
}
