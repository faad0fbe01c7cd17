/*
 * Holds one parking area's data, mapped by Moshi from the JSON keys named in each annotation, and
 * builds its display text. getFullDescription joins the price text, description and message and
 * puts the price in bold. COMPARATOR_DISPLAY_ORDER sorts parking objects by their display order.
 */
package com.dranoren.slandroidresortinfo.info;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.squareup.moshi.Json;

import java.util.Comparator;

public class SLResortParkingObj {
    @Json(name = "percentage")
    public int percentage = 0;

    @Json(name = "price_in_text")
    public String priceInText = null;

    @Json(name = "gps_longitude")
    public float gpsLongitude = 0;

    @Json(name = "map_url")
    public String mapURL = null;

    @Json(name = "resort_guid")
    public String resortGUID = null;

    @Json(name = "status")
    public int status = 0;

    @Json(name = "location")
    public String location = null;

    @Json(name = "occupied")
    public int occupied = 0;

    @Json(name = "modified")
    public String modified = null;

    @Json(name = "description")
    public String description = null;

    @Json(name = "gps_latitude")
    public float gpsLatitude = 0;

    @Json(name = "capacity")
    public int capacity = 0;

    @Json(name = "message")
    public String message = null;

    @Json(name = "price_in_cents")
    public int priceInCents = 0;

    @Json(name = "name")
    public String name = null;

    @Json(name = "display_order")
    public int displayOrder = 0;

    @Json(name = "map_layer_ref")
    public int mapLayerRef = 0;

    @Json(name = "is_closed")
    public int isClosed = 0;

    /**
     * Null and empty parts are skipped, so no stray separators appear. Example: price "$10",
     * description "Lot A" and message "Full" give "$10 Lot A\n\nFull", with bold over characters 0
     * to 3. With no price the text starts with the description and nothing is bold.
     */
    public SpannableString getFullDescription() {
        String sAllText = "";
        boolean bHasPrice = false;

        if ( priceInText != null && !priceInText.isEmpty() ) {
            bHasPrice = true;
            sAllText = priceInText;
        }

        if ( description != null && !description.isEmpty() ) {
            if ( !sAllText.isEmpty() )
                sAllText += " ";
            sAllText += description;
        }

        if ( message != null && !message.isEmpty() ) {
            if ( !sAllText.isEmpty() )
                sAllText += "\n\n";
            sAllText += message;
        }

        SpannableString formattedDescription = new SpannableString(sAllText);

        // The only thing we formatted here is the (optional) price at the start
        if ( bHasPrice )
            formattedDescription.setSpan(new StyleSpan(Typeface.BOLD), 0, priceInText.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        return (formattedDescription);
    }

    public static final Comparator<SLResortParkingObj> COMPARATOR_DISPLAY_ORDER = new Comparator<SLResortParkingObj>() {
        @Override
        public int compare(SLResortParkingObj o1, SLResortParkingObj o2) {
            // Sorts ascending by displayOrder. Comparing instead of subtracting avoids int
            // overflow on extreme values. Equal values return 0, so ties keep their order under a
            // stable sort such as Collections.sort.
            return o1.displayOrder < o2.displayOrder ? -1 : (o1.displayOrder == o2.displayOrder ? 0 : 1);
        }
    };
}
