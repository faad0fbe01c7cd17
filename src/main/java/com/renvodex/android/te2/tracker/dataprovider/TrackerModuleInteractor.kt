package com.renvodex.android.te2.tracker.dataprovider

/**
 * What the app hands the tracker module through TrackerConfig (io.te2.defaults TrackerModuleInteractorImpl).
 */
interface TrackerModuleInteractor
