package com.renvodex.android.te2.tracker

import io.te2.backendstub.Backend

/**
 * One backend stand-in for the tracker tests: TrackerWorker keeps its first tracker web service
 * (and so its server address) for the life of the process.
 */
object TrackerServer {
    val backend: Backend by lazy { Backend.start() }
}
