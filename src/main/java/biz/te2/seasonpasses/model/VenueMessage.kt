/*
 * Stores one venue text as a database row keyed by its message key. AppResources.getString looks
 * rows up by messageKey and returns value, then falls back to its in-memory map and finally to an
 * empty string. The empty constructor lets the database library create rows when loading them, and
 * the two-argument one fills both columns.
 */
package biz.te2.seasonpasses.model

import biz.te2.seasonpasses.database.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/** One of the venue's messages (texts shown on the season-pass screens), by key. */
@Table(database = AppDatabase::class)
class VenueMessage() : BaseModel() {

    @JvmField
    @PrimaryKey
    var messageKey: String? = null

    @JvmField
    @Column
    var messageValue: String? = null

    constructor(key: String?, value: String?) : this() {
        messageKey = key
        messageValue = value
    }

    /** The primary key, so a stored message always has one. */
    val key: String
        get() = messageKey ?: ""

    /**
     * The column is returned as stored. A null here makes AppResources.getString fall through to
     * its in-memory map, just as a missing row does.
     */
    val value: String?
        get() = messageValue

    /** The keys of the messages that the screens read. */
    object Key {
        /**
         * Each constant's value equals its own name, so the stored messageKey is that exact text,
         * for example "TEXT_PASS_ALREADY_ADDED".
         */
        const val INSTRUCTION_ADD_PASS_ADD_ANOTHER = "INSTRUCTION_ADD_PASS_ADD_ANOTHER"
        const val INSTRUCTION_ADD_PASS_ERROR_ADDING = "INSTRUCTION_ADD_PASS_ERROR_ADDING"
        const val INSTRUCTION_ADD_PASS_SCAN_TICKET = "INSTRUCTION_ADD_PASS_SCAN_TICKET"
        const val INSTRUCTION_ADD_PASS_SUCCESSFULLY_ADDED = "INSTRUCTION_ADD_PASS_SUCCESSFULLY_ADDED"
        const val INSTRUCTION_ADD_PASS_TEXTFIELD_PLACEHOLDER = "INSTRUCTION_ADD_PASS_TEXTFIELD_PLACEHOLDER"
        const val TEXT_PASS_ALREADY_ADDED = "TEXT_PASS_ALREADY_ADDED"
        const val TEXT_PASS_DETAILS_GENERIC_BENEFITS_TITLE = "TEXT_PASS_DETAILS_GENERIC_BENEFITS_TITLE"
        const val TEXT_PASS_DETAILS_GOLD_BENEFITS_TITLE = "TEXT_PASS_DETAILS_GOLD_BENEFITS_TITLE"
        const val TEXT_PASS_DETAILS_PLATINUM_BENEFITS_TITLE = "TEXT_PASS_DETAILS_PLATINUM_BENEFITS_TITLE"
        const val TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE = "TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE"
    }
}
