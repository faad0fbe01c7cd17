/*
 * Reads and writes ApiOrderWindowResponse as a JSON object, using one adapter per member type
 * taken from the Moshi instance at construction. While reading, a bit mask records whether ready
 * and placeTimeOffsetMilliseconds, the two members with declared defaults, were present in the
 * input. When both were present, the ordinary constructor is called directly. Otherwise a
 * constructor that takes the mask is found once by reflection, cached in a volatile field and
 * called, so that absent members get their declared defaults. Writing emits all six names in a
 * fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiOrderWindowResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrderWindowResponse>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson depend
     * on that numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "ready",
            "orderingWindows",
            "allOrderingWindows",
            "placeTimeWithOffsetApplied",
            "placeTimeOffsetMilliseconds",
            "pickupZones")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "ready")
    /**
     * orderingWindows and allOrderingWindows share this adapter because they have the same element
     * type.
     */
    private val orderingWindowsListAdapter: JsonAdapter<List<ApiOrderingWindows>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiOrderingWindows::class.java), emptySet(),
            "orderingWindows")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "placeTimeWithOffsetApplied")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "placeTimeOffsetMilliseconds")
    private val pickupZonesListAdapter: JsonAdapter<List<PickupZones>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, PickupZones::class.java), emptySet(), "pickupZones")

    /**
     * This field is filled after the first reflective lookup. Because it is volatile, a value
     * stored by one thread is seen by others. Concurrent first calls may each do the lookup, and
     * each gets an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiOrderWindowResponse>? = null

    override fun fromJson(reader: JsonReader): ApiOrderWindowResponse? {
        reader.beginObject()

        var readyParameter: Boolean? = null
        var orderingWindowsParameter: List<ApiOrderingWindows>? = null
        var allOrderingWindowsParameter: List<ApiOrderingWindows>? = null
        var placeTimeWithOffsetAppliedParameter: String? = null
        var placeTimeOffsetMillisecondsParameter: Long? = null
        var pickupZonesParameter: List<PickupZones>? = null
        // Every bit starts set, and a set bit means "use the default". Bit 0 stands for ready
        // (parameter 0) and bit 4 for placeTimeOffsetMilliseconds (parameter 4), the only
        // parameters with defaults.
        var mask = 0xffffffff.toInt()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    readyParameter = booleanAdapter.fromJson(reader)
                    // Clearing bit 0 marks ready as supplied even when its JSON value is null; in
                    // that case null is passed, not the default false.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> orderingWindowsParameter = orderingWindowsListAdapter.fromJson(reader)
                2 -> allOrderingWindowsParameter = orderingWindowsListAdapter.fromJson(reader)
                3 -> placeTimeWithOffsetAppliedParameter = stringAdapter.fromJson(reader)
                4 -> {
                    placeTimeOffsetMillisecondsParameter = longAdapter.fromJson(reader)
                    // Clearing bit 4 (0x10) marks the offset as supplied; an explicit JSON null
                    // likewise reaches the constructor as null instead of 0.
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> pickupZonesParameter = pickupZonesListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The mask equals 0xffffffee only when both bits were cleared, that is, when both ready
        // and placeTimeOffsetMilliseconds were in the input. The ordinary constructor then
        // receives every parsed value.
        return if (mask == 0xffffffee.toInt()) {
            ApiOrderWindowResponse(readyParameter, orderingWindowsParameter, allOrderingWindowsParameter,
                    placeTimeWithOffsetAppliedParameter, placeTimeOffsetMillisecondsParameter,
                    pickupZonesParameter)
        } else {
            // Example: input that has ready but no offset leaves the mask at 0xfffffffe, so bit 4
            // is still set and placeTimeOffsetMilliseconds becomes 0 through this path.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter types mirror the six constructor parameters, followed by an int
                // for the mask and a marker type; they must be updated if the class's constructor
                // changes.
                localConstructor =
                        ApiOrderWindowResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                                List::class.java,
                                List::class.java, String::class.java, Long::class.javaObjectType, List::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter.
            localConstructor!!.newInstance(readyParameter, orderingWindowsParameter, allOrderingWindowsParameter,
                    placeTimeWithOffsetAppliedParameter, placeTimeOffsetMillisecondsParameter,
                    pickupZonesParameter, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiOrderWindowResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ready")
        booleanAdapter.toJson(writer, value.ready)
        writer.name("orderingWindows")
        orderingWindowsListAdapter.toJson(writer, value.orderingWindows)
        writer.name("allOrderingWindows")
        orderingWindowsListAdapter.toJson(writer, value.allOrderingWindows)
        writer.name("placeTimeWithOffsetApplied")
        stringAdapter.toJson(writer, value.placeTimeWithOffsetApplied)
        writer.name("placeTimeOffsetMilliseconds")
        longAdapter.toJson(writer, value.placeTimeOffsetMilliseconds)
        writer.name("pickupZones")
        pickupZonesListAdapter.toJson(writer, value.pickupZones)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiOrderWindowResponse)"
    }
}
