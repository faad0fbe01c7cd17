package com.renvodex.te2.core.dranoren

/** A skier's statistics for the season, as the DranoRen (ski) part reports them. */
class DranoRenSeasonStats
