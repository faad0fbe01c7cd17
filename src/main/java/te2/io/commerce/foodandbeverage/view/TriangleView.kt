/*
 * Draws a solid triangle that fills the view, with its base along the bottom edge and its apex at
 * the top centre. The fill color comes from the TriangleView color attribute when that attribute
 * is set. init builds the paint and path once, onMeasure reshapes the path to the measured size,
 * and onDraw fills it.
 */
package te2.io.commerce.foodandbeverage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import te2.io.commerce.R

class TriangleView : View {
    /**
     * As an ARGB int this default has a zero alpha byte, so without the attribute the triangle is
     * transparent.
     */
    private var color: Int = 0xFFFFFF
    private lateinit var path: Path
    private lateinit var paint: Paint

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TriangleView, 0, 0
        ).apply {
            val defaultColorValue = color
            color = getColor(R.styleable.TriangleView_color, defaultColorValue)
            recycle()
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@TriangleView.color
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        path = Path().apply {
            fillType = Path.FillType.EVEN_ODD
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight.toFloat()
        // The path is rebuilt on each measure pass; for a 40 by 20 view its points are (0,20),
        // (20,0) and (40,20).
        path.reset()
        path.moveTo(0f, height)
        path.lineTo(width.toFloat() / 2, 0f)
        path.lineTo(width.toFloat(), height)
        path.close()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
