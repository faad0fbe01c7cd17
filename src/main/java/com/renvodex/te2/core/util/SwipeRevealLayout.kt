package com.renvodex.te2.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row whose top child (the last one) slides left under the finger to reveal the child behind
 * it (the first one). It opens when dragged past half of the hidden child's width.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var isDragLocked = false
    private var downX = 0f
    private var startTranslation = 0f

    var isOpen = false
        private set

    fun dragLock(lock: Boolean) {
        isDragLocked = lock
    }

    fun open(animation: Boolean) = moveMainTo(-revealWidth(), animation).also { isOpen = true }

    fun close(animation: Boolean) = moveMainTo(0f, animation).also { isOpen = false }

    private fun revealWidth(): Float = if (childCount > 1) getChildAt(0).width.toFloat() else 0f

    private fun moveMainTo(translation: Float, animation: Boolean) {
        val main = if (childCount > 0) getChildAt(childCount - 1) else return
        if (animation) main.animate().translationX(translation).start() else main.translationX = translation
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (isDragLocked || childCount < 2) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                startTranslation = getChildAt(childCount - 1).translationX
            }
            MotionEvent.ACTION_MOVE -> return abs(event.x - downX) > TOUCH_SLOP
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isDragLocked || childCount < 2) return super.onTouchEvent(event)
        val main = getChildAt(childCount - 1)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE ->
                main.translationX = (startTranslation + event.x - downX).coerceIn(-revealWidth(), 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (-main.translationX > revealWidth() / 2) open(true) else close(true)
        }
        return true
    }

    companion object {
        private const val TOUCH_SLOP = 16f
    }
}
