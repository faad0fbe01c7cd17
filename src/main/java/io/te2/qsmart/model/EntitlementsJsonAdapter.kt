/*
 * Converts a JSON object to an Entitlements value and back with Moshi. The field adapters are
 * built once from the given Moshi instance and reused. fromJson gathers values into local
 * variables by key, requires id, entitlementId, status and typeInfo, and then builds the object.
 * Which constructor it calls depends on whether "entitlementRuleId" appeared, which a bit mask
 * records. toJson writes the thirteen names in a fixed order.
 */
package io.te2.qsmart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for Entitlement Model
 */
class EntitlementsJsonAdapter(moshi: Moshi) : JsonAdapter<Entitlements>() {
    /**
     * Positions in this table are the indices that selectName returns in fromJson, so reordering
     * these strings means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "entitlementId", "status", "entitlementRuleId", "startDateTime", "endDateTime",
        "daysOfWeek", "blackoutDates", "type", "typeInfo", "validAt", "lastUsed", "usages"
    )

    /**
     * Serves id, entitlementId and status. Its fromJson can still return null for a JSON null, and
     * fromJson turns that null into an error. The last argument only names the property in Moshi's
     * lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    /**
     * Shared by every optional string property: entitlementRuleId, startDateTime, endDateTime,
     * daysOfWeek, type and lastUsed.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "entitlementRuleId"
    )

    /**
     * Serves both blackoutDates and validAt.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, String::class.java
        ),
        emptySet(), "blackoutDates"
    )

    private val typeInfoAdapter: JsonAdapter<TypeInfo> = moshi.adapter(
        TypeInfo::class.java, emptySet(), "typeInfo"
    )

    private val nullableListOfUsagesAdapter: JsonAdapter<List<Usages>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, Usages::class.java
        ),
        emptySet(), "usages"
    )

    /**
     * The reflective default-argument constructor, looked up on the first parse that lacks
     * "entitlementRuleId" and reused after that. It is volatile so that a reference stored by one
     * thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<Entitlements>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Entitlements)"
    }

    /**
     * Keys may come in any order, unknown keys are discarded, and a repeated key overwrites the
     * earlier value. A missing or null id, entitlementId, status or typeInfo throws a
     * JsonDataException, while the other properties stay null when absent.
     */
    override fun fromJson(reader: JsonReader): Entitlements {

        var id: String? = null
        var entitlementId: String? = null
        var status: String? = null
        var entitlementRuleId: String? = null
        var startDateTime: String? = null
        var endDateTime: String? = null
        var daysOfWeek: String? = null
        var blackoutDates: List<String>? = null
        var type: String? = null

        var typeInfo: TypeInfo? = null
        var validAt: List<String>? = null
        var lastUsed: String? = null
        var usages: List<Usages>? = null
        // Starts with every bit set (-1). Only bit 3, value 8, which stands for the fourth
        // parameter entitlementRuleId, is ever cleared.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "id", "id",
                            reader
                        )
                }
                1 -> {
                    entitlementId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "entitlementId",
                            "entitlementId",
                            reader
                        )
                }
                2 -> {
                    status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "status", "status",
                            reader
                        )
                }
                3 -> {
                    entitlementRuleId = nullableStringAdapter.fromJson(reader)
                    // Marks entitlementRuleId as supplied even when its value is JSON null: -1 and
                    // 0xfffffff7 gives -9, which the check after the loop tests for.
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                4 -> {
                    startDateTime = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    endDateTime = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    daysOfWeek = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    blackoutDates = nullableListOfStringAdapter.fromJson(reader)
                }
                8 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    typeInfo = typeInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "typeInfo", "typeInfo",
                            reader
                        )
                }
                10 -> {
                    validAt = nullableListOfStringAdapter.fromJson(reader)
                }
                11 -> {
                    lastUsed = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    usages = nullableListOfUsagesAdapter.fromJson(reader)
                }
                -1 -> {
                    // Drops an unrecognized key together with its whole value, nested content
                    // included, so that reading resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when "entitlementRuleId" was read, in which case the primary constructor
        // receives the parsed values directly. Otherwise mask1 is still -1 and the else branch is
        // taken.
        if (mask1 == 0xfffffff7.toInt()) {
            return Entitlements(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                entitlementId = entitlementId
                    ?: throw Util.missingProperty(
                        "entitlementId",
                        "entitlementId",
                        reader
                    ),
                status = status ?: throw Util.missingProperty(
                    "status", "status",
                    reader
                ),
                entitlementRuleId = entitlementRuleId,
                startDateTime = startDateTime, endDateTime = endDateTime, daysOfWeek = daysOfWeek,
                blackoutDates = blackoutDates, type = type,
                typeInfo = typeInfo ?: throw Util.missingProperty(
                    "typeInfo", "typeInfo",
                    reader
                ),
                validAt = validAt, lastUsed = lastUsed, usages = usages
            )
        } else {
            // The types match the thirteen constructor parameters, followed by the Int mask and
            // the marker type of Kotlin's default-argument constructors.
            val localConstructor: Constructor<Entitlements> =
                constructorRef ?: Entitlements::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    String::class.java, TypeInfo::class.java, List::class.java, String::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
            // Passes mask1 (-1 here), so each parameter that declares a default uses that default.
            // The trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                entitlementId ?: throw Util.missingProperty(
                    "entitlementId",
                    "entitlementId",
                    reader
                ),
                status ?: throw Util.missingProperty("status", "status", reader),
                entitlementRuleId,
                startDateTime, endDateTime, daysOfWeek, blackoutDates, type,
                typeInfo ?: throw Util.missingProperty(
                    "typeInfo",
                    "typeInfo", reader
                ),
                validAt, lastUsed, usages, mask1, null
            )
        }
    }

    /**
     * A null value throws a NullPointerException, so callers that need null output wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Entitlements?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Whether a null-valued name is written as JSON null or dropped depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("entitlementId")
        stringAdapter.toJson(writer, value_.entitlementId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("entitlementRuleId")
        nullableStringAdapter.toJson(writer, value_.entitlementRuleId)
        writer.name("startDateTime")
        nullableStringAdapter.toJson(writer, value_.startDateTime)
        writer.name("endDateTime")
        nullableStringAdapter.toJson(writer, value_.endDateTime)
        writer.name("daysOfWeek")
        nullableStringAdapter.toJson(writer, value_.daysOfWeek)
        writer.name("blackoutDates")
        nullableListOfStringAdapter.toJson(writer, value_.blackoutDates)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)

        writer.name("typeInfo")
        typeInfoAdapter.toJson(writer, value_.typeInfo)
        writer.name("validAt")
        nullableListOfStringAdapter.toJson(writer, value_.validAt)
        writer.name("lastUsed")
        nullableStringAdapter.toJson(writer, value_.lastUsed)
        writer.name("usages")
        nullableListOfUsagesAdapter.toJson(writer, value_.usages)
        writer.endObject()
    }
}
