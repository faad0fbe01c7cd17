/*
 * Converts ApiProductDetails to and from JSON with Moshi, giving each property to a per-type
 * adapter obtained from the Moshi instance at construction. fromJson matches keys by index against
 * options and collects the values into locals. It also tracks, in a bitmask, which defaulted
 * properties were present. It then builds the object through the ordinary constructor, or through
 * a cached reflective constructor when a default must apply. toJson writes all seventeen keys back
 * in a fixed order. The only mutable state shared between calls is the cached constructor.
 */
package te2.io.commerce.foodandbeverage.rest

import com.renvodex.te2.core.model.poimenu.ApiMenuSchedule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class ApiProductDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProductDetails>() {
    @Volatile
    private var constructorRef: Constructor<ApiProductDetails>? = null

    /**
     * The order of these names fixes the indices matched in fromJson's when, so inserting or
     * reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id",
                "bundleIds",
                "content",
                "defaultBundle",
                "defaultModifiers",
                "displayName",
                "images",
                "modifierGroups",
                "price",
                "currency",
                "displayPrice",
                "schedule",
                "validAt",
                "productClass",
                "eligibleForPromotion",
                "userTagApplications",
                "maxQuantity")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "id")

    /**
     * One instance is shared by bundleIds, defaultModifiers and validAt.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                setOf(), "bundleIds")

    private val nullableApiProductContentAdapter: JsonAdapter<ApiProductContent?> =
            moshi.adapter(ApiProductContent::class.java, setOf(), "content")

    /**
     * One instance is shared by defaultBundle, displayName, currency, displayPrice and
     * productClass.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "defaultBundle")

    private val nullableListOfApiImageAdapter: JsonAdapter<List<ApiImage>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiImage::class.java),
                setOf(), "images")

    private val nullableListOfApiProductModifierGroupsAdapter: JsonAdapter<List<ApiProductModifierGroups>?> =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, ApiProductModifierGroups::class.java),
                setOf(), "modifierGroups")

    /**
     * The boxed Double class is used so that a JSON null maps to null instead of being rejected as
     * it would be for a primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            setOf(), "price")

    private val nullableApiMenuScheduleAdapter: JsonAdapter<ApiMenuSchedule?> =
            moshi.adapter(ApiMenuSchedule::class.java, setOf(), "schedule")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(), "eligibleForPromotion")

    private val nullableListOfApiProductDetailsUserTagApplicationsAdapter: JsonAdapter<List<ApiProductDetailsUserTagApplications>?> =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, ApiProductDetailsUserTagApplications::class.java),
                setOf(), "userTagApplications")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(), "maxQuantity")

    override fun toString(): String = "GeneratedJsonAdapter(ApiProductDetails)"

    /**
     * Keys may arrive in any order, and each local stays null unless its key appears. A repeated
     * key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ApiProductDetails {
        reader.beginObject()
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        var id: String? = null
        var bundleIds: List<String>? = null
        var content: ApiProductContent? = null
        var defaultBundle: String? = null
        var defaultModifiers: List<String>? = null
        var displayName: String? = null
        var images: List<ApiImage>? = null
        var modifierGroups: List<ApiProductModifierGroups>? = null
        var price: Double? = null
        var currency: String? = null
        var displayPrice: String? = null
        var schedule: ApiMenuSchedule? = null
        var validAt: List<String>? = null
        var productClass: String? = null
        var eligibleForPromotion: Boolean? = null
        var userTagApplications: List<ApiProductDetailsUserTagApplications>? = null
        var maxQuantity: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id throws here. A missing id key is caught after the loop
                // instead.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> bundleIds = nullableListOfStringAdapter.fromJson(reader)
                2 -> content = nullableApiProductContentAdapter.fromJson(reader)
                3 -> defaultBundle = nullableStringAdapter.fromJson(reader)
                4 -> defaultModifiers = nullableListOfStringAdapter.fromJson(reader)
                5 -> displayName = nullableStringAdapter.fromJson(reader)
                6 -> images = nullableListOfApiImageAdapter.fromJson(reader)
                7 -> modifierGroups = nullableListOfApiProductModifierGroupsAdapter.fromJson(reader)
                8 -> price = nullableDoubleAdapter.fromJson(reader)
                9 -> currency = nullableStringAdapter.fromJson(reader)
                10 -> displayPrice = nullableStringAdapter.fromJson(reader)
                11 -> schedule = nullableApiMenuScheduleAdapter.fromJson(reader)
                12 -> validAt = nullableListOfStringAdapter.fromJson(reader)
                13 -> productClass = nullableStringAdapter.fromJson(reader)
                14 -> {
                    eligibleForPromotion = nullableBooleanAdapter.fromJson(reader)
                    // Clearing the bit records that the key was present, even with a null value,
                    // so the default false is not substituted.
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> userTagApplications = nullableListOfApiProductDetailsUserTagApplicationsAdapter.fromJson(reader)
                16 -> {
                    maxQuantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                -1 -> {
                    // Unrecognised keys are discarded along with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both bits are cleared, both defaulted keys appeared and the plain constructor can
        // be called without reflection. If maxQuantity is missing, bit 16 stays set, the test
        // fails, and the reflective path supplies 0.
        if (mask0 == ((1 shl 14) or (1 shl 16)).inv()) {
            return ApiProductDetails(id ?: throw Util.missingProperty("id", "id", reader),
                    bundleIds,
                    content,
                    defaultBundle,
                    defaultModifiers,
                    displayName,
                    images,
                    modifierGroups,
                    price,
                    currency,
                    displayPrice,
                    schedule,
                    validAt,
                    productClass,
                    eligibleForPromotion,
                    userTagApplications,
                    maxQuantity)
        }
        // The defaults-aware constructor takes the 17 properties plus an Int mask and a marker.
        // Each set bit in the mask makes it use that property's declared default instead of the
        // value passed.
        val localConstructor: Constructor<ApiProductDetails> = this.constructorRef
                ?: ApiProductDetails::class.java.getDeclaredConstructor(String::class.java,
                        List::class.java,
                        ApiProductContent::class.java,
                        String::class.java,
                        List::class.java,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        Double::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        ApiMenuSchedule::class.java,
                        List::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        List::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // id is checked before the reflective call, so a missing id throws a missing-property
        // error. The trailing null fills the marker slot.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                bundleIds,
                content,
                defaultBundle,
                defaultModifiers,
                displayName,
                images,
                modifierGroups,
                price,
                currency,
                displayPrice,
                schedule,
                validAt,
                productClass,
                eligibleForPromotion,
                userTagApplications,
                maxQuantity,
                mask0,
                null)
    }

    /**
     * Every key is written, including null ones. Whether a null survives in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiProductDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("bundleIds")
        nullableListOfStringAdapter.toJson(writer, value_.bundleIds)
        writer.name("content")
        nullableApiProductContentAdapter.toJson(writer, value_.content)
        writer.name("defaultBundle")
        nullableStringAdapter.toJson(writer, value_.defaultBundle)
        writer.name("defaultModifiers")
        nullableListOfStringAdapter.toJson(writer, value_.defaultModifiers)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("images")
        nullableListOfApiImageAdapter.toJson(writer, value_.images)
        writer.name("modifierGroups")
        nullableListOfApiProductModifierGroupsAdapter.toJson(writer, value_.modifierGroups)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value_.price)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("displayPrice")
        nullableStringAdapter.toJson(writer, value_.displayPrice)
        writer.name("schedule")
        nullableApiMenuScheduleAdapter.toJson(writer, value_.schedule)
        writer.name("validAt")
        nullableListOfStringAdapter.toJson(writer, value_.validAt)
        writer.name("productClass")
        nullableStringAdapter.toJson(writer, value_.productClass)
        writer.name("eligibleForPromotion")
        nullableBooleanAdapter.toJson(writer, value_.eligibleForPromotion)
        writer.name("userTagApplications")
        nullableListOfApiProductDetailsUserTagApplicationsAdapter.toJson(writer, value_.userTagApplications)
        writer.name("maxQuantity")
        nullableIntAdapter.toJson(writer, value_.maxQuantity)
        writer.endObject()
    }
}
