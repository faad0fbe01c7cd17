/*
 * Renders the user's active reservations as list rows, and each row shows one of four states: on
 * hold, a QR code shown right away, a QR code with a use-by deadline, or a countdown to the enter
 * time that switches to the QR code when it ends. Binding resets a recycled row's optional
 * sections and then picks a state from the reservation's flags and times. Each holder keeps at
 * most one CountDownTimer in its field. Binding and detaching a row both cancel that timer.
 * Tapping cancel passes the reservation id to the constructor callback.
 */
package io.te2.defaults.views

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.renvodex.te2.core.util.ImageUtils
import com.renvodex.te2.core.util.TimeUtils
import io.te2.defaults.R
import io.te2.qsmart.model.ActiveReservationUI
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * The callback receives the id of the reservation whose cancel control was tapped.
 */
class ActiveReservationAdapter(
    private val cancelReservationCallback: (String) -> Unit
): RecyclerView.Adapter<ActiveReservationAdapter.ViewHolder>() {

    var list = emptyList<ActiveReservationUI>()

    /**
     * Replaces the whole list and redraws every row, because no per-item change is reported.
     */
    fun setData(list: List<ActiveReservationUI>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootInflater = LayoutInflater.from(parent.context)
        val view = rootInflater.inflate(
            R.layout.vq_active_reservation_item,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val activeReservation = list[position]
        // The lambda captures this position's id, so a recycled holder always reports the
        // reservation it currently shows.
        holder.bind(activeReservation) { cancelReservationCallback(activeReservation.id) }
    }

    /**
     * Stops the row's timer once the row leaves the window, so its ticks no longer write into the
     * view.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cancelCountDownTimer()
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Both lateinit fields are set in bind before initReservation reads them, and reading them
         * before the first bind throws.
         */
        private lateinit var activeReservation: ActiveReservationUI
        private lateinit var cancelFunction: () -> Unit
        /**
         * Holds the only running timer for this row, which is either the enter-time countdown or
         * the use-by timer that replaces it.
         */
        private var timer: CountDownTimer? = null
        private val headLine = view.findViewById<TextView>(R.id.vq_active_reservation_headline_tv)
        private val description = view.findViewById<TextView>(R.id.vq_active_reservation_description_tv)
        private val poiImage = view.findViewById<ImageView>(R.id.vq_active_reservation_poi_image_iv)
        private val poiName = view.findViewById<TextView>(R.id.vq_active_reservation_poi_name_tv)
        private val guestsCount = view.findViewById<TextView>(R.id.vq_active_reservation_guest_tv)
        val countDown: TextView = view.findViewById(R.id.vq_active_reservation_count_down_tv)
        private val redeemableCode = view.findViewById<ImageView>(R.id.redeemable_code)
        private val expiresAt = view.findViewById<TextView>(R.id.redeemable_expires_at_tv)
        private val cancelCTA = view.findViewById<TextView>(R.id.cancel_section_cta)
        private val redeemableGroup = view.findViewById<Group>(R.id.redeemableSectionGroup)
        private val cancelGroup = view.findViewById<Group>(R.id.vq_active_reservation_cancelGroup)
        val onHoldGroup: Group = view.findViewById(R.id.vq_active_reservation_onHoldGroup)
        val warningTv: TextView = view.findViewById(R.id.vq_active_reservation_on_hold_warning_tv)
        private val paidReservationBannerTv = view.findViewById<TextView>(R.id.paid_reservation_banner)

        /**
         * Clearing the field makes a second call do nothing.
         */
        fun cancelCountDownTimer() {
            timer?.cancel()
            timer = null
        }

        /**
         * Uses the second element of the pair from ImageUtils.loadDrawable when it is non-null,
         * otherwise the placeholder resource, and `!!` throws if that resource cannot be loaded.
         */
        private fun displayImage(poiImageUrl: String) {
            itemView.context?.let { context ->
                val drawable = ImageUtils.loadDrawable(context, poiImageUrl).second
                    ?: ContextCompat.getDrawable(context, R.drawable.img_placeholder_poi_marker)!!
                ImageUtils.loadRoundedImage(context, poiImageUrl, poiImage, drawable, R.drawable.img_placeholder_poi_marker)
            }
        }

        fun bind(reservation: ActiveReservationUI, function: () -> Unit) {
            // Cancelling first keeps the previous reservation's timer from writing into this
            // recycled row.
            cancelCountDownTimer()
            activeReservation = reservation
            cancelFunction = function

            initReservation()
        }

        private fun initReservation() {
            // Recycled rows may still show sections from earlier data, so all optional sections
            // start GONE and each branch below turns on only what it needs.
            redeemableGroup.visibility = View.GONE
            cancelGroup.visibility = View.GONE
            onHoldGroup.visibility = View.GONE
            expiresAt.visibility = View.GONE
            paidReservationBannerTv.visibility = View.GONE

            // When poiInfo is null, the name and image are not set here.
            activeReservation.poiInfo?.let {
                poiName.text = it.first
                displayImage(it.second)
            }
            headLine.text = itemView.context.getString(R.string.virtual_queue_management_active_reservation_headline)
            // Counts above 1 use the formatted plural string, so 3 fills in 3. Any count of 1 or
            // less, including 0, gets the single-guest string.
            guestsCount.text = if (activeReservation.guestCount > 1) {
                itemView.context.getString(R.string.virtual_queue_management_active_reservation_guest_count, activeReservation.guestCount)
            }else {
                itemView.context.getString(R.string.virtual_queue_management_active_reservation_one_guest_count)
            }

            // The click listener is only attached when the cancel section is visible.
            if (activeReservation.isCancelable) {
                cancelGroup.visibility = View.VISIBLE
                cancelCTA.setOnClickListener { cancelFunction() }
            }

            // Branch order sets priority: on hold wins over everything, so a premium reservation
            // on hold still shows the on-hold state and no QR code.
            if (activeReservation.isQueueingStateOnHold) {
                onHoldGroup.visibility = View.VISIBLE
                warningTv.text = itemView.context.getString(R.string.virtual_queue_management_active_reservation_on_hold_warning)
                description.text = itemView.context.getString(R.string.virtual_queue_management_active_reservation_description)
                countDown.text = itemView.context.getString(R.string.virtual_queue_management_active_reservation_on_hold)
                countDown.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.queueingSecondaryColor))
            } else if ((activeReservation.useByTime?.isEmpty() == true && !activeReservation.isCancelable) || activeReservation.isPremium) {
                // Paid reservations, and non-cancelable ones with an empty use-by time, show the code right away
                paidReservationBannerTv.visibility = View.VISIBLE
                // No timer starts in this branch, so the expiry line stays hidden, and showQRCode
                // overwrites the countdown label.
                countDown.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.queueingColor))
                showQRCode(activeReservation)
            } else if (TimeUtils.getMillisInFuture(activeReservation.enterTime) < 0) {
                showQRCode(activeReservation)
                initCountDownTimerUseByTime(activeReservation)
            } else {
                description.text = itemView.context.getString(R.string.virtual_queue_management_active_reservation_description)
                countDown.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.queueingColor))
                initCountDownTimerEnterTime(activeReservation)
            }
        }

        private fun initCountDownTimerEnterTime(reservation: ActiveReservationUI) {
            // Ticks once a second and counts down the milliseconds left until enterTime.
            timer = object: CountDownTimer(TimeUtils.getMillisInFuture(reservation.enterTime), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val builder = StringBuilder()
                    // Splits the remaining milliseconds into fields. For example, 3,725,000 ms
                    // gives 1 hour, leaving 125,000 ms, which is 2 minutes and 5 seconds, so the
                    // label shows "1:02:05". Under an hour the hour field is left out, so 65,000
                    // ms shows "01:05".
                    val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    val hoursInMillis = TimeUnit.HOURS.toMillis(hours)
                    val diff = millisUntilFinished - hoursInMillis
                    if (hours > 0) builder.append(hours).append(":")
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                    val minutesInMillis = TimeUnit.MINUTES.toMillis(minutes)
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(diff - minutesInMillis)
                    if (minutes < 10) builder.append("0")
                    builder.append(minutes).append(":")
                    if (seconds < 10) builder.append("0")
                    builder.append(seconds)

                    val template = itemView.context.getString(R.string.virtual_queue_management_active_reservation_ride_in)
                    // The built time string fills the placeholder in the localized template.
                    countDown.text = String.format(template, builder.toString())
                }

                // When the wait ends, the row switches to the redeemable state, and the use-by
                // timer is stored in the same field that held this timer.
                override fun onFinish() {
                    showQRCode(reservation)
                    initCountDownTimerUseByTime(reservation)
                }
            }
            timer?.start()
        }

        /**
         * Overwrites the headline, description and countdown label set earlier, so it must run
         * after any branch text it replaces.
         */
        internal fun showQRCode(reservation: ActiveReservationUI) {
            headLine.text = itemView.context.getString(R.string.virtual_queue_management_redeemable_reservation_headline)
            description.text = itemView.context.getString(R.string.virtual_queue_management_redeemable_reservation_description)
            countDown.text = itemView.context.getString(R.string.virtual_queue_management_redeemable_reservation_get_on_now)
            redeemableGroup.visibility = View.VISIBLE

            // Asks for a 250 by 250 encoding, but the bitmap's size is taken from the returned
            // matrix.
            val size = 250
            val bitMatrix: BitMatrix = QRCodeWriter().encode(reservation.authCode, BarcodeFormat.QR_CODE, size, size)
            val w = bitMatrix.width
            val h = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough for pure black and white modules.
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            for (x in 0 until w) {
                for (y in 0 until h) {
                    // Fills one pixel per call, which is 62,500 calls for a 250 by 250 matrix, on
                    // the thread that binds the row.
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            redeemableCode.setImageBitmap(bmp)
        }

        /**
         * With a null or empty useByTime this shows no expiry line and starts no timer.
         */
        internal fun initCountDownTimerUseByTime(reservation: ActiveReservationUI) {
            if (!reservation.useByTime.isNullOrEmpty()) {
                // ZonedDateTime.parse expects the ISO zoned format and throws on other text.
                // "hh:mm a" gives 12-hour time, so 14:05 becomes "02:05 PM" in an English locale.
                val useByTime = ZonedDateTime.parse(reservation.useByTime)
                val formatter = DateTimeFormatter.ofPattern("hh:mm a")
                val expireAtText = formatter.format(useByTime)
                val template = itemView.context.getString(R.string.virtual_queue_management_redeemable_reservation_expires_at)
                expiresAt.text = String.format(template, expireAtText)
                expiresAt.visibility = View.VISIBLE
                countDown.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.queueingColor))

                // onTick is empty because this timer only marks the deadline, and onFinish shows
                // the on-hold section once the use-by time passes.
                timer = object: CountDownTimer(TimeUtils.getMillisInFuture(reservation.useByTime), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        onHoldGroup.visibility = View.VISIBLE
                    }
                }
                timer?.start()
            }
        }
    }
}
