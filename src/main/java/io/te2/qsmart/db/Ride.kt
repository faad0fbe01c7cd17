package io.te2.qsmart.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A queueing ride's name by its queueing POI id, for notifications that carry only the id. */
@Entity
data class Ride(
    @PrimaryKey val id: String,
    val name: String
)
