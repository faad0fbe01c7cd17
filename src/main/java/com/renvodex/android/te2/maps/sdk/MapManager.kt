package com.renvodex.android.te2.maps.sdk

import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.android.te2.maps.sdk.model.PositionMarker
import com.renvodex.te2.core.model.Position
import java.util.ArrayDeque

/**
 * The geometry of one map version: places coordinates on the map image with an affine fit of the
 * position markers, and finds walking ways over the grid (a cell above 0 is walkable; rows run
 * down the image, columns across). Positions are fractions of the image's width and height.
 */
class MapManager(
    private val mapGrid: Array<IntArray>,
    private val positionMarkers: List<PositionMarker>,
    private val stepsPerMin: Int
) {
    private val rows = mapGrid.size
    private val cols = mapGrid.firstOrNull()?.size ?: 0

    /**
     * x and y as a*lon + b*lat + c, fitted to the markers by least squares, with the coordinates
     * taken relative to the markers' mean (venues span thousandths of a degree, so raw degrees would
     * lose the fit to rounding).
     */
    private val transform: Pair<DoubleArray, DoubleArray>? by lazy { fitTransform() }
    private val meanLon = positionMarkers.map { it.latLon.lon }.average()
    private val meanLat = positionMarkers.map { it.latLon.lat }.average()

    /** The map position of a coordinate, or null when there are too few markers to place it. */
    fun getMapPosition(latitude: Double, longitude: Double): Position? {
        val (fx, fy) = transform ?: return null
        val lon = longitude - meanLon
        val lat = latitude - meanLat
        return Position(fx[0] * lon + fx[1] * lat + fx[2], fy[0] * lon + fy[1] * lat + fy[2])
    }

    private fun fitTransform(): Pair<DoubleArray, DoubleArray>? {
        val markers = positionMarkers
        if (markers.size < 2) return null
        if (markers.size == 2) {
            // Two markers fix a scale and an offset on each axis.
            val (m1, m2) = markers
            val dLon = m2.latLon.lon - m1.latLon.lon
            val dLat = m2.latLon.lat - m1.latLon.lat
            if (dLon == 0.0 || dLat == 0.0) return null
            val ax = (m2.position.x - m1.position.x) / dLon
            val ay = (m2.position.y - m1.position.y) / dLat
            return Pair(doubleArrayOf(ax, 0.0, m1.position.x - ax * (m1.latLon.lon - meanLon)),
                doubleArrayOf(0.0, ay, m1.position.y - ay * (m1.latLon.lat - meanLat)))
        }
        // Normal equations of the least-squares fit, solved for x and for y.
        val n = Array(3) { DoubleArray(3) }
        val bx = DoubleArray(3)
        val by = DoubleArray(3)
        for (m in markers) {
            val row = doubleArrayOf(m.latLon.lon - meanLon, m.latLon.lat - meanLat, 1.0)
            for (i in 0..2) {
                for (j in 0..2) n[i][j] += row[i] * row[j]
                bx[i] += row[i] * m.position.x
                by[i] += row[i] * m.position.y
            }
        }
        return Pair(solve3(n, bx) ?: return null, solve3(n, by) ?: return null)
    }

    private fun solve3(m: Array<DoubleArray>, b: DoubleArray): DoubleArray? {
        fun det(a: Array<DoubleArray>) = a[0][0] * (a[1][1] * a[2][2] - a[1][2] * a[2][1]) -
                a[0][1] * (a[1][0] * a[2][2] - a[1][2] * a[2][0]) + a[0][2] * (a[1][0] * a[2][1] - a[1][1] * a[2][0])
        val d = det(m)
        if (Math.abs(d) < 1e-18) return null
        // Cramer's rule: each unknown replaces its column by b.
        return DoubleArray(3) { col -> det(Array(3) { r -> DoubleArray(3) { c -> if (c == col) b[r] else m[r][c] } }) / d }
    }

    private fun cellOf(position: Position): Int {
        val col = (position.x * cols).toInt().coerceIn(0, cols - 1)
        val row = (position.y * rows).toInt().coerceIn(0, rows - 1)
        return row * cols + col
    }

    private fun isWalkable(cell: Int) = mapGrid[cell / cols][cell % cols] > 0

    private fun neighbours(cell: Int): List<Int> {
        val row = cell / cols
        val col = cell % cols
        val result = ArrayList<Int>(8)
        for (dr in -1..1) for (dc in -1..1) {
            if (dr == 0 && dc == 0) continue
            val r = row + dr
            val c = col + dc
            if (r in 0 until rows && c in 0 until cols) result.add(r * cols + c)
        }
        return result
    }

    /** The walkable cell nearest to the given one (itself when walkable), or -1. */
    private fun nearestWalkable(start: Int): Int {
        val seen = BooleanArray(rows * cols)
        val queue = ArrayDeque<Int>()
        queue.add(start)
        seen[start] = true
        while (queue.isNotEmpty()) {
            val cell = queue.poll()
            if (isWalkable(cell)) return cell
            for (next in neighbours(cell)) if (!seen[next]) { seen[next] = true; queue.add(next) }
        }
        return -1
    }

    /**
     * The shortest way over walkable cells, one step to any of the eight neighbours, as the
     * centres of its cells from start to destination.
     * @throws CannotReachDestinationException when no walkable way joins them
     */
    @Throws(CannotReachDestinationException::class)
    fun getWalkingPath(start: Position, destination: Position): List<Position> {
        if (rows == 0 || cols == 0) throw CannotReachDestinationException("The map has no walking grid")
        val from = nearestWalkable(cellOf(start))
        val to = nearestWalkable(cellOf(destination))
        if (from < 0 || to < 0) throw CannotReachDestinationException("The map has no walkable cell")
        val previous = IntArray(rows * cols) { -2 }
        previous[from] = -1
        val queue = ArrayDeque<Int>()
        queue.add(from)
        while (queue.isNotEmpty() && previous[to] == -2) {
            val cell = queue.poll()
            for (next in neighbours(cell)) {
                if (previous[next] == -2 && isWalkable(next)) {
                    previous[next] = cell
                    queue.add(next)
                }
            }
        }
        if (previous[to] == -2) throw CannotReachDestinationException("No walking way to the destination")
        val path = ArrayList<Position>()
        var cell = to
        while (cell >= 0) {
            path.add(Position(((cell % cols) + 0.5) / cols, ((cell / cols) + 0.5) / rows))
            cell = previous[cell]
        }
        return path.reversed()
    }

    /** Seconds to walk the way, at stepsPerMin cells a minute. */
    @Throws(CannotReachDestinationException::class)
    fun getWalkingTime(start: Position, destination: Position): Long {
        val steps = getWalkingPath(start, destination).size - 1
        return if (stepsPerMin > 0) steps * 60L / stepsPerMin else 0L
    }
}
