/*
 * Converts between JSON objects and ApiCreateOrderResponse values. The constructor resolves one
 * delegate adapter per field type from the given Moshi instance, and both fromJson and toJson
 * route each property through those delegates. fromJson matches incoming keys against the options
 * table by index, keeps each value in a local variable, and builds the response only after the
 * closing brace, so the key order in the JSON does not matter. orderId is the only required
 * property, and every other key may be absent or null. toJson writes all 33 keys in the options
 * order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * The Moshi parameter is used only while the properties below are initialised. It is not kept, so
 * adapter lookups happen once per instance and not on every read or write.
 */
class ApiCreateOrderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCreateOrderResponse>() {

    /**
     * The position of each name here is the number selectName returns, so the when branches in
     * fromJson depend on this exact order. For example, a new key inserted before "products" would
     * make "products" match as 13, and its value would then be read by the bundles adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("checkinLink",
            "currency",
            "customerEmail",
            "orderId",
            "orderStatus",
            "orderSubtotal",
            "displayOrderSubtotal",
            "orderTax",
            "displayOrderTax",
            "orderTotal",
            "displayOrderTotal",
            "placeId",
            "products",
            "bundles",
            "source",
            "specialInstructions",
            "upsell",
            "customerName",
            "zone",
            "externalOrderId",
            "orderProblems",
            "posOrderId",
            "discounts",
            "created",
            "lastUpdated",
            "estimatedPrepTime",
            "cardBrand",
            "cardLast4",
            "placeName",
            "checkinTime",
            "expireTime",
            "pickupWindow",
            "pickupZoneDetails")

    /**
     * One nullable String adapter is shared by every optional text field. The third argument only
     * names a field for Moshi's lookup error messages and does not tie the adapter to checkinLink.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "checkinLink")

    /**
     * This is a separate non-null String adapter for orderId. At runtime it still returns null for
     * a JSON null, which fromJson turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")

    /**
     * javaObjectType requests boxed java.lang.Double, so a JSON null for subtotal, tax or total
     * can come back as null instead of needing a primitive value.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "orderSubtotal")

    /**
     * Types.newParameterizedType builds List<ApiProduct> at runtime, because a plain class literal
     * would lose the element type. The bundles and discounts adapters use the same pattern.
     */
    private val nullableListOfApiProductAdapter: JsonAdapter<List<ApiProduct>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiProduct::class.java), emptySet(), "products")

    private val nullableListOfApiBundleAdapter: JsonAdapter<List<ApiBundle>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiBundle::class.java), emptySet(), "bundles")

    private val nullableApiUpsellAdapter: JsonAdapter<ApiUpsell?> = moshi.adapter(ApiUpsell::class.java, emptySet(), "upsell")

    private val nullableApiOrderProblemsAdapter: JsonAdapter<ApiOrderProblems?> = moshi.adapter(ApiOrderProblems::class.java, emptySet(), "orderProblems")

    private val nullableListOfApiDiscountResponseAdapter: JsonAdapter<List<ApiDiscountResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiDiscountResponse::class.java), emptySet(), "discounts")

    /**
     * One Date adapter serves all five timestamp fields, so the date format is whatever the Date
     * adapter supplied by the Moshi instance reads and writes.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "created")

    private val nullableApiPickupWindowAdapter: JsonAdapter<ApiPickupWindow?> = moshi.adapter(ApiPickupWindow::class.java, emptySet(), "pickupWindow")

    private val nullableApiPickupZoneDetailsAdapter: JsonAdapter<ApiPickupZoneDetails?> = moshi.adapter(ApiPickupZoneDetails::class.java, emptySet(), "pickupZoneDetails")

    /**
     * The capacity 44 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 22 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ApiCreateOrderResponse").append(')')
        }

    /**
     * Every field starts as null, so after the loop a null means either that the key was absent or
     * that its value was JSON null, and optional fields do not tell these cases apart. If a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ApiCreateOrderResponse {
        reader.beginObject()
        var checkinLink: String? = null
        var currency: String? = null
        var customerEmail: String? = null
        var orderId: String? = null
        var orderStatus: String? = null
        var orderSubtotal: Double? = null
        var displayOrderSubtotal: String? = null
        var orderTax: Double? = null
        var displayOrderTax: String? = null
        var orderTotal: Double? = null
        var displayOrderTotal: String? = null
        var placeId: String? = null
        var products: List<ApiProduct>? = null
        var bundles: List<ApiBundle>? = null
        var source: String? = null
        var specialInstructions: String? = null
        var upsell: ApiUpsell? = null
        var customerName: String? = null
        var zone: String? = null
        var externalOrderId: String? = null
        var orderProblems: ApiOrderProblems? = null
        var posOrderId: String? = null
        var discounts: List<ApiDiscountResponse>? = null
        var created: Date? = null
        var lastUpdated: Date? = null
        var estimatedPrepTime: Date? = null
        var cardBrand: String? = null
        var cardLast4: String? = null
        var placeName: String? = null
        var checkinTime: Date? = null
        var expireTime: Date? = null
        var pickupWindow: ApiPickupWindow? = null
        var pickupZoneDetails: ApiPickupZoneDetails? = null
        // Each pass consumes one name/value pair, until the reader reaches the closing brace.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> checkinLink = nullableStringAdapter.fromJson(reader)
                1 -> currency = nullableStringAdapter.fromJson(reader)
                2 -> customerEmail = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for orderId fails here, with the key named in the
                // exception, before the rest of the object is read.
                3 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId", reader)
                4 -> orderStatus = nullableStringAdapter.fromJson(reader)
                5 -> orderSubtotal = nullableDoubleAdapter.fromJson(reader)
                6 -> displayOrderSubtotal = nullableStringAdapter.fromJson(reader)
                7 -> orderTax = nullableDoubleAdapter.fromJson(reader)
                8 -> displayOrderTax = nullableStringAdapter.fromJson(reader)
                9 -> orderTotal = nullableDoubleAdapter.fromJson(reader)
                10 -> displayOrderTotal = nullableStringAdapter.fromJson(reader)
                11 -> placeId = nullableStringAdapter.fromJson(reader)
                12 -> products = nullableListOfApiProductAdapter.fromJson(reader)
                13 -> bundles = nullableListOfApiBundleAdapter.fromJson(reader)
                14 -> source = nullableStringAdapter.fromJson(reader)
                15 -> specialInstructions = nullableStringAdapter.fromJson(reader)
                16 -> upsell = nullableApiUpsellAdapter.fromJson(reader)
                17 -> customerName = nullableStringAdapter.fromJson(reader)
                18 -> zone = nullableStringAdapter.fromJson(reader)
                19 -> externalOrderId = nullableStringAdapter.fromJson(reader)
                20 -> orderProblems = nullableApiOrderProblemsAdapter.fromJson(reader)
                21 -> posOrderId = nullableStringAdapter.fromJson(reader)
                22 -> discounts = nullableListOfApiDiscountResponseAdapter.fromJson(reader)
                23 -> created = nullableDateAdapter.fromJson(reader)
                24 -> lastUpdated = nullableDateAdapter.fromJson(reader)
                25 -> estimatedPrepTime = nullableDateAdapter.fromJson(reader)
                26 -> cardBrand = nullableStringAdapter.fromJson(reader)
                27 -> cardLast4 = nullableStringAdapter.fromJson(reader)
                28 -> placeName = nullableStringAdapter.fromJson(reader)
                29 -> checkinTime = nullableDateAdapter.fromJson(reader)
                30 -> expireTime = nullableDateAdapter.fromJson(reader)
                31 -> pickupWindow = nullableApiPickupWindowAdapter.fromJson(reader)
                32 -> pickupZoneDetails = nullableApiPickupZoneDetailsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // whole value, including any nested object or array, must be skipped to keep
                    // the reader aligned for the next hasNext.
                    reader.skipValue()
                }
            }
        }
        // The object must be fully closed before the result is built, which leaves the reader
        // positioned after this object for any enclosing parser.
        reader.endObject()
        // A missing orderId is reported here as a missing property. For example,
        // {"currency":"USD"} reaches this point with orderId still null and throws, while all
        // other absent keys simply stay null.
        return ApiCreateOrderResponse(
                checkinLink = checkinLink,
                currency = currency,
                customerEmail = customerEmail,
                orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
                orderStatus = orderStatus,
                orderSubtotal = orderSubtotal,
                displayOrderSubtotal = displayOrderSubtotal,
                orderTax = orderTax,
                displayOrderTax = displayOrderTax,
                orderTotal = orderTotal,
                displayOrderTotal = displayOrderTotal,
                placeId = placeId,
                products = products,
                bundles = bundles,
                source = source,
                specialInstructions = specialInstructions,
                upsell = upsell,
                customerName = customerName,
                zone = zone,
                externalOrderId = externalOrderId,
                orderProblems = orderProblems,
                posOrderId = posOrderId,
                discounts = discounts,
                created = created,
                lastUpdated = lastUpdated,
                estimatedPrepTime = estimatedPrepTime,
                cardBrand = cardBrand,
                cardLast4 = cardLast4,
                placeName = placeName,
                checkinTime = checkinTime,
                expireTime = expireTime,
                pickupWindow = pickupWindow,
                pickupZoneDetails = pickupZoneDetails
        )
    }

    /**
     * Key order is fixed here and does not depend on how the object was read. The nullable
     * adapters write a JSON null for null properties, and whether such a key stays in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCreateOrderResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkinLink")
        nullableStringAdapter.toJson(writer, value_.checkinLink)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("customerEmail")
        nullableStringAdapter.toJson(writer, value_.customerEmail)
        writer.name("orderId")
        // orderId goes through the non-null adapter, matching the property that fromJson requires.
        stringAdapter.toJson(writer, value_.orderId)
        writer.name("orderStatus")
        nullableStringAdapter.toJson(writer, value_.orderStatus)
        writer.name("orderSubtotal")
        nullableDoubleAdapter.toJson(writer, value_.orderSubtotal)
        writer.name("displayOrderSubtotal")
        nullableStringAdapter.toJson(writer, value_.displayOrderSubtotal)
        writer.name("orderTax")
        nullableDoubleAdapter.toJson(writer, value_.orderTax)
        writer.name("displayOrderTax")
        nullableStringAdapter.toJson(writer, value_.displayOrderTax)
        writer.name("orderTotal")
        nullableDoubleAdapter.toJson(writer, value_.orderTotal)
        writer.name("displayOrderTotal")
        nullableStringAdapter.toJson(writer, value_.displayOrderTotal)
        writer.name("placeId")
        nullableStringAdapter.toJson(writer, value_.placeId)
        writer.name("products")
        nullableListOfApiProductAdapter.toJson(writer, value_.products)
        writer.name("bundles")
        nullableListOfApiBundleAdapter.toJson(writer, value_.bundles)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
        writer.name("specialInstructions")
        nullableStringAdapter.toJson(writer, value_.specialInstructions)
        writer.name("upsell")
        nullableApiUpsellAdapter.toJson(writer, value_.upsell)
        writer.name("customerName")
        nullableStringAdapter.toJson(writer, value_.customerName)
        writer.name("zone")
        nullableStringAdapter.toJson(writer, value_.zone)
        writer.name("externalOrderId")
        nullableStringAdapter.toJson(writer, value_.externalOrderId)
        writer.name("orderProblems")
        nullableApiOrderProblemsAdapter.toJson(writer, value_.orderProblems)
        writer.name("posOrderId")
        nullableStringAdapter.toJson(writer, value_.posOrderId)
        writer.name("discounts")
        nullableListOfApiDiscountResponseAdapter.toJson(writer, value_.discounts)
        writer.name("created")
        nullableDateAdapter.toJson(writer, value_.created)
        writer.name("lastUpdated")
        nullableDateAdapter.toJson(writer, value_.lastUpdated)
        writer.name("estimatedPrepTime")
        nullableDateAdapter.toJson(writer, value_.estimatedPrepTime)
        writer.name("cardBrand")
        nullableStringAdapter.toJson(writer, value_.cardBrand)
        writer.name("cardLast4")
        nullableStringAdapter.toJson(writer, value_.cardLast4)
        writer.name("placeName")
        nullableStringAdapter.toJson(writer, value_.placeName)
        writer.name("checkinTime")
        nullableDateAdapter.toJson(writer, value_.checkinTime)
        writer.name("expireTime")
        nullableDateAdapter.toJson(writer, value_.expireTime)
        writer.name("pickupWindow")
        nullableApiPickupWindowAdapter.toJson(writer, value_.pickupWindow)
        writer.name("pickupZoneDetails")
        nullableApiPickupZoneDetailsAdapter.toJson(writer, value_.pickupZoneDetails)
        writer.endObject()
    }
}
