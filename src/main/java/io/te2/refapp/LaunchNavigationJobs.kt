/*
 * Starts, in the given scope, one coroutine per kind of navigation event for this
 * NavigationActivity, each collecting its source and navigating in response. Because each
 * collector has its own launch, one that suspends does not delay the others. All of them end when
 * the scope is cancelled.
 */
package io.te2.refapp

import com.solleto.home.model.NativeRedirect
import com.solleto.home.model.SimpleUrlRedirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun NavigationActivity.launchNavigationJobs(scope: CoroutineScope) {
    scope.launch { collectChromeCustomTabs(this@launchNavigationJobs) }
    scope.launch { collectShowInfo(this@launchNavigationJobs) }
    scope.launch { collectSignInPrompts(this@launchNavigationJobs) }
    scope.launch { collectVirtualQueueActivateTooltips(this@launchNavigationJobs) }
    scope.launch { collectVirtualQueueManagement(this@launchNavigationJobs) }
    scope.launch { EventLinkCollector(this@launchNavigationJobs).start() }
    scope.launch { PoiLinkCollector(this@launchNavigationJobs).start() }
    scope.launch { StatsCtaCollector(this@launchNavigationJobs).start() }
    scope.launch {
        mHomeVenueViewModel.webcamSelectedStateFlow.collect {
            // The webcam selection is handled inline. A NativeRedirect goes to the native webcam
            // screen with its data, a SimpleUrlRedirection opens its URL the legacy way, and null
            // does nothing.
            when (val action = it.contentIfNotHandled) {
                is NativeRedirect -> nativeWebCamNavigation(action.homeWebcamData)
                is SimpleUrlRedirection -> legacyWebCamNavigation(action.url)
                null -> Unit
            }
        }
    }
    scope.launch { MappyTrailCtaCollector(this@launchNavigationJobs).start() }
    scope.launch { SeasonPassCtaCollector(this@launchNavigationJobs).start() }
    scope.launch { UserStatsMappyTrailCollector(this@launchNavigationJobs).start() }
    scope.launch { UserGroupsManageCollector(this@launchNavigationJobs).start() }
}
