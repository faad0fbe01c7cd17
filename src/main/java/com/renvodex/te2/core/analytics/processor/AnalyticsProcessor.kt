package com.renvodex.te2.core.analytics.processor

import com.renvodex.te2.core.AnalyticsEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Matches the events of the registered inputs against [steps] by event key and emits each match,
 * with its step's tag, on [observable]. Events that match no step are dropped.
 */
class AnalyticsProcessor(private val steps: List<AnalyticsStep>) {

    private val subject = PublishSubject.create<ProcessedAnalyticsEvent>()

    val observable: Observable<ProcessedAnalyticsEvent> = subject

    fun registerAnalyticsInput(input: Observable<AnalyticsEvent>) {
        input.subscribe { event ->
            steps.filter { it.eventKey == event.eventKey }.forEach { step ->
                subject.onNext(ProcessedAnalyticsEvent(event, step.tag, step.appAnalyticsEventType))
            }
        }
    }
}
