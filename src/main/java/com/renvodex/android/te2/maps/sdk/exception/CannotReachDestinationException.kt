package com.renvodex.android.te2.maps.sdk.exception

/** No walkable way on the map grid joins the start to the destination. */
class CannotReachDestinationException(message: String) : Exception(message)
