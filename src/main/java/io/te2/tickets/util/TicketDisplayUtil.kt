/*
 * Maps a ticket's type, state and product details to the view styling and to the labelled detail
 * rows a ticket screen shows. setTicketStyle calls the private config, icon and color helpers,
 * then applies the results to the views. getDetailItems builds its rows in a fixed order and
 * formats validity and purchase dates through convertToDisplayFormat. No state is kept between
 * calls; every helper reads only its arguments and the given Context.
 */
package io.te2.tickets.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import com.renvodex.te2.core.tickets.entity.Te2ValidityWindow
import com.renvodex.te2.core.util.TE2ImageService
import io.te2.tickets.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TicketDisplayUtil {
    private const val TAG = "TicketDisplayUtil"

    /**
     * Define UI behavior and styling properties for the Ticket views based on the retrieved ticket type
     * and given context.
     */
    private fun getTicketUIConfig(ticketType: String): TicketViewUIConfig {
        // The type is upper-cased with Locale.ROOT, so "pass" and "Pass" both select the PASS
        // branch in any device locale. A missing type arrives as "" and falls to the else branch.
        val config = TicketViewUIConfig()

        // Every branch sets all five fields. That includes ITF, so the CODE_128 default in
        // TicketViewUIConfig is always overwritten here.
        when (ticketType.uppercase(Locale.ROOT)) {
            "PASS" -> {
                config.ticketIcon = R.drawable.ic_balloon
                config.ticketColor = R.color.colorTicketSeason
                config.ticketSmallShape = R.drawable.pass_rectangle
                config.ticketLargeShape = R.drawable.pass_rectangle
                config.ticketBarcodeType = BarcodeFormat.ITF
            }

            "ADMISSION" -> {
                config.ticketIcon = R.drawable.ic_balloon
                config.ticketColor = R.color.colorTicketAdmission
                config.ticketSmallShape = R.drawable.ticket_small_asset
                config.ticketLargeShape = R.drawable.ticket_large_asset
                config.ticketBarcodeType = BarcodeFormat.ITF
            }

            "QUEUEING" -> {
                config.ticketIcon = R.drawable.ic_loqueue_24
                config.ticketColor = R.color.colorTicketQueueing
                config.ticketSmallShape = R.drawable.ticket_small_asset
                config.ticketLargeShape = R.drawable.ticket_large_asset
                config.ticketBarcodeType = BarcodeFormat.ITF
            }

            else -> {
                config.ticketIcon = R.drawable.ic_balloon
                config.ticketColor = R.color.colorTicketOther
                config.ticketSmallShape = R.drawable.ticket_small_asset
                config.ticketLargeShape = R.drawable.ticket_large_asset
                config.ticketBarcodeType = BarcodeFormat.ITF
            }
        }
        return config
    }

    /**
     * Returns the URL that TE2ImageService builds from the product's "icon" image, or from null
     * when no such image exists.
     */
    private fun getTicketIcon(
        ticket: Te2Ticket
    ): String {
        var iconImage: TE2ImageService.Image? = null

        // The last image keyed "icon" wins.
        ticket.productDetails?.images?.forEach { image ->
            when (image.key) {
                "icon" -> {
                    iconImage = TE2ImageService.Image(
                        url = image.src,
                        width = image.width,
                        height = image.height
                    )
                }
            }
        }

        return TE2ImageService.fetchImageUrl(image = iconImage)
    }

    fun setTicketStyle(
        context: Context,
        ticket: Te2Ticket,
        container: View,
        imageView: ImageView,
        isLarge: Boolean,
        titleTextView: TextView
    ) {

        // A missing product or type becomes "", which selects the default style.
        val ticketUIConfig =
            getTicketUIConfig(ticketType = ticket.productDetails?.ticketType ?: "")

        // mutate() gives this call its own drawable state. The fallback icon is then not shared
        // with other users of the same resource.
        val defaultImageIcon =
            ContextCompat.getDrawable(context, ticketUIConfig.ticketIcon)?.mutate()

        val textColorInt =
            getTextColorInt(context, ticket)

        val ticketIconUrl =
            getTicketIcon(ticket)

        // The filter is set on the ImageView rather than on a drawable, so it also applies to
        // whatever Glide loads. Either the remote icon or the fallback is drawn in the text color.
        imageView.setColorFilter(textColorInt)
        // When the icon fails to load, Glide shows the local default icon.
        Glide.with(context).load(ticketIconUrl).error(defaultImageIcon).into(imageView)


        // Set the ticket color.
        val ticketColorString =
            ticket.productDetails?.content?.ticketColor

        // If the ticket is large, we want to create a curved radius shape for the big Ticket header
        if (isLarge) {
            // The large and small shapes differ only for non-PASS types. PASS uses the same
            // rectangle for both.
            container.background =
                ContextCompat.getDrawable(context, ticketUIConfig.ticketLargeShape)
        } else {
            container.background =
                ContextCompat.getDrawable(context, ticketUIConfig.ticketSmallShape)
        }

        // An expired ticket ignores the parsed color and is always drawn in colorDarkHighlight.
        var ticketColor = ticketColorStringToColorInt(
            context = context,
            colorString = ticketColorString,
            ticketViewUIConfig = ticketUIConfig
        )

        // The state check is exact and case-sensitive, unlike the type lookup.
        if (ticket.ticketState == "EXPIRED") {
            ticketColor = ContextCompat.getColor(context, R.color.colorDarkHighlight)
        }

        titleTextView.setTextColor(textColorInt)
        var ticketTitle: String? = ticket.productDetails?.displayName

        // The prefix is added only when a display name exists, so an expired ticket without a name
        // shows no title.
        if (ticket.ticketState == "EXPIRED" && ticketTitle != null) {
            ticketTitle = context.getString(R.string.expired_ticket_prepend_text) + ticketTitle
        }

        titleTextView.text = ticketTitle
        // The tint is applied after the background is replaced, so it colors the new shape
        // drawable.
        container.backgroundTintList = ColorStateList.valueOf(ticketColor)
    }

    fun getTextColorInt(
        context: Context,
        ticket: Te2Ticket
    ): Int {
        // Expired tickets switch to the primary text color because their header is the highlight
        // color. All other states use white.
        return if (ticket.ticketState == "EXPIRED") {
            ContextCompat.getColor(context, R.color.textPrimary)
        } else {
            ContextCompat.getColor(context, R.color.colorWhite)
        }
    }

    /**
     * If a valid colorString is given, get the color at that value.  If not available, fall back to our default ticket color.
     */
    private fun ticketColorStringToColorInt(
        context: Context,
        colorString: String?,
        ticketViewUIConfig: TicketViewUIConfig
    ): Int {
        // Color.parseColor accepts forms such as "#FF0000", which yields opaque red 0xFFFF0000, or
        // "#80FF0000" with alpha. An unknown value like "blue-ish" throws IllegalArgumentException
        // and gets the type's default color. Null and whitespace-only strings skip parsing.
        return if (colorString?.isBlank() == false) { // If the ticket color was available, parse that value for the ticket color.
            try {
                Color.parseColor(colorString)
            } catch (e: IllegalArgumentException) {
                ContextCompat.getColor(context, ticketViewUIConfig.ticketColor)
            }
        } else { // Fall back to the default ticket color value.
            ContextCompat.getColor(context, ticketViewUIConfig.ticketColor)
        }
    }

    fun getDetailItems(
        context: Context, ticket: Te2Ticket, requirePhoto: Boolean
    ): MutableList<DetailItem> {
        // Rows are added in display order: guest, dates, ticket ID, seat, order ID, pass ID,
        // description, instructions, terms, purchase date.
        val items = mutableListOf<DetailItem>()

        // The guest name is hidden whenever a photo is required.
        ticket.ticketholderName.let { name ->
            if (name != null && name != "" && !requirePhoto) {
                items.add(
                    DetailItem(
                        context.getString(R.string.guest_name), name
                    )
                )
            }
        }

        // Check to see if the ticket has a valid date range defined - don't display this info otherwise.
        val datesValidString = ticket.validity?.let { getDatesValid(dates = it) } ?: ""

        // Dates appear only when the backend marks them finalized and at least one formatted value
        // resulted. isEvent then picks the event label over the validity label.
        if (datesValidString.isNotBlank() && (ticket.validity?.datesFinalized == true)) {
            if (ticket.validity?.isEvent == true) {
                items.add(
                    DetailItem(
                        context.getString(
                            R.string.dates_event
                        ), datesValidString
                    )
                )
            } else {
                items.add(
                    DetailItem(
                        context.getString(
                            R.string.dates_valid
                        ), datesValidString
                    )
                )
            }
        }

        if (ticket.ticketId.isNotBlank()) {
            items.add(
                DetailItem(
                    context.getString(
                        R.string.ticket_id_number
                    ), ticket.ticketId
                )
            )
        }

        // The !! assertions below rely on this null check. They read the property again, so they
        // assume extendedData does not change in between.
        if ((ticket.extendedData?.hasSeating == true) && ticket.extendedData?.seatingText != null) {
            items.add(
                DetailItem(
                    context.getString(
                        R.string.seat_assignment
                    ), ticket.extendedData!!.seatingText!!
                )
            )
        }

        if (ticket.orderId.isNotBlank()) {
            items.add(
                DetailItem(
                    context.getString(
                        R.string.order_id_number
                    ), ticket.orderId
                )
            )
        }

        // A pass ID of "0" counts as no pass and is skipped.
        if (ticket.passholderId.isNotBlank() && ticket.passholderId != "0") {
            items.add(
                DetailItem(
                    context.getString(
                        R.string.season_pass_id_number
                    ), ticket.passholderId
                )
            )
        }

        // A whitespace-only description is skipped here. Instructions and terms below use
        // isNotEmpty, so whitespace-only values for those are still shown.
        if (ticket.productDetails?.content?.description?.isNotBlank() == true) {
            items.add(
                DetailItem(
                    context.getString(
                        R.string.description
                    ), ticket.productDetails?.content?.description ?: ""
                )
            )
        }

        ticket.productDetails?.content?.instructions.let { it ?: "" }.let { value ->
            if (value.isNotEmpty()) {
                items.add(DetailItem(context.getString(R.string.ticket_instructions), value))
            }
        }

        ticket.productDetails?.content?.terms.let { it ?: "" }.let { value ->
            if (value.isNotEmpty()) {
                items.add(DetailItem(context.getString(R.string.ticket_terms), value))
            }
        }

        // Add the ID number to the returned list, unless it was already added above.
        if (ticket.ticketId.isNotBlank() &&
            items.none { it.label == context.getString(R.string.ticket_id_number) }
        ) {
            items.add(
                DetailItem(
                    context.getString(
                        R.string.ticket_id_number
                    ), ticket.ticketId
                )
            )
        }

        // An empty purchase date adds no row. An unparsable one is shown as the raw string.
        getPurchaseDate(ticket.purchaseDate).let { purchaseDate ->
            if (purchaseDate.isNotBlank()) {
                items.add(DetailItem(context.getString(R.string.purchase_date), purchaseDate))
            }
        }

        return items
    }

    /**
     * Label and value for one detail row. Data class equality compares both strings.
     */
    data class DetailItem(
        val label: String, val displayValue: String
    )

    /**
     * Stores things like the ticket color and associated icons.
     */
    class TicketViewUIConfig {
        /**
         * Icon and color default to 0, which is not a valid resource ID. Each branch of
         * getTicketUIConfig sets them.
         */
        var ticketIcon: Int = 0
        var ticketColor: Int = 0
        var ticketSmallShape: Int = R.drawable.ticket_small_asset
        var ticketLargeShape: Int = R.drawable.ticket_large_asset
        var ticketBarcodeType: BarcodeFormat = BarcodeFormat.CODE_128
    }

    /**
     * Returns "" unless both ends are present and format to non-blank text. Events, and windows
     * whose two ends format the same, show only the start.
     */
    private fun getDatesValid(dates: Te2ValidityWindow): String {
        var datesValid = ""
        val isEvent = dates.isEvent ?: false

        val startDate: String = dates.startDateTime?.let { startDateTime ->
            convertToDisplayFormat(
                date = startDateTime,
                isEvent = isEvent
            )
        } ?: ""

        val endDate: String = dates.endDateTime?.let { endDateTime ->
            convertToDisplayFormat(
                date = endDateTime,
                isEvent = isEvent
            )
        } ?: ""

        if (startDate.isNotBlank() && endDate.isNotBlank()) {
            // Non-event dates are formatted without time. So a window starting and ending on the
            // same day collapses to one date, while different days give "start - end".
            datesValid = if (startDate != endDate && !isEvent) {
                "$startDate - $endDate"
            } else {
                startDate
            }
        }

        return datesValid
    }

    /**
     * Blank-but-not-empty input is passed to the parser, fails, and is returned unchanged.
     */
    private fun getPurchaseDate(date: String): String {
        return if (date.isEmpty()) {
            ""
        } else {
            convertToDisplayFormat(date)
        }
    }

    private fun convertToDisplayFormat(
        date: String,
        isEvent: Boolean = false
    ): String {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between calls or threads.
        val sourceDataFormat = SimpleDateFormat(SOURCE_DATA_LOCAL_DATE_FORMAT, Locale.getDefault())

        var returnVal: String
        try {
            // The source text is read as local time in the default time zone, with pattern
            // "yyyy-MM-dd HH:mm:ss".
            val dateTime = sourceDataFormat.parse(date)
            returnVal = if (isEvent) {
                // getBestDateTimePattern reorders the skeleton's fields for the device locale.
                // Events also include the time of day.
                val bestFormat = DateFormat.getBestDateTimePattern(
                    Locale.getDefault(),
                    DATE_TIME_FORMAT
                )
                SimpleDateFormat(
                    bestFormat,
                    Locale.getDefault()
                ).format(dateTime)

            } else {
                val bestFormat = DateFormat.getBestDateTimePattern(
                    Locale.getDefault(),
                    DATE_FORMAT
                )
                SimpleDateFormat(bestFormat, Locale.getDefault()).format(
                    dateTime
                )
            }
        } catch (e: ParseException) {
            // When parsing fails, the input is shown unchanged rather than dropped.
            returnVal = date
        }

        return returnVal
    }

    /**
     * Wire format of validity and purchase timestamps, e.g. "2000-01-31 13:05:00".
     */
    private const val SOURCE_DATA_LOCAL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    /**
     * These are skeletons for getBestDateTimePattern, not final patterns. The quoted comma is a
     * literal.
     */
    private const val DATE_FORMAT = "EEE',' MMM d yyyy"
    private const val DATE_TIME_FORMAT = "EEE',' MMM d yyyy HH:mm:ss"

}
