package com.renvodex.android.te2.maps.sdk

import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.android.te2.maps.sdk.model.LatLon
import com.renvodex.android.te2.maps.sdk.model.PositionMarker
import com.renvodex.te2.core.model.Position
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The walking ways and map positions that the map session answers from a map's data. */
@RunWith(RobolectricTestRunner::class)
class MapManagerTest {
    // 1 is walkable; the wall in the middle column has one gap, in the bottom row.
    private val grid = arrayOf(
        intArrayOf(1, 0, 1),
        intArrayOf(1, 0, 1),
        intArrayOf(1, 1, 1)
    )
    private val markers = listOf(
        PositionMarker(LatLon(10.0, 20.0), Position(0.0, 1.0), null),
        PositionMarker(LatLon(11.0, 20.0), Position(0.0, 0.0), null),
        PositionMarker(LatLon(10.0, 21.0), Position(1.0, 1.0), null)
    )

    @Test
    fun walkingWayGoesAroundTheWall() {
        val manager = MapManager(grid, markers, stepsPerMin = 2)
        val path = manager.getWalkingPath(Position(0.1, 0.1), Position(0.9, 0.1))
        // Down the left column, across the gap and up the right one: 5 cells, 4 steps.
        assertEquals(5, path.size)
        assertEquals(Position(0.5 / 3, 0.5 / 3), path.first())
        assertEquals(Position(2.5 / 3, 0.5 / 3), path.last())
        assertEquals(4 * 60L / 2, manager.getWalkingTime(Position(0.1, 0.1), Position(0.9, 0.1)))
    }

    @Test(expected = CannotReachDestinationException::class)
    fun aWalledOffDestinationCannotBeReached() {
        val closed = arrayOf(intArrayOf(1, 0, 1), intArrayOf(1, 0, 1))
        MapManager(closed, markers, 60).getWalkingPath(Position(0.1, 0.1), Position(0.9, 0.9))
    }

    @Test
    fun coordinatesArePlacedByTheMarkers() {
        val position = MapManager(grid, markers, 60).getMapPosition(10.5, 20.5)!!
        assertEquals(0.5, position.x, 1e-9)
        assertEquals(0.5, position.y, 1e-9)
    }
}
