package io.te2.defaults.takeover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

/**
 * One image of the takeover animation. It gets a random size between [minSize] and [maxSize] dp and
 * a random place inside the band that moves over the screen, and keeps that place as the band
 * moves; a falling animation spreads the images from the band's other edge.
 */
internal class Sprite(
    context: Context,
    private val drawable: Drawable,
    private val isFalling: Boolean,
    minSize: Int,
    maxSize: Int
) {
    private val size = ((minSize + Random.nextInt(max(1, maxSize - minSize + 1))) * context.resources.displayMetrics.density).toInt()
    private val xFraction = Random.nextFloat()
    private val yFraction = Random.nextFloat()

    fun setMovementBounds(bounds: Rect) {
        val top = min(bounds.top, bounds.bottom)
        val height = abs(bounds.bottom - bounds.top)
        val left = bounds.left + ((bounds.width() - size).coerceAtLeast(0) * xFraction).toInt()
        val y = top + ((height - size).coerceAtLeast(0) * (if (isFalling) 1 - yFraction else yFraction)).toInt()
        drawable.setBounds(left, y, left + size, y + size)
    }

    fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }
}
