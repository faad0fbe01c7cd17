/*
 * Draws a colored band with a gradient edge that sweeps vertically across the view, with sprite
 * images drawn over it, and reports the end of the sweep through a Play services Task.
 * startAnimation stores the Builder settings, starts one image load per sprite slot, and posts a
 * linear ValueAnimator. Each animator frame turns its fraction into a pixel offset for
 * setGradientOffset, which moves the drawn rectangle, the shader and the sprite bounds, then
 * invalidates. onSizeChanged sets the sizes these steps read. isFalling decides whether the rising
 * or the falling pair of helpers runs.
 */
package io.te2.defaults.takeover

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.util.ImageUtils
import timber.log.Timber

class TakeoverAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var mGradientPaint = Paint()

    private var mWidth = 0
    private var mHeight = 0
    private var mHalfHeight = 0
    private var mColor = 0

    private var mGradientRect = Rect()
    /**
     * Slots are filled one by one as image loads complete, so entries stay null until then and
     * drawing skips them.
     */
    private var mSprites: Array<Sprite?>? = null

    /**
     * Handed to every loaded sprite on each offset change, so the sprites follow the moving band.
     */
    private var mMovementBoundsRect = Rect()

    private var mNumberOfSprites = 0

    private var mScrollAnimator: ValueAnimator? = null

    /**
     * Set by cancelAnimation; the animator reads it on its next frame and cancels itself, so
     * stopping is not immediate.
     */
    private var calledFinished = false
    private var isFalling = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The band is drawn first so the sprites appear on top of it.
        canvas.drawRect(mGradientRect, mGradientPaint)

        mSprites?.forEach {
            it?.draw(canvas)
        }
    }

    fun startAnimation(builder: Builder): Task<Unit> {
        visibility = View.VISIBLE
        calledFinished = false

        val taskSource: TaskCompletionSource<Unit> = TaskCompletionSource()

        mNumberOfSprites = builder.numberOfSprites
        mColor = builder.takeoverBackgroundColor
        isFalling = builder.animationDirectionIsFalling

        mGradientPaint = Paint()
        mGradientPaint.color = mColor

        val localSprites = arrayOfNulls<Sprite>(mNumberOfSprites)
        mSprites = localSprites

        for (index in 0 until mNumberOfSprites) {
            // Each slot makes its own request for the same URL, sized through ImageUtils to 88 by
            // 140. The callback captures this call's array, so a load that finishes after a later
            // startAnimation fills the old array and not the current one.
            Glide.with(this).load(ImageUtils.getFullThumborURL(builder.spriteURL, 88, 140)).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    localSprites[index] = Sprite(context, resource, isFalling, builder.spriteMinSize, builder.spriteMaxSize)
                }
            })
        }

        startRisingAnimation(builder.animationDurationMillis, taskSource)

        return taskSource.task
    }

    fun cancelAnimation() {
        calledFinished = true
    }

    private fun startRisingAnimation(durationInMilli: Int, listener: TaskCompletionSource<Unit>) {
        // Posted to the view's message queue, so the animator is built after work already queued
        // there. toRect and the offsets use whatever mHeight holds at that point, and a zero
        // height keeps the offset at zero.
        post {
            val toRect = mHeight + mHalfHeight

            mScrollAnimator = ValueAnimator.ofFloat(0f, 1f)
            mScrollAnimator!!.apply {
                duration = durationInMilli.toLong()
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    if (!calledFinished && animation.duration - animation.currentPlayTime >= 100) { //Continue to run the animation
                        // With a height of 1000, toRect is 1500. A fraction of 0 gives 1000 (band
                        // just below the view), 0.5 gives 250, and 1 gives -500 (band above the
                        // top).
                        val top = (toRect - animation.animatedFraction * toRect).toInt() - mHalfHeight
                        setGradientOffset(top)
                    } else { //End animation
                        try {
                            // Cancelling fires onAnimationCancel and then onAnimationEnd.
                            mScrollAnimator!!.cancel()
                            mScrollAnimator = null
                        } catch (e: NullPointerException) {
                            Timber.e(e)
                        }
                    }
                }
                addListener(object: Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                        //Do Nothing
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // trySetResult is used so that, when both end and cancel fire, the task
                        // completes once and the second call does not throw.
                        listener.trySetResult(Unit)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        listener.trySetResult(Unit)
                    }

                    override fun onAnimationStart(animation: Animator) {
                        //Do Nothing
                    }

                })
                start()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Depends on isFalling, which startAnimation sets, so a size change before the first start
        // uses the rising layout.
        if (!isFalling) {
            setRisingSizeChange(w, h, oldw, oldh)
        } else {
            setFallingSizeChange(w, h, oldw, oldh)
        }
    }

    private fun setRisingSizeChange(w: Int, h: Int, oldw: Int, oldh: Int) {
        mWidth = w
        mHeight = h
        mHalfHeight = h / 2

        // Replaced by setRisingGradientOffset once the offset is set below.
        mGradientPaint.shader = LinearGradient(0f, 0f, 0f, mHalfHeight.toFloat(), 0x00000000, Color.BLACK, Shader.TileMode.CLAMP)

        mGradientRect = Rect(0, 0, mWidth, mHalfHeight)
        mMovementBoundsRect = Rect(0, 0, mWidth, mHalfHeight)

        // An offset of twice the half height puts the band's top at the bottom edge before the
        // sweep starts. For example, the offset is 1000 for a height of either 1000 or 1001.
        setGradientOffset(mHalfHeight * 2)
    }

    private fun setFallingSizeChange(w: Int, h: Int, oldw: Int, oldh: Int) {
        mWidth = w
        mHeight = h
        mHalfHeight = h / 2

        mGradientPaint.shader = LinearGradient(0f, 0f, 0f, mHalfHeight.toFloat(), intArrayOf(mColor, Color.TRANSPARENT), null, Shader.TileMode.CLAMP)

        // The falling path keeps this full-height drawing rectangle: setFallingGradientOffset
        // changes only the shader and the sprite bounds.
        mGradientRect = Rect(0, 0, mWidth, mHeight)
        mMovementBoundsRect = Rect(0, 0, mWidth, mHalfHeight)

        setGradientOffset(mHalfHeight * 2)
    }

    private fun setGradientOffset(offsetInPixels: Int) {
        if (!isFalling) {
            setRisingGradientOffset(offsetInPixels)
        } else {
            setFallingGradientOffset(offsetInPixels)
        }
    }

    private fun setRisingGradientOffset(offsetInPixels: Int) {
        val right = mWidth
        val bottom = mHalfHeight + offsetInPixels

        mGradientRect.left = 0
        mMovementBoundsRect.left = 0
        mGradientRect.top = offsetInPixels
        mMovementBoundsRect.top = offsetInPixels
        mGradientRect.right = right
        mMovementBoundsRect.right = right
        // While the band is higher than the view's bottom, the rectangle extends down to that
        // bottom. CLAMP repeats mColor past the gradient's end, so the area below the band stays
        // filled.
        mGradientRect.bottom = Math.max(bottom, mHeight)
        mMovementBoundsRect.bottom = bottom

        mGradientPaint.shader = LinearGradient(0f, offsetInPixels.toFloat(), 0f, bottom.toFloat(), 0x00000000, mColor, Shader.TileMode.CLAMP)

        mSprites?.forEach {
            it?.setMovementBounds(mMovementBoundsRect)
        }

        invalidate()
    }

    private fun setFallingGradientOffset(offsetInPixels: Int) {
        // The animator passes its rising top value here as well. With a height of 1000, an offset
        // of 1000 gives top 0 and bottom -500, and an offset of -500 gives top 1500.
        val top = mHeight - offsetInPixels
        val right = mWidth
        val bottom = top - mHalfHeight

        mMovementBoundsRect.left = 0
        mMovementBoundsRect.top = top
        mMovementBoundsRect.right = right
        mMovementBoundsRect.bottom = bottom

        // The gradient runs from mColor at bottom to transparent at top.
        mGradientPaint.shader = LinearGradient(0f, bottom.toFloat(), 0f, top.toFloat(), mColor, 0x00000000, Shader.TileMode.CLAMP)

        mSprites?.forEach {
            it?.setMovementBounds(mMovementBoundsRect)
        }

        invalidate()
    }

    /**
     * Holds the settings that startAnimation reads: the sprite count, sizes and URL for loading,
     * the duration for the animator, and the direction and color for drawing.
     */
    class Builder(
        internal var numberOfSprites: Int = 0,
        internal var spriteMinSize: Int = 0,
        internal var spriteMaxSize: Int = 0,
        internal var spriteMinSpeed: Int = 0,
        internal var spriteMaxSpeed: Int = 0,
        internal var animationDurationMillis: Int = 0,
        internal var animationDirectionIsFalling: Boolean = false,

        internal var takeoverBackgroundColor: Int = 0,
        internal var spriteURL: String = ""
    )
}
