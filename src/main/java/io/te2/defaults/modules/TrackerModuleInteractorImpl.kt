package io.te2.defaults.modules

import com.renvodex.android.te2.tracker.dataprovider.TrackerModuleInteractor

/** What the app hands the tracker module through its TrackerConfig. */
class TrackerModuleInteractorImpl : TrackerModuleInteractor
