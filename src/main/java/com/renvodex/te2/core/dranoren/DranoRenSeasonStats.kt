package com.renvodex.te2.core.dranoren

/**
 * A skier's statistics for the season, as the DranoRen (ski) part reports them: days skied, runs
 * (lifts ridden) and vertical distance in feet.
 */
class DranoRenSeasonStats(val days: Int, val runs: Int, val vert: Float)
