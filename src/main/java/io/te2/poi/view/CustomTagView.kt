/*
 * A RelativeLayout that inflates an icon, a label and a value view, then restyles them from a Tag
 * by comparing the tag's lowercased label with localized strings. setTagContent first resets every
 * child to a neutral look and then applies one branch: physical queue, virtual-queue reservation,
 * wait time, "let's go" or plain. Finally, unless a branch returned early, it loads the tag's own
 * icon through Glide. For reservations it may start one of two CountDownTimers that rewrite the
 * value text every second, and the enter-time timer hands off to the use-by timer when it
 * finishes. Both timers live in fields and are cleared by cancelCountDownTimer, which
 * setTagContent calls whenever the tag has a label, and which also runs when the view leaves the
 * window.
 */
package io.te2.poi.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.util.TimeUtils

import io.te2.poi.R

import java.util.Locale
import java.util.concurrent.TimeUnit

class CustomTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var tagIconImageView: ImageView
    var tagLabelTextView: TextView
    var tagValueTextView: TextView
    var tagLayout: RelativeLayout
    /**
     * Both timers are set only by the init methods below and reset to null only by
     * cancelCountDownTimer; a timer that has finished on its own keeps its reference.
     */
    var timerEnterTime: CountDownTimer? = null
    var timerUseByTime: CountDownTimer? = null

    companion object {
        /**
         * Shown at 0.25 alpha and without a color filter at the start of every bind, until a
         * branch or the tag's own icon replaces it.
         */
        private val DEFAULT_ICON: Int = R.drawable.ic_error_placeholder

        /**
         * Scales by densityDpi / 160, since DENSITY_DEFAULT is 160; for example, 8dp at 480 dpi
         * gives 8 * 3 = 24 px.
         */
        private fun convertDpToPixel(dp: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }

        const val WAIT_TIME = "Wait time"
    }

    init {
        // With attachToRoot set to true, the returned view is this layout itself, so the
        // findViewById calls search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_tag, this, true)
        tagIconImageView = view.findViewById(R.id.tag_icon_image_view)
        tagLabelTextView = view.findViewById(R.id.tag_label_text_view)
        tagValueTextView = view.findViewById(R.id.tag_value_text_view)
        tagLayout = view.findViewById(R.id.tag_layout)

        // labelVisible defaults to true and is read only when XML attributes exist. Recycling
        // returns the pooled TypedArray, so no reads may follow it.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTagView, defStyleAttr, 0)
            val showLabelTextView = typedArray.getBoolean(
                R.styleable.CustomTagView_labelVisible, true)

            tagLabelTextView.visibility = if (showLabelTextView) View.VISIBLE else View.GONE
            typedArray.recycle()
        }
    }

    /**
     * isQueueingStateOnHold matters only for reservation labels, isParkSystemClosed only for the
     * wait-time label, and isFromList only for truncating the value.
     */
    fun setTagContent(
        tag: Tag, isQueueingStateOnHold: Boolean = false,
        isParkSystemClosed: Boolean = false,
        isFromList: Boolean = false
    ) {

        // One TypedValue is reused, so each data field is copied out before the next
        // resolveAttribute overwrites it; iconColor starts out as the accent color.
        val typedValue = TypedValue()
        val theme = context.theme

        theme.resolveAttribute(R.attr.textPrimary, typedValue, true)
        val textPrimary = typedValue.data

        theme.resolveAttribute(R.attr.textSecondary, typedValue, true)
        val textSecondary = typedValue.data

        theme.resolveAttribute(R.attr.colorAccent, typedValue, true)

        var iconColor = typedValue.data

        val tagLabel = tag.label

        // Every bind shows the label, whatever labelVisible gave at inflation; the reservation,
        // wait-time and physical-queue branches hide it again.
        tagLabelTextView.apply {
            text = tagLabel
            visibility = View.VISIBLE
        }

        tagIconImageView.apply {
            setImageResource(DEFAULT_ICON)
            visibility = View.VISIBLE
            alpha = 0.25f
            clearColorFilter()
        }

        tagValueTextView.isAllCaps = false

        // Clearing the background and its tint here matters because the branches below set
        // rounded-rectangle backgrounds that would otherwise carry over to a later bind of a
        // different tag.
        tagLayout.apply {
            setBackgroundResource(0)
            backgroundTintList = null
            alpha = 1f
            // The layout's own padding: 8dp at the sides, 2dp at top and bottom.
            val side = convertDpToPixel(8f, context).toInt()
            val edge = convertDpToPixel(2f, context).toInt()
            setPaddingRelative(side, edge, side, edge)
        }

        if (tagLabel != null) {
            // Each comparison lowercases both sides in the device locale, so the labels match
            // without regard to case against the current translations.
            val label = tagLabel.lowercase(Locale.getDefault())

            // Every label except the reservation label gets the plain value text and loses any
            // running timer here, including the wait-time, "let's go" and physical-queue labels
            // handled below.
            if (label != context
                    .getString(R.string.virtual_queue_active_reservation_label)
                    .lowercase(Locale.getDefault())
            ) {
                tagValueTextView.apply {
                    // From a list, a value longer than 27 characters is cut there and ends in dots.
                    text = if (isFromList && (tag.valueLabel?.length ?: 0) > 27) {
                        tag.valueLabel?.take(27).plus("...")
                    } else {
                        tag.valueLabel
                    }
                    setTextColor(textPrimary)
                    setBackgroundResource(0)
                    setTypeface(null, Typeface.NORMAL)
                }
                cancelCountDownTimer()
            }

            // Labels equal to the wait_time or sorry strings skip this block and take the
            // physical-queue styling at the bottom. The virtual-queue wait-time label is a
            // different string and is handled inside.
            if (label != context.getString(R.string.wait_time).lowercase(Locale.getDefault()) && label != context
                    .getString(R.string.sorry)
                    .lowercase(Locale.getDefault())
            ) {

                if (label == context.getString(R.string.virtual_queue_active_reservation_label)
                        .lowercase(
                            Locale.getDefault()
                        )
                ) {
                    Glide.with(context)
                        .load(R.drawable.ic_vq_logo_white).into(tagIconImageView)

                    tagIconImageView.apply {
                        setColorFilter(textSecondary, PorterDuff.Mode.MULTIPLY)
                        alpha = 1f
                    }
                    tagLabelTextView.visibility = View.GONE
                    tagValueTextView.apply {
                        setTextColor(textSecondary)
                        setTypeface(null, Typeface.BOLD)
                        setPadding(0, 0, 0, 0)
                    }
                    tagLayout.apply {
                        // These are raw pixels, unlike the dp-converted reset above.
                        setPadding(16, 8, 24, 8)
                    }

                    // Each return in this branch also skips the tag-icon loading and the content
                    // description at the end of the method, so the logo stays in place.
                    if (isQueueingStateOnHold) {
                        cancelCountDownTimer()
                        tagValueTextView.text =
                            context.getString(R.string.virtual_queue_on_hold_value_label)
                        tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_warning_color)
                        return
                    } else {
                        cancelCountDownTimer()
                        // A tag with no use-by time that also cannot be cancelled is shown as
                        // redeemable at once, and no timer starts.
                        if (tag.useByTime.isNullOrEmpty() && !tag.isCancellable) {
                            tagValueTextView.text =
                                context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
                            tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_color)
                            return
                        } else {
                            // A negative result from TimeUtils.getMillisInFuture sends the tag
                            // straight to the use-by countdown. Zero or more, or a null valueLabel
                            // (read as 0), goes to the enter-time countdown, which starts nothing
                            // when valueLabel is null or empty.
                            if ((tag.valueLabel?.let { TimeUtils.getMillisInFuture(it) } ?: 0L) < 0L) {
                                initCountDownTimerUseByTime(tag)
                                return
                            } else {
                                tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_color)
                                // There is no return after this call, so the tag's own icon may
                                // still replace the logo below.
                                initCountDownTimerEnterTime(tag)
                            }
                        }
                    }
                } else {
                    val waitTime =
                        context.getString(R.string.virtual_queue_wait_time_label)
                            .lowercase(Locale.getDefault())

                    if (label == waitTime) {
                        Glide.with(context)
                            .load(R.drawable.ic_vq_logo_white).into(tagIconImageView)
                        tagLabelTextView.visibility = View.GONE
                        // With the park system closed, textPrimary replaces both the secondary
                        // color and the tag's value text. Otherwise the valueLabel set above stays
                        // in place.
                        if (isParkSystemClosed) {
                            iconColor = textPrimary
                            tagIconImageView.apply {
                                setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
                                alpha = 1f
                            }
                            tagValueTextView.apply {
                                setTextColor(iconColor)
                                setTypeface(null, Typeface.BOLD)
                                setPadding(0, 0, 0, 0)
                                text =
                                    context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue_system_closed)
                            }
                            tagLayout.apply {
                                setBackgroundResource(R.drawable.shape_rounded_rectangle_darkhighlight_color)
                                setPadding(16, 8, 24, 8)
                            }
                        } else {
                            tagIconImageView.apply {
                                setColorFilter(textSecondary, PorterDuff.Mode.MULTIPLY)
                                alpha = 1f
                            }
                            tagValueTextView.apply {
                                setTextColor(textSecondary)
                                setTypeface(null, Typeface.BOLD)
                                setPadding(0, 0, 0, 0)
                            }
                            tagLayout.apply {
                                setBackgroundResource(R.drawable.shape_rounded_rectangle_primary_color)
                                setPadding(16, 8, 24, 8)
                            }
                        }
                    } else {
                        val ltgo = context.getString(R.string.lets_go)
                            .lowercase(Locale.getDefault())

                        // Only the value turns bold; the icon keeps the 0.25 alpha from the reset.
                        if (label == ltgo) {
                            tagValueTextView.setTypeface(null, Typeface.BOLD)

                            Glide.with(context).load(R.drawable.ic_short_lines_24)
                                .into(tagIconImageView)
                        } else {
                            tagValueTextView.setTypeface(null, Typeface.NORMAL)
                        }
                    }
                }
            } else {
                // The value text here is still the valueLabel set above, now shown in the accent
                // color and in capitals.
                Glide.with(context)
                    .load(R.drawable.ic_physical_queue_16).into(tagIconImageView)

                tagIconImageView.apply {
                    setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
                    alpha = 1f
                }
                tagLabelTextView.visibility = View.GONE
                tagValueTextView.apply {
                    setTextColor(iconColor)
                    setTypeface(null, Typeface.BOLD)
                    setPadding(0, 0, 0, 0)
                    isAllCaps = true
                }
                tagLayout.apply {
                    setBackgroundResource(R.drawable.shape_rounded_rectangle_primary_color_stroke)
                    setPadding(16, 8, 24, 8)
                }
            }
        }

        // A non-empty icon id wins; otherwise the last entry of icons is used. A later Glide load
        // into the same ImageView replaces the logo loaded by a branch.
        val icon = tag.icon
        val iconId = icon?.id
        val icons = tag.icons

        if (tag.icon != null && !TextUtils.isEmpty(iconId)) {
            setIcon(iconId)
        } else if (!icons.isNullOrEmpty()) {
            setIcon(icons[icons.size - 1].src)
        }

        // contentDescription here is this layout's own. The fallback is used whenever iconId is
        // empty, which includes the case where the icon came from the icons list.
        tagIconImageView.contentDescription =
            if (iconId.isNullOrEmpty() || contentDescription.isNullOrEmpty()) context.getString(R.string.tag_icon_error_content_description)
            else contentDescription
    }

    /**
     * Calling this with no timer running does nothing; nulling the fields keeps a stopped timer
     * from being cancelled twice.
     */
    fun cancelCountDownTimer() {
        timerEnterTime?.cancel()
        timerEnterTime = null
        timerUseByTime?.cancel()
        timerUseByTime = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops ticks from writing into the views after the layout leaves the
        // window.
        cancelCountDownTimer()
    }

    private fun initCountDownTimerEnterTime(tag: Tag) {
        if (tag.valueLabel.isNullOrEmpty())
            return

        // The guard above makes valueLabel non-empty, so the let block runs and the !! below
        // cannot meet null.
        val millsInFuture = tag.valueLabel?.let { TimeUtils.getMillisInFuture(it) }

        timerEnterTime =
            object : CountDownTimer(millsInFuture!!, 1000) {
                // Hours appear only when above zero, while minutes and seconds are always two
                // digits. For example, 3,725,000 ms gives 1 hour, then 125,000 ms gives 02
                // minutes, then 5,000 ms gives 05 seconds, so "1:02:05"; and 59,000 ms gives
                // "00:59".
                override fun onTick(millisUntilFinished: Long) {
                    val val1 = StringBuilder()
                    val hoursLeft = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    val milliWithoutHours = millisUntilFinished - TimeUnit.HOURS.toMillis(hoursLeft)
                    if (hoursLeft > 0)
                        val1.append(hoursLeft).append(":")
                    val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(milliWithoutHours)
                    val milliWithoutMinutes =
                        milliWithoutHours - TimeUnit.MINUTES.toMillis(minutesLeft)
                    if (minutesLeft < 10)
                        val1.append("0")
                    val1.append(minutesLeft).append(":")
                    val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(milliWithoutMinutes)
                    if (secondsLeft < 10)
                        val1.append("0")
                    val1.append(secondsLeft)
                    val value = val1.toString()

                    // String.format uses the default locale to place the countdown into the
                    // active-reservation text.
                    tagValueTextView.text =
                        String.format(
                            context.getString(R.string.virtual_queue_active_reservation_value_label),
                            value
                        )
                }

                // The use-by countdown takes over directly, without clearing timerEnterTime.
                override fun onFinish() {
                    tagValueTextView.text =
                        context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
                    initCountDownTimerUseByTime(tag)
                }
            }.start()
    }

    private fun initCountDownTimerUseByTime(tag: Tag) {
        val useByTime = tag.useByTime
        // Without a use-by time, the tag stays redeemable with no countdown.
        if (useByTime.isNullOrEmpty()) {
            tagValueTextView.text =
                context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
            tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_color)
            return
        }

        val millsInFuture = TimeUtils.getMillisInFuture(useByTime)

        // 900,000 ms is 15 minutes. With more time than that left, the tag reads as redeemable,
        // and the ticks change nothing until the 15-minute mark. With less, the secondary
        // background shows at once, and the text updates on the first tick.
        if (millsInFuture > 900000L) {
            tagValueTextView.text =
                context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
            tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_color)
        } else {
            tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_secondary_color)
        }

        // A remaining time of zero or less makes CountDownTimer finish at once, which shows the
        // expired state.
        timerUseByTime =
            object : CountDownTimer(millsInFuture, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The warning background is set again on every tick. The minutes are not
                    // capped, because at most 15:00 can remain here; for example, 754,000 ms gives
                    // 12 minutes, then 34 seconds, so "12:34".
                    if (millisUntilFinished <= 900000L) {
                        tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_warning_color)
                        val val2 = StringBuilder()
                        val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        val milliWithoutMinutes =
                            millisUntilFinished - TimeUnit.MINUTES.toMillis(minutesLeft)
                        if (minutesLeft < 10)
                            val2.append("0")
                        val2.append(minutesLeft).append(":")
                        val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(milliWithoutMinutes)
                        if (secondsLeft < 10)
                            val2.append("0")
                        val2.append(secondsLeft)
                        val newString = val2.toString()
                        tagValueTextView.text =
                            String.format(
                                context.getString(R.string.virtual_queue_expiring_reservation_value_label),
                                newString
                            )
                    }
                }

                // Reached when the use-by time runs out, or at once if it had already passed.
                override fun onFinish() {
                    tagLayout.setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_error_color)
                    tagValueTextView.text =
                        context.getString(R.string.virtual_queue_expired_reservation_value_label)
                }
            }.start()
    }

    /**
     * Returning true from onLoadFailed marks the failure as handled, so Glide applies no error
     * drawable of its own and the circle set here stays. Returning false from onResourceReady lets
     * Glide put the loaded drawable into the view as usual.
     */
    private fun setIcon(imageUrl: String?) {
        //Use Glide to load the icon
        Glide.with(context)
            .load(imageUrl)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?, target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    tagIconImageView.setImageResource(R.drawable.custom_tag_circle)
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?, target: Target<Drawable?>?, dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(tagIconImageView)
    }

    // Getter for tagLabelTextView visibility
    fun isLabelVisible(): Boolean {
        // Both GONE and INVISIBLE count as hidden.
        return tagLabelTextView.visibility == VISIBLE
    }

    // Setter for tagLabelTextView visibility
    fun setLabelVisible(visible: Boolean) {
        // GONE frees the label's space in the layout. The next setTagContent call makes the label
        // visible again before its branches run.
        tagLabelTextView.visibility = if (visible) VISIBLE else GONE
    }
}
