package io.te2.refapp

import com.solleto.home.model.NativeRedirect
import com.solleto.home.model.SimpleUrlRedirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each job runs in its own coroutine in scope, so one job that suspends or runs long cannot delay
 * the jobs launched after it.
 */
internal fun NavigationActivity.launchNavigationJobs(scope: CoroutineScope) {
    scope.launch { job1() }
    scope.launch { job2() }
    scope.launch { job3() }
    scope.launch { job4() }
    scope.launch { job5() }
    scope.launch { job6() }
    scope.launch { job7() }
    scope.launch { job8() }
    scope.launch {
        mHomeVenueViewModel.webcamSelectedStateFlow.collect {
            when (val action = it.contentIfNotHandled) {
                is NativeRedirect -> nativeWebCamNavigation(action.homeWebcamData)
                is SimpleUrlRedirection -> legacyWebCamNavigation(action.url)
                // A null action means there is nothing to navigate to, so the emission is dropped.
                null -> Unit
            }
        }
    }
    scope.launch { job10() }
    scope.launch { job11() }
    scope.launch { job12() }
    scope.launch { job13() }
}
