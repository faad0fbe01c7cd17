/*
 * Draws a zoomable, tiled map image with POI markers, stickers, a walking path and the device
 * location on top, and moves the camera to fit or follow those items. POI positions are fractions
 * of the image (0..1); they are multiplied by sWidth/sHeight to get source pixels, then
 * sourceToViewCoord maps them to screen pixels on every draw. Public setters fill the POI lists
 * and bitmap caches and then call invalidate, and onDraw paints the layers in a fixed order.
 * Camera moves go through the library's animation builder. A move requested before the view is
 * ready is stored and replayed in onReady. Coroutines launched here run on the main dispatcher
 * under one job that recycle cancels.
 */
package com.renvodex.android.te2.maps.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.util.ImageSaverUtil
import io.te2.poi.util.ImageUtils
import com.renvodex.te2.core.analytics.CoreAnalytics
import com.renvodex.te2.core.analytics.CoreAnalyticsEventFactory
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class MapView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : SubsamplingScaleImageView(context, attrs), CoroutineScope {

    /**
     * Parent job for every coroutine launched from this view; cancelling it in recycle stops
     * pending image and icon loading.
     */
    val job: CompletableJob = Job()
    /**
     * Coroutines run on Dispatchers.Main, so the work inside launch blocks may touch view state,
     * and each yield gives pending UI work and cancellation a chance between steps.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Multiplier applied once to the library's default maxScale in updateZoomConfigurations.
     */
    private var maxZoomSuperMax = 3.7f
    private var labelFadeZoomMin = 0.3f
    /**
     * Fill colour comes from selectedPoiIconBackgroundColor's setter; used for the halo of
     * SELECTED pins and the disc of HIGHLIGHTED pins.
     */
    private var selectedCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var landmarkPoiList = emptyList<MapPoiWrapper>()

    /**
     * Set of POIs currently shown large; a synchronized copy-on-write set, so onDraw iterates a
     * snapshot while coroutines or callers clear and refill it.
     */
    internal lateinit var highlightedPois: MutableSet<MapPoiWrapper>
    private var stickerList = emptyList<MapPoiWrapper>()
    /**
     * Sticker bitmaps keyed by sticker id; onDraw skips any sticker without an entry here.
     */
    private var stickerBitmapMap = HashMap<String, Bitmap>()
    /**
     * Default-size (16dp) and highlighted-size (24dp) marker bitmaps, both keyed by the marker
     * icon id and filled by createDrawables.
     */
    private var defaultPoiBitmapMap = HashMap<String, Bitmap>()
    private var highlightedPoiBitmapMap = HashMap<String, Bitmap>()
    /**
     * View-space hit boxes rebuilt on each tap by setupTouchRegions; RectF compares by value, so
     * two POIs with identical boxes keep only the last one added.
     */
    private var poiTouchRegions = HashMap<RectF, MapPoiWrapper>()
    /**
     * Emits a single Unit after the first full image load; observers use it as the map-ready
     * signal.
     */
    private val mapReadyMutableLiveData = MutableLiveData<Unit>()
    val mapReadyLiveData: LiveData<Unit> = mapReadyMutableLiveData
    /**
     * Cache of raw icons loaded through ImageSaverUtil, keyed by icon id, so repeated
     * createDrawables calls do not reload from storage.
     */
    private val bitmapMap: HashMap<String, Bitmap> = HashMap()

    /**
     * Setting this also recolours selectedCirclePaint, so the colour and the paint stay in sync.
     */
    private var selectedPoiIconBackgroundColor: Int
        get() = mSelectedPoiIconBackgroundColor
        set(value) {
            mSelectedPoiIconBackgroundColor = value
            selectedCirclePaint.color = value
        }
    private var mSelectedPoiIconBackgroundColor: Int = 0
    private var mLandmarkPoiIconBackgroundColor: Int = 0

    private lateinit var circlePaint: Paint
    private lateinit var gestureDetector: GestureDetector

    /**
     * Scale and center saved before fitting a walking path or a POI set, so hideWalkingPath can
     * move back to them.
     */
    private var initialMapScale: Float
    private var oldScale: Float

    /**
     * Current scale as a fraction of the zoom range; see getNormalizedScale.
     */
    private val normalizedScale: Float
        get() = getNormalizedScale(scale)

    private lateinit var pinPaint: Paint
    private lateinit var selectedPinPaint: Paint
    private lateinit var shadowPaint: Paint
    private lateinit var positionPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var textBackgroundPaint: Paint
    private lateinit var positionPin: Bitmap
    private lateinit var pathPointPin: Bitmap

    /**
     * Radii and margins are read as dp integers and turned into pixels at draw time through
     * convertDpToPixel.
     */
    private var defaultCircleRadius: Int = 0
    private var defaultShadowRadius: Int = 0
    private var highlightedCircleRadius: Int = 0
    private var highlightedShadowRadius: Int = 0
    private var selectedCircleRadius: Int = 0
    private var selectedShadowRadius: Int = 0
    private var selectedLabelBackgroundRadiusDp: Float = 0.toFloat()
    private var selectedLabelBackgroundMarginDp: Float = 0.toFloat()
    private var selectedTextMargin: Int = 0
    private var defaultTextMargin: Int = 0

    internal var currentPosition: Position? = null
    private var currentPositionOrientationInDegrees = 0f
    private var mapImagePreviewUri: String? = null
    private var mapImageUri: String? = null
    private var mapZoomMin: Float = 0.toFloat()

    private var oldCenter: PointF? = null //restored when the walking path is hidden
    private var onMapMovedListener: OnMapMovedListener? = null
    var onPanListener: (() -> Unit)? = null
    internal var onPoiSelectedListener: OnPoiSelectedListener? = null

    private var selectedPoi: MapPoiWrapper? = null
    private var selectedWalkingPoi: MapPoiWrapper? = null
    private var walkingPath: List<Position>? = null
    /**
     * Camera target requested while the view was not ready; onReady consumes and clears it.
     */
    private var waitingScaleAndCenter: ScaleAndCenter? = null
    val isMapReady: Boolean
        get() = isReady

    /**
     * True when there is no current position; otherwise true only when the scale equals the
     * recenter zoom exactly and the center sits exactly on the position in source pixels. For
     * example, minScale 1 and maxScale 5 give a recenter scale of 1 + 4 × 0.15 = 1.6.
     */
    val isMapCentered: Boolean
        get() {
            var results = true
            currentPosition?.let {
                results = scale == minScale + (maxScale - minScale) * RECENTER_MAP_SCALE
                        && center!!.x == it.x.toFloat() * sWidth
                        && center!!.y == it.y.toFloat() * sHeight
            }
            return results
        }

    init {
        highlightedPois = Collections.synchronizedSet(CopyOnWriteArraySet<MapPoiWrapper>())
        stickerList = emptyList()
        stickerBitmapMap = HashMap()
        defaultPoiBitmapMap = HashMap()
        highlightedPoiBitmapMap = HashMap()
        poiTouchRegions = HashMap()

        //Get custom attribute states
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.MapView, 0, 0)
        // The styled attributes are recycled in finally, so they are released even if reading a
        // colour throws.
        try {
            mSelectedPoiIconBackgroundColor = typedArray.getColor(R.styleable.MapView_selectedPoiIconBackgroundColor, ContextCompat.getColor(context, R.color.colorSecondary))
            mLandmarkPoiIconBackgroundColor = typedArray.getColor(R.styleable.MapView_landmarkPoiIconBackgroundColor, ContextCompat.getColor(context, R.color.map_view_circle_color))
        } finally {
            typedArray.recycle()
        }

        // Goes through the setter so selectedCirclePaint gets the theme colour before any draw.
        selectedPoiIconBackgroundColor = mSelectedPoiIconBackgroundColor

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.setColor(mLandmarkPoiIconBackgroundColor)

        // Taps select the POI under the finger. A tap on empty map passes null, which clears the
        // selection and notifies the listener with null. The return value tells the detector
        // whether a POI was hit.
        gestureDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Taps are consumed without selecting anything while a walking path is shown.
                if (walkingPath != null) return true
                val poi = getClickedPoi(e.x, e.y)
                setSelectedPoi(poi)
                if (onPoiSelectedListener != null) {
                    onPoiSelectedListener!!.onPoiSelected(poi)
                }
                return poi != null
            }

            // Any scroll gesture reports a pan; returning true does not stop the library's own
            // panning, because onTouchEvent feeds both handlers.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                onPanListener?.invoke()
                return true
            }

        })

        initialMapScale = DEFAULT_MAP_SCALE
        oldScale = 0f

        pinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // SRC_IN keeps only the icon's alpha and fills it with the POI colour, so icon art of any
        // colour is drawn as a one-colour pin.
        pinPaint.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorPoi), PorterDuff.Mode.SRC_IN)

        selectedPinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectedPinPaint.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorSelectedPoi), PorterDuff.Mode.SRC_IN)

        shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        shadowPaint.color = (ContextCompat.getColor(context, R.color.map_view_circle_shadow))

        positionPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        textPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.textTertiary)
            style = Paint.Style.FILL
            // Text size is stored as a dp integer resource and converted to pixels here.
            textSize = convertDpToPixel(context.resources.getInteger(R.integer.map_view_text_size).toFloat(), context)
        }

        textBackgroundPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.map_view_text_background_color)
            style = Paint.Style.FILL
        }

        // The location pin is decoded as a raster resource, while the path dot goes through
        // getBitmap so a vector drawable can be rendered to a bitmap.
        positionPin = BitmapFactory.decodeResource(resources, R.drawable.location)
        pathPointPin = getBitmap(R.drawable.walking_path_dot)

        defaultCircleRadius = context.resources.getInteger(R.integer.poi_circle_radius)
        defaultShadowRadius = context.resources.getInteger(R.integer.poi_circle_shadow_radius)
        highlightedCircleRadius = context.resources.getInteger(R.integer.poi_highlighted_circle_radius)
        highlightedShadowRadius = context.resources.getInteger(R.integer.poi_highlighted_circle_shadow_radius)
        selectedCircleRadius = context.resources.getInteger(R.integer.poi_selected_circle_radius)
        selectedShadowRadius = context.resources.getInteger(R.integer.poi_selected_circle_shadow_radius)
        selectedLabelBackgroundRadiusDp = convertDpToPixel(context.resources.getInteger(R.integer.poi_selected_label_background_radius_dp).toFloat(), context)
        selectedLabelBackgroundMarginDp = convertDpToPixel(context.resources.getInteger(R.integer.poi_selected_label_background_margin_dp).toFloat(), context)
        selectedTextMargin = context.resources.getInteger(R.integer.poi_selected_text_margin)
        defaultTextMargin = context.resources.getInteger(R.integer.poi_text_margin)

        // Must run after the paints are set up; it changes the library's zoom limits before any
        // image is loaded.
        updateZoomConfigurations()
    }

    /**
     * Sets center-crop as the minimum zoom so the map always fills the view, and stretches the
     * maximum zoom by maxZoomSuperMax. Each call multiplies maxScale again, so two calls would
     * give 3.7 × 3.7 times the original. mapZoomMin is still 0 when init calls this.
     */
    private fun updateZoomConfigurations() {
        //Min zoom fills the view (center crop)
        setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        //Allow map to zoom in to super max
        maxScale = maxScale * maxZoomSuperMax
        setMinScale(mapZoomMin)
    }

    /**
     * Layers are painted in this order, with later layers on top: landmarks, stickers, highlighted
     * POIs, walking path dots, the selected POI, and the location marker. While a walking path is
     * shown, POIs and stickers are skipped and only the path, the selection and the location
     * remain.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Don't draw pins before image is ready so customs scaling
        // can be applied.
        if (!isMapReady) {
            return
        }

        // Landmarks that are selected or highlighted are skipped here and drawn later in their own
        // larger style, so no POI is painted twice.
        if (walkingPath == null) {
            for (wrapper in landmarkPoiList) {
                if ((wrapper != selectedPoi) and !highlightedPois.contains(wrapper)) {
                    drawPoi(canvas, defaultPoiBitmapMap[wrapper.poi.markerIcon!!.id], wrapper.poi, PoiState.DEFAULT)
                }
            }
            for (wrapper in stickerList) {
                stickerBitmapMap[wrapper.poi.sticker!!.id]?.let { drawWebMapSticker(canvas, wrapper.poi, it) }
            }
            for (wrapper in highlightedPois) {
                if (wrapper != selectedPoi) {
                    drawPoi(canvas, highlightedPoiBitmapMap[wrapper.poi.markerIcon!!.id], wrapper.poi, PoiState.HIGHLIGHTED)
                }
            }
        }
        // The first point always gets a dot. After that, a point gets a dot only when it lies more
        // than 16dp on screen from the last dot drawn. At a density factor of 2, that is more than
        // 32px, so dots stay evenly spaced at any zoom.
        walkingPath?.let { path ->
            path.firstOrNull()?.let { origin ->
                drawWalkingPath(canvas, pathPointPin, origin)
                var indicatorPosition = calculateUpperLeftCornerPosition(origin, pathPointPin)
                val minWalkingPathSpacing = convertDpToPixel(MAX_WALKING_PATH_INDICATOR_DISTANCE, context)
                for (position in path) {
                    val newIndicatorPosition = calculateUpperLeftCornerPosition(position, pathPointPin)
                    if (indicatorPosition != null && newIndicatorPosition != null && distance(indicatorPosition, newIndicatorPosition) > minWalkingPathSpacing) {
                        indicatorPosition = newIndicatorPosition
                        drawWalkingPath(canvas, pathPointPin, position)
                    }
                }
            }
        }
        // The selected POI is drawn only if its marker has a highlighted bitmap. POIs with a
        // sticker or image and their own highlightedBitmap use the sticker style; all others use
        // the normal selected style.
        selectedPoi?.let { wrapper ->
            highlightedPoiBitmapMap[wrapper.poi.markerIcon?.id]?.let {
                if ((wrapper.poi.sticker != null || wrapper.poi.image != null) && wrapper.highlightedBitmap != null) {
                    drawPoi(canvas, wrapper.highlightedBitmap, wrapper.poi, PoiState.STICKER_SELECTED)
                } else {
                    drawPoi(canvas, it, wrapper.poi, PoiState.SELECTED)
                }
            }
        }
        // The marker is rotated by the last compass bearing passed to
        // setCompassBearingOrientation.
        currentPosition?.let {
            drawLocationMarker(canvas, positionPin, it, currentPositionOrientationInDegrees)
        }
    }

    /**
     * Euclidean distance in pixels, truncated to Int; for example (0,0) to (3,4) gives 5.
     */
    private fun distance(point1: PointF, point2: PointF): Int {
        val distance: Float = Math.sqrt(
                (Math.pow((point2.x - point1.x).toDouble(), 2.0).toFloat()
                        + Math.pow((point2.y - point1.y).toDouble(), 2.0).toFloat()).toDouble()
        ).toFloat()

        return distance.toInt()
    }

    /**
     * Maps the current scale to 0..1 across the zoom range; for example min 0.5, max 3.5 and scale
     * 2 give (2 − 0.5) / 3 = 0.5.
     */
    private fun getNormalizedScale(scale: Float): Float {
        return (scale - minScale) / (maxScale - minScale)
    }

    /**
     * Renders a drawable resource into an ARGB_8888 bitmap at its intrinsic size, so vector
     * drawables can be used with drawBitmap.
     */
    private fun getBitmap(drawableRes: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableRes)

        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Returns null when the library cannot map coordinates yet, for example before the image is
     * ready; callers then skip drawing.
     */
    private fun translateCoordinates(x: Float, y: Float): PointF? {
        return sourceToViewCoord(x, y)
    }

    /**
     * Draws one pin as a shadow, a coloured disc and the icon, plus a label for the bold states.
     * The state chooses the radii, paints and text margin. Nothing is drawn if the POI has no
     * position or no bitmap, or if it cannot be placed on screen.
     */
    private fun drawPoi(canvas: Canvas, bitmap: Bitmap?, poi: Poi, poiState: PoiState) {
        if (poi.position == null || bitmap == null) return

        val circleRadius: Int
        val shadowRadius: Int
        val circlePaint: Paint
        val pinPaint: Paint
        val textMargin: Int

        when (poiState) {
            PoiState.DEFAULT -> {
                circleRadius = defaultCircleRadius
                shadowRadius = defaultShadowRadius
                circlePaint = this.circlePaint
                pinPaint = this.pinPaint
                textMargin = defaultTextMargin
            }
            PoiState.SELECTED -> {
                circleRadius = selectedCircleRadius
                shadowRadius = selectedShadowRadius
                circlePaint = this.circlePaint
                pinPaint = selectedPinPaint
                textMargin = selectedTextMargin
            }
            PoiState.STICKER_SELECTED -> {
                circleRadius = selectedCircleRadius
                shadowRadius = selectedShadowRadius
                circlePaint = this.circlePaint
                // A plain Paint draws the sticker-selected bitmap in its own colours, without the
                // SRC_IN tint.
                pinPaint = Paint()
                textMargin = selectedTextMargin
            }
            PoiState.HIGHLIGHTED -> {
                circleRadius = highlightedCircleRadius
                shadowRadius = highlightedShadowRadius
                circlePaint = this.selectedCirclePaint
                pinPaint = this.selectedPinPaint
                textMargin = selectedTextMargin
            }
        }

        val position = poi.position!!
        // The icon's center is its upper-left corner plus half its size, which puts it back on the
        // POI's screen position.
        val imageUpperLeftCorner = calculateUpperLeftCornerPosition(position, bitmap) ?: return
        val centeredX = imageUpperLeftCorner.x + bitmap.width / 2
        val centeredY = imageUpperLeftCorner.y + bitmap.height / 2
        val center = PointF(centeredX, centeredY)

        // draw shadow
        canvas.drawCircle(center.x, center.y + convertDpToPixel(1f, context), convertDpToPixel(shadowRadius.toFloat(), context), shadowPaint)

        //draw main circle
        var offsetX = 0

        var boldText = false
        if (poiState != PoiState.STICKER_SELECTED) {
            drawCircle(canvas, center.x, center.y, circlePaint, circleRadius)
        } else {
            // The sticker-selected style uses a larger disc, the shadow radius plus 8dp, with its
            // shadow offset 1dp right and 2dp down. The label is then pushed 8px further right to
            // clear it.
            drawCircle(canvas, center.x + convertDpToPixel(1f, context), center.y + convertDpToPixel(2f, context), shadowPaint, selectedShadowRadius + 8)
            drawCircle(canvas, center.x, center.y, circlePaint, selectedShadowRadius + 8)
            offsetX = 8
            boldText = true
        }

        var highlightRadius = 0
        // Only SELECTED gets the extra halo ring; its radius also moves the label outward through
        // diameter.
        if (poiState == PoiState.SELECTED) {
            //draw highlighted circle
            drawCircle(canvas, center.x, center.y, selectedCirclePaint, highlightedCircleRadius)
            highlightRadius = highlightedCircleRadius
            boldText = true
        }

        // Horizontal distance from the pin center to where the label may begin: the halo radius,
        // if any, plus half the icon width.
        val diameter = highlightRadius + bitmap.width / 2

        //draw poi marker
        canvas.drawBitmap(bitmap, imageUpperLeftCorner.x, imageUpperLeftCorner.y, pinPaint)

        //draw text, only labels of bold pois are shown
        if (!poi.name.isNullOrEmpty()) {
            val bounds = Rect()
            val text = poi.name!!
            textPaint.typeface = if (boldText) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            textPaint.getTextBounds(text, 0, text.length, bounds)
            // The label starts right of the pin. For example, center.x 100, background margin 6px,
            // offsetX 0, textMargin 4dp at density 2 (8px), diameter 0 + 48/2: x = 100 + 6 + 0 + 8
            // + 24 = 138. The baseline y centers the text on the pin vertically.
            val x = center.x + selectedLabelBackgroundMarginDp + offsetX + convertDpToPixel(textMargin.toFloat(), context) + diameter
            val y = center.y + bounds.height() / 2
            // Labels are drawn only for SELECTED and STICKER_SELECTED, the two states that set
            // boldText; DEFAULT and HIGHLIGHTED pins have no text.
            if (boldText) {
                // The text bounds are offset to the drawing origin (x, y) and grown by the margin
                // on every side to form the rounded background.
                val textBackgroundRect = RectF(bounds)
                textBackgroundRect.top += y - selectedLabelBackgroundMarginDp
                textBackgroundRect.bottom += y + selectedLabelBackgroundMarginDp
                textBackgroundRect.left += x - selectedLabelBackgroundMarginDp
                textBackgroundRect.right += x + selectedLabelBackgroundMarginDp

                val xOffset = convertDpToPixel(1f, context)
                val yOffset = convertDpToPixel(2f, context)
                // The shadow box is shifted 1dp at top and left and 2dp at bottom and right, so it
                // shows below and to the right of the background.
                val shadowRect = RectF(textBackgroundRect)
                shadowRect.top += xOffset
                shadowRect.left += xOffset
                shadowRect.bottom += yOffset
                shadowRect.right += yOffset

                canvas.drawRoundRect(shadowRect, selectedLabelBackgroundRadiusDp, selectedLabelBackgroundRadiusDp, shadowPaint)
                canvas.drawRoundRect(textBackgroundRect, selectedLabelBackgroundRadiusDp, selectedLabelBackgroundRadiusDp, textBackgroundPaint)
                canvas.drawText(text, x, y, textPaint)
            }
        }
    }

    /**
     * Draws a sticker scaled and rotated about its own center at its map position. The matrix
     * applies the scale first, then the rotation by rotation × 90°, then the move to the
     * upper-left corner. The size follows zoom: 10 × (scale / maxScale) × sticker.scale. For
     * example, at a quarter of maxScale with sticker scale 0.2, that is 10 × 0.25 × 0.2 = 0.5.
     */
    private fun drawWebMapSticker(canvas: Canvas, poi: Poi, bitmap: Bitmap) {
        val sticker = poi.sticker!!
        val rotation = sticker.rotation!!
        val degrees = rotation * NINETY_DEGREES
        val position = poi.position!!
        val imageUpperLeftCorner = calculateUpperLeftCornerPosition(position, bitmap)
        if (imageUpperLeftCorner != null) {
            val matrix = Matrix()
            matrix.postTranslate(imageUpperLeftCorner.x, imageUpperLeftCorner.y)
            matrix.preRotate(degrees, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            matrix.preScale(WEBMAP_STICKER_SCALE_FACTOR * (scale / maxScale) * poi.sticker!!.scale!!, WEBMAP_STICKER_SCALE_FACTOR * (scale / maxScale) * poi.sticker!!.scale!!, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            canvas.drawBitmap(bitmap, matrix, positionPaint)
        }
    }

    /**
     * Rotates the location pin about its center by the bearing in degrees, then places it centered
     * on the position.
     */
    private fun drawLocationMarker(canvas: Canvas, bitmap: Bitmap, position: Position?, orientationInDegrees: Float) {
        if (position == null) return
        calculateUpperLeftCornerPosition(position, bitmap)?.let { imageUpperLeftCorner ->
            val matrix = Matrix()
            matrix.postTranslate(imageUpperLeftCorner.x, imageUpperLeftCorner.y)
            matrix.preRotate(orientationInDegrees, (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
            canvas.drawBitmap(bitmap, matrix, positionPaint)
        }
    }

    private fun drawWalkingPath(canvas: Canvas, bitmap: Bitmap, position: Position) {
        calculateUpperLeftCornerPosition(position, bitmap)?.let { upperLeftCorner ->
            canvas.drawBitmap(bitmap, upperLeftCorner.x, upperLeftCorner.y, positionPaint)
        }
    }

    /**
     * Turns a 0..1 map position into the view-space corner at which a bitmap must be drawn to be
     * centered on it. For example, (0.5, 0.25) on a 4000×2000 image is source point (2000, 500),
     * which is mapped to the screen before half the bitmap size is subtracted. Returns null while
     * the mapping is unavailable.
     */
    private fun calculateUpperLeftCornerPosition(position: Position, bitmap: Bitmap): PointF? {
        val coordinate = translateCoordinates(position.x.toFloat() * sWidth, position.y.toFloat() * sHeight)
                ?: return null
        return PointF(coordinate.x - bitmap.width / 2, coordinate.y - bitmap.height / 2)
    }

    private fun drawCircle(canvas: Canvas, x: Float, y: Float, paint: Paint, size: Int) {
        canvas.drawCircle(x, y, convertDpToPixel(size.toFloat(), context), paint)
    }

    /**
     * The ready signal is posted only when the LiveData has no value yet, so later image reloads
     * do not emit again.
     */
    override fun onImageLoaded() {
        super.onImageLoaded()
        if (mapReadyLiveData.value == null) {
            mapReadyMutableLiveData.postValue(Unit)
        }
    }

    /**
     * The non-short-circuit `or` sends every event to both the library and the gesture detector,
     * so pans and zooms keep working while taps and scrolls are detected.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event) or gestureDetector.onTouchEvent(event)
    }

    /**
     * Reads the image size without decoding pixels, then loads the tiled full image, with the
     * preview as a placeholder when one is given. If the size is unknown or reading fails, only
     * the full image is loaded. Returns the job so callers can wait on or cancel it.
     */
    @Synchronized
    fun setImage(mapImageUri: String, mapImagePreviewUri: String?): Job {
        this.mapImageUri = mapImageUri
        this.mapImagePreviewUri = mapImagePreviewUri

        val decodeBoundsOnly = BitmapFactory.Options()
                .apply { inJustDecodeBounds = true }

        return launch {
            // Before loading the full image, ask BitmapFactory to return
            // only the image's width and height so we can configure
            // custom scaling.
            try {
                // Files contained in assets can't be read as normal
                // files, they have to be read as a stream.
                if (mapImageUri.startsWith(FILE_ANDROID_ASSET_PREFIX)) {
                    // Asset paths are opened relative to the assets root, so the asset prefix is
                    // removed first. With inJustDecodeBounds the decode returns no bitmap and only
                    // fills outWidth and outHeight.
                    val bitmap = context.assets.open(mapImageUri.substring(FILE_ANDROID_ASSET_PREFIX.length)).use {
                        BitmapFactory.decodeStream(it, null, decodeBoundsOnly)
                    }
                    bitmap?.recycle()
                } else {
                    // Drops as many leading characters as FILE_PREFIX has to get a filesystem
                    // path, so the uri is expected to start with that prefix.
                    BitmapFactory.decodeFile(mapImageUri.substring(FILE_PREFIX.length), decodeBoundsOnly)?.recycle()
                }

                val width = decodeBoundsOnly.outWidth
                val height = decodeBoundsOnly.outHeight
                yield()

                //Create high resolution source image and low resolution preview image
                if ((width > 0) and (height > 0) and (mapImagePreviewUri != null)) {
                    // The qualified call selects the library's two-source setImage rather than
                    // this method. The full image carries the decoded dimensions next to the
                    // preview.
                    this@MapView.setImage(
                            ImageSource.uri(mapImageUri).dimensions(width, height),
                            ImageSource.uri(mapImagePreviewUri!!)
                    )
                } else {
                    setImage(ImageSource.uri(mapImageUri))
                }
            } catch (e: IOException) {
                // A read failure falls back to loading the full image alone, with no preview.
                e.printStackTrace()
                //In case of error load image with only source image
                yield()
                setImage(ImageSource.uri(mapImageUri))
            }
        }
    }

    /**
     * Replaces the highlighted set and clears the default-size icons; the coroutine then rebuilds
     * icons for the passed POIs and the landmarks and fits the camera to the POI positions. The
     * lists are copied first, so later changes by callers do not affect the loop.
     */
    fun showPois(pois: List<MapPoiWrapper>): Job {
        val highlightedPois = ArrayList(pois)
        this.highlightedPois.clear()
        this.highlightedPois.addAll(pois)
        // Default-size icons are rebuilt for the POIs passed here and for the landmarks.
        defaultPoiBitmapMap.clear()
        val landmarks = ArrayList(landmarkPoiList)
        return launch {
            for (wrapper in highlightedPois) {
                yield()
                createDrawables(wrapper)
            }
            for (wrapper in landmarks) {
                yield()
                createDrawables(wrapper)
            }
            yield()
            scaleAndCenterToShowAllPositions(pois.mapNotNull { it.poi.position })
            invalidate()
        }
    }

    /**
     * Loads the marker icon by its icon id and stores a 24dp copy for highlighted drawing and a
     * 16dp copy for default drawing. If no icon can be loaded, the wrapper's fallback drawable is
     * used. A POI without a marker icon id gets no entry.
     */
    internal fun createDrawables(poi: MapPoiWrapper) {
        poi.drawable ?: Log.d("MapView", "createDrawables: poi with no drawable = ${poi.poi.id}")
        poi.poi.markerIcon?.id?.let { key ->
            var bitmap = getBitmap(key)
            bitmap?.let {
                val highlightedWidth = convertDpToPixel(24f, context).toInt()
                val highlightedHeight = convertDpToPixel(24f, context).toInt()
                highlightedPoiBitmapMap[key] = Bitmap.createScaledBitmap(it, highlightedWidth, highlightedHeight, false)

                val defaultWidth = convertDpToPixel(16f, context).toInt()
                val defaultHeight = convertDpToPixel(16f, context).toInt()
                defaultPoiBitmapMap[key] = Bitmap.createScaledBitmap(it, defaultWidth, defaultHeight, false)
            }
            if (bitmap == null) {
                if (poi.drawable != null) {
                    // getDefaultBitMap already returns a 16dp bitmap, so both sizes here are
                    // rescaled from that small copy.
                    bitmap = getDefaultBitMap(poi)
                    val highlightedWidth = convertDpToPixel(24f, context).toInt()
                    val highlightedHeight = convertDpToPixel(24f, context).toInt()
                    highlightedPoiBitmapMap[key] = Bitmap.createScaledBitmap(bitmap, highlightedWidth, highlightedHeight, false)

                    val defaultWidth = convertDpToPixel(16f, context).toInt()
                    val defaultHeight = convertDpToPixel(16f, context).toInt()
                    defaultPoiBitmapMap[key] = Bitmap.createScaledBitmap(bitmap, defaultWidth, defaultHeight, false)
                }
            }
        }
    }

    /**
     * Returns the cached bitmap for the key, or loads it through ImageSaverUtil and caches it; the
     * early return inside let skips the outer expression. A failed load returns null and caches
     * nothing, so the next call tries again.
     */
    private fun getBitmap(key: String?): Bitmap? {
        return if (key == null) {
            null
        } else {
            if (bitmapMap.containsKey(key)) {
                bitmapMap[key]
            } else {
                ImageSaverUtil.loadImageBitmap(context, key)?.let { bitMap ->
                    bitmapMap[key] = bitMap
                    return bitMap
                }
            }
        }
    }

    /**
     * Builds the fallback marker from the wrapper's (key, drawable) pair. The key is tried in the
     * bitmap cache first, then the drawable is converted; with neither, it throws
     * IllegalStateException. The result is always 16×16dp.
     */
    private fun getDefaultBitMap(poi: MapPoiWrapper): Bitmap {
        poi.drawable ?: Log.d("MapView", "createDrawables: poi with no drawable = ${poi.poi.id}")
        val key = poi.drawable?.first
        val drawable: Drawable? = poi.drawable?.second

        val bitmap = getBitmap(key)
                ?: drawable?.let { ImageUtils.drawableToBitmap(it) }
                ?: throw IllegalStateException("key not found and drawable is null")

        val width = convertDpToPixel(16f, context).toInt()
        val height = convertDpToPixel(16f, context).toInt()
        // this is the default drawable which means it's a default marker, for this, it's
        // smaller than the regular icons
        return Bitmap.createScaledBitmap(bitmap, width, height, false)
    }

    /**
     * Replaces the highlighted set, builds icons only for marker ids that have none yet, and then
     * either fits all positions or centers on the focused POI. Only positions strictly inside (0,
     * 1) on both axes are used for fitting, so POIs on or outside the edge do not widen the view.
     */
    fun showHighlightedPois(pois: List<MapPoiWrapper>, focusedPoiID: String?): Job {
        highlightedPois.clear()
        highlightedPois.addAll(pois)

        return launch {
            var centerX = 0.0
            var centerY = 0.0
            var count = 0

            for (wrapper in highlightedPois) {
                yield()
                //create bitmaps for icons that are not loaded yet
                if (!highlightedPoiBitmapMap.containsKey(wrapper.poi.markerIcon?.id)) {
                    createDrawables(wrapper)
                }
            }

            val poisPositions = ArrayList<Position>()
            yield()
            for (wrapper in pois) {
                val position = wrapper.poi.position
                if (position != null) {
                    val positionX = position.x
                    val positionY = position.y
                    if (positionX > 0 && positionX < 1 && positionY > 0 && positionY < 1) {
                        //Only positions inside the map are used
                        centerX += positionX
                        centerY += positionY
                        count++
                        poisPositions.add(position)
                    }
                }
            }

            if (focusedPoiID == null) {
                val scaleAndCenter = getScaleAndCenterOfAllPositions(poisPositions)
                animateScaleAndCenterOnReady(scaleAndCenter.zoomLevel, scaleAndCenter.center)
            } else {
                centreOnPOIByID(focusedPoiID)
            }
        }
    }

    /**
     * A camera move requested before the view was ready is run here once, and the stored target is
     * cleared first so it cannot run twice.
     */
    override fun onReady() {
        super.onReady()
        if (waitingScaleAndCenter != null) {
            val scaleAndCenter = waitingScaleAndCenter!!
            waitingScaleAndCenter = null
            animateScaleAndCenterOnReady(scaleAndCenter.zoomLevel, scaleAndCenter.center)
        }
    }

    /**
     * Animates to DEFAULT_MAP_SCALE at source point (0, 0). When the library returns no builder,
     * the `!!` throws and the code sets the scale directly.
     */
    fun recenterMap() {
        try {
            animateScaleAndCenter(DEFAULT_MAP_SCALE, PointF(0f, 0f))!!
                    .withDuration(DURATION.toLong())
                    .start()
        } catch (nullPointerException: NullPointerException) {
            nullPointerException.printStackTrace()
            setScale(DEFAULT_MAP_SCALE, PointF(0f, 0f))
        }
        invalidate()
    }

    /**
     * Does nothing until the view is ready. The listener is required: the `!!` throws if
     * setOnMapMovedListener was never called. The listener receives the requested scale and the
     * current center, even though an animated zoom has not finished.
     */
    fun scaleMap(animate: Boolean, mapScale: Float) {
        Log.d("MapView", "scaleMap: mapScale = $mapScale, getScale() = ${scale}")
        if (isReady) {
            if (animate) {
                try {
                    animateScale(mapScale)!!
                            .withDuration(DURATION.toLong())
                            .withInterruptible(true)
                            .start()
                } catch (nullPointerException: NullPointerException) {
                    Log.e("MapView", "scaleMap: ", nullPointerException)
                }
            } else {
                setScaleAndCenter(mapScale, center)
            }
            onMapMovedListener!!.onMapMoved(true, mapScale, center)
        }
    }

    /**
     * Unlike centerMapToPosition, the position is used as source pixels, without multiplying by
     * sWidth/sHeight. Its values come from the saved lastPosition centers, which onMapMoved
     * reported in source pixels. A failed animation falls back to an immediate move, and a second
     * failure is only printed.
     */
    private fun centerMapToPositionZoom(position: Position, animate: Boolean, mapScale: Float) {
        val xPosition = position.x.toFloat()
        val yPosition = position.y.toFloat()
        val tmpCenter = PointF(xPosition, yPosition)
        Log.d("MapView", "centerMapToPositionZoom: mapScale = $mapScale, getScale() = ${scale}")
        if (animate) {
            try {
                val builder = animateScaleAndCenter(mapScale, tmpCenter)
                builder!!.withDuration(DURATION.toLong())
                        .withInterruptible(true)
                        .start()
            } catch (nullPointerException: NullPointerException) {
                try {
                    setScale(mapScale, tmpCenter)
                } catch (secondNullPointerException: NullPointerException) {
                    secondNullPointerException.printStackTrace()
                }

            }

        } else {
            setScaleAndCenter(mapScale, tmpCenter)
        }
        onMapMovedListener!!.onMapMoved(true, mapScale, tmpCenter)
    }

    /**
     * Centers on a 0..1 position at 15% of the zoom range. For example, min 0.5 and max 4.5 give
     * scale 0.5 + 4 × 0.15 = 1.1, and (0.25, 0.5) on a 4000×2000 image centers on source (1000,
     * 1000). The listener is notified with the source-pixel center, if one is set.
     */
    fun centerMapToPosition(position: Position, animate: Boolean) {
        val xPosition = position.x.toFloat() * sWidth
        val yPosition = position.y.toFloat() * sHeight
        val mapScale = minScale + (maxScale - minScale) * RECENTER_MAP_SCALE
        val tmpCenter = PointF(xPosition, yPosition)
        Log.v("MapView", "centerMapToPosition: mapScale = $mapScale, getScale() = ${scale}")
        Log.v("MapView", "centerMapToPosition: positionX = $xPosition, positionY() = $yPosition")
        if (animate) {
            try {
                animateScaleAndCenter(mapScale, tmpCenter)!!
                        .withDuration(DURATION.toLong())
                        .withInterruptible(true)
                        .start()
            } catch (nullPointerException: NullPointerException) {
                try {
                    setScale(mapScale, tmpCenter)
                } catch (secondNullPointerException: NullPointerException) {
                    secondNullPointerException.printStackTrace()
                }

            }

        } else {
            setScaleAndCenter(mapScale, tmpCenter)
        }
        if (onMapMovedListener != null) {
            onMapMovedListener!!.onMapMoved(true, mapScale, tmpCenter)
        }
    }

    fun centerMapToCurrentPositionFab(animate: Boolean) {
        currentPosition?.let {
            centerMapToPosition(it, animate)
        }
    }

    /**
     * If the venue is known and a zoom was saved for it, the saved center and zoom for that venue
     * are restored. If the venue has no saved center, the loop ends and nothing moves. Without
     * saved data, the camera follows the current position when there is one, or else zooms to fill
     * the view.
     */
    fun centerMapToCurrentPosition(animate: Boolean, lastPosition: Map<String, PointF>?, lastVenueZoom: Map<String, Float>?, currentVenue: String?) {
        if (currentPosition != null) {
            if (lastVenueZoom != null && !lastVenueZoom.isEmpty() && currentVenue != null && currentVenue.isNotEmpty()) {
                // In this branch lastPosition is required; the `!!` throws if only the zoom map
                // was supplied.
                for ((key, value) in lastPosition!!) {
                    if (key == currentVenue) {
                        val position = Position()
                        position.x = value.x.toDouble()
                        position.y = value.y.toDouble()
                        val zoom = lastVenueZoom[key]!!
                        centerMapToPositionZoom(position, animate, zoom)
                        return
                    }
                }
            } else {
                centerMapToPosition(currentPosition!!, animate)
            }
        } else {
            if (lastVenueZoom != null && !lastVenueZoom.isEmpty() && lastPosition != null && !lastPosition.isEmpty() && currentVenue != null && currentVenue.isNotEmpty()) {

                for ((key, value) in lastPosition) {
                    if (key == currentVenue) {
                        val position = Position()
                        position.x = value.x.toDouble()
                        position.y = value.y.toDouble()
                        
                        val zoom = lastVenueZoom[key]!!
                        centerMapToPositionZoom(position, animate, zoom)
                        return
                    }
                }
            } else {
                // The fill scale is the larger of the two view-to-image ratios. For example, a
                // 1080×1920 view over a 4000×3000 image gives max(0.27, 0.64) = 0.64.
                val deviceZoom = Math.max(width / sWidth.toFloat(), height / sHeight.toFloat())
                scaleMap(animate, deviceZoom)
            }
        }
    }


    /**
     * Null removes the location marker on the next draw.
     */
    fun setCurrentPosition(position: Position?) {
        currentPosition = position
        invalidate()
    }

    fun setCompassBearingOrientation(orientationInDegrees: Float) {
        currentPositionOrientationInDegrees = orientationInDegrees
        invalidate()
    }

    /**
     * Shows only the path and fits the camera around it and the current position. The center and
     * scale from before are saved so hideWalkingPath can return to them.
     */
    fun showWalkingPath(path: List<Position>) {
        walkingPath = path
        oldCenter = center
        oldScale = scale
        invalidate()

        // minY/maxY collect x values and minX/maxX collect y values. The starting values come from
        // the current position, or are (1, 0) so the first path point replaces them.
        var minX = currentPosition?.y ?: 1.toDouble()
        var minY = currentPosition?.x ?: 1.toDouble()
        var maxX = currentPosition?.y ?: 0.toDouble()
        var maxY = currentPosition?.x ?: 0.toDouble()
        for (position in path) {
            if (position.x < minY) {
                minY = position.x
            }
            if (position.x > maxY) {
                maxY = position.x
            }
            if (position.y < minX) {
                minX = position.y
            }
            if (position.y > maxX) {
                maxX = position.y
            }
        }

        val xDistance = maxX - minX
        val yDistance = maxY - minY

        val longestDistance = Math.max(yDistance, xDistance) + WALKING_PATH_PADDING

        val tmpCenter = PointF(((minY + maxY) / 2).toFloat() * sWidth, ((minX + maxX) / 2).toFloat() * sHeight)
        // The zoom is minScale divided by the padded span; for example, a 0.35 span plus 0.15
        // padding gives 2 × minScale.
        val tmpScale = (minScale / longestDistance).toFloat()

        try {
            animateScaleAndCenter(tmpScale, tmpCenter)!!
                    .withDuration(DURATION.toLong())
                    .withInterruptible(true)
                    .start()
        } catch (nullPointerException: NullPointerException) {
            setScale(tmpScale, tmpCenter)
        }

    }

    /**
     * Saves the current camera for a later return and then fits all positions, or defers the move
     * until the view is ready.
     */
    internal fun scaleAndCenterToShowAllPositions(path: List<Position>) {
        oldCenter = center
        oldScale = scale
        invalidate()

        val scaleAndCenter = getScaleAndCenterOfAllPositions(path)
        animateScaleAndCenterOnReady(scaleAndCenter.zoomLevel, scaleAndCenter.center)
    }

    /**
     * Computes the same padded bounding box as showWalkingPath. For example, x in 0.2..0.6 and y
     * in 0.3..0.5 with no current position give longest 0.4 + 0.15 = 0.55, center (0.4 × sWidth,
     * 0.4 × sHeight) and scale minScale / 0.55 ≈ 1.82 × minScale.
     */
    private fun getScaleAndCenterOfAllPositions(path: List<Position>): ScaleAndCenter {
        var minX = currentPosition?.y ?: 1.toDouble()
        var minY = currentPosition?.x ?: 1.toDouble()
        var maxX = currentPosition?.y ?: 0.toDouble()
        var maxY = currentPosition?.x ?: 0.toDouble()
        for (position in path) {
            if (position.x < minY) {
                minY = position.x
            }
            if (position.x > maxY) {
                maxY = position.x
            }
            if (position.y < minX) {
                minX = position.y
            }
            if (position.y > maxX) {
                maxX = position.y
            }
        }

        val xDistance = maxX - minX
        val yDistance = maxY - minY

        val longestDistance = Math.max(yDistance, xDistance) + WALKING_PATH_PADDING

        val tmpCenterX = ((minY + maxY) / 2).toFloat()
        val tmpCenterY = ((minX + maxX) / 2).toFloat()
        val tmpCenter = PointF(tmpCenterX * sWidth, tmpCenterY * sHeight)
        val tmpScale = (minScale / longestDistance).toFloat()

        return ScaleAndCenter(tmpScale, tmpCenter)
    }

    /**
     * Looks only among highlighted POIs; an unknown id or a POI without a position leaves the
     * camera unchanged.
     */
    private fun centreOnPOIByID(poiId: String?) {
        if (poiId == null) return
        val poi = highlightedPois.firstOrNull { it.poi.id == poiId }
        if (poi != null) {
            if (poi.poi.position == null) return
            val position = poi.poi.position!!
            centerMapToPosition(position, true)
        }
    }

    /**
     * Starts the animation when the library returns a builder; otherwise the target is stored in
     * waitingScaleAndCenter and onReady plays it. A newer request replaces an older stored one.
     */
    fun animateScaleAndCenterOnReady(zoomLevel: Float, center: PointF) {
        val builder = animateScaleAndCenter(zoomLevel, center)
        builder?.withDuration(DURATION.toLong())?.withInterruptible(true)?.let {
            it.start()
            return
        }
        waitingScaleAndCenter = ScaleAndCenter(zoomLevel, center)
    }

    /**
     * Shows the POI layers again. If a camera was saved earlier, the view animates back to it;
     * otherwise it stays where it is.
     */
    fun hideWalkingPath() {
        walkingPath = null
        invalidate()
        oldCenter?.let {
            try {
                animateScaleAndCenter(oldScale, it)!!
                        .withDuration(DURATION.toLong())
                        .withInterruptible(true)
                        .start()
            } catch (nullPointerException: NullPointerException) {
                setScale(oldScale, it)
            }
        }
    }

    /**
     * Builds a hit box for each passed POI and each landmark that has a position and an icon. The
     * box spans twice the icon size on each axis around the POI's screen point; for example, a
     * 48px icon gives a 96×96px box. Selected or highlighted POIs use their larger icon size.
     */
    private fun setupTouchRegions(pois: List<MapPoiWrapper>) {
        poiTouchRegions = HashMap()
        val poiList = ArrayList<MapPoiWrapper>()
        poiList.addAll(pois)
        poiList.addAll(landmarkPoiList)
        for (i in poiList.indices) {
            val wrapper = poiList[i]
            if (wrapper.poi.position != null) {
                val poiIcon: Bitmap?
                poiIcon = if (wrapper === selectedPoi || highlightedPois.contains(wrapper)) {
                    highlightedPoiBitmapMap[wrapper.poi.markerIcon!!.id]
                } else {
                    defaultPoiBitmapMap[wrapper.poi.markerIcon!!.id]
                }
                val rawPoiCoordinates = translateCoordinates((wrapper.poi.position!!.x * sWidth).toFloat(), (wrapper.poi.position!!.y * sHeight).toFloat())
                if (poiIcon == null || rawPoiCoordinates == null) {
                    continue
                }

                val rect = RectF(rawPoiCoordinates.x - poiIcon.width, rawPoiCoordinates.y - poiIcon.height,
                        rawPoiCoordinates.x + poiIcon.width, rawPoiCoordinates.y + poiIcon.height)
                poiTouchRegions[rect] = wrapper
            }
        }
    }

    /**
     * Only hits when highlighted POIs exist; landmarks alone are not tappable. When boxes overlap,
     * the HashMap's iteration order decides which POI is returned.
     */
    private fun getClickedPoi(clickX: Float, clickY: Float): MapPoiWrapper? {
        if (walkingPath == null) {
            val pois = highlightedPois.toList()
            if (pois.isNotEmpty()) {
                setupTouchRegions(pois)
                for (region in poiTouchRegions.keys) {
                    if (region.contains(clickX, clickY)) {
                        return poiTouchRegions[region]
                    }
                }
            }
        }
        return null
    }


    fun setOnPoiSelectedListener(listener: OnPoiSelectedListener) {
        onPoiSelectedListener = listener
    }

    fun setOnMapMovedListener(onMapMovedListener: OnMapMovedListener) {
        this.onMapMovedListener = onMapMovedListener
    }


    fun setStickerList(stickerList: List<MapPoiWrapper>) {
        this.stickerList = stickerList
    }

    /**
     * Keeps a copy of the list and builds its icons right away, on the calling thread.
     */
    fun setLandmarkPoi(landmarkPoi: List<MapPoiWrapper>) {
        landmarkPoiList = landmarkPoi.toMutableList()
        for (mapPoiWrapper in landmarkPoi) {
            createDrawables(mapPoiWrapper)
        }
    }

    /**
     * Searches only the highlighted POIs; an unmatched or null id leaves the current selection
     * unchanged.
     */
    fun setSelectedPoiById(id: String?) {
        val selected = highlightedPois.firstOrNull { it.poi.id == id }
        selected?.let { setSelectedPoi(it) }
    }

    /**
     * Stores the selection, or clears it with null, and redraws. Icons are built and an analytics
     * event is logged only when highlightedPoiBitmapMap has no entry under the POI's id.
     */
    fun setSelectedPoi(mapPoiWrapper: MapPoiWrapper?) {
        selectedPoi = mapPoiWrapper
        selectedPoi?.let {
            if (highlightedPoiBitmapMap[it.poi.id] == null) {
                createDrawables(it)
                CoreAnalytics.log(CoreAnalyticsEventFactory.poiMapPinSelected(it.poi.name ?: it.poi.id))
            }
        }
        invalidate()
    }

    /**
     * onDraw looks stickers up by sticker id, so the name passed here must match that id.
     */
    fun addBitmapToStickerMap(stickerName: String, bitmap: Bitmap) {
        stickerBitmapMap[stickerName] = bitmap
    }

    fun checkStickerMapContainsBitmap(stickerName: String): Boolean {
        return stickerBitmapMap[stickerName] != null
    }

    /**
     * Unwraps the nullable scale; a null scale throws.
     */
    private fun setScale(scale: Float?, center: PointF) {
        setScaleAndCenter(scale!!, center)
    }

    interface OnMapLoadedListener {
        fun onMapReady()
    }

    interface OnPoiSelectedListener {
        fun onPoiSelected(selectedPoi: MapPoiWrapper?)
    }

    interface OnMapMovedListener {
        fun onMapMoved(currentLocationCentered: Boolean, lastZoomScale: Float, lastPosition: PointF?)
    }

    /**
     * Cancelling the job stops pending loading work; after this, new launch calls on this view
     * start already cancelled.
     */
    override fun recycle() {
        super.recycle()
        job.cancel()
    }

    /**
     * Drawing style passed to drawPoi; each value picks its own radii, paints, text margin and
     * whether a label is drawn.
     */
    private enum class PoiState {
        HIGHLIGHTED,
        SELECTED,
        STICKER_SELECTED,
        /* DEFAULT is what gets drawn by default when a Landmark[Poi] appears
         * on the map view */
        DEFAULT
    }

    //Models
    private class ScaleAndCenter(val zoomLevel: Float, val center: PointF)

    companion object {

        private const val TAG = "MapView"
        private const val FILE_PREFIX = "file://"
        private const val FILE_ANDROID_ASSET_PREFIX = "file:///android_asset/"
        private const val NINETY_DEGREES = 90f
        /**
         * Extra span, in 0..1 map units, added around fitted positions so edge points are not
         * drawn at the border.
         */
        const val WALKING_PATH_PADDING = 0.15f
        /**
         * Fraction of the zoom range used when centering on a position.
         */
        const val RECENTER_MAP_SCALE = 0.15f
        const val DEFAULT_MAP_SCALE = 0.0f
        private const val WEBMAP_STICKER_SCALE_FACTOR = 10

        // animation duration in ms
        const val DURATION = 999
        /**
         * Minimum on-screen gap between walking-path dots, in dp.
         */
        const val MAX_WALKING_PATH_INDICATOR_DISTANCE = 16.0f // dp

        /**
         * Scales dp by densityDpi / 160; for example, 480dpi gives a factor of 3, so 16dp becomes
         * 48px.
         */
        private fun convertDpToPixel(dp: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }


}
