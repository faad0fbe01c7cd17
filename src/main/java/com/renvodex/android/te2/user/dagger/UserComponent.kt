package com.renvodex.android.te2.user.dagger

import com.renvodex.android.te2.user.UserModuleController
import com.renvodex.android.te2.user.activity.BaseActivity
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.fragment.ThankYouFragment
import com.renvodex.android.te2.user.provider.UserLayoutProvider

/**
 * The user module's object graph, one per UserModule: its singletons, and the injection of the
 * activities and dialogs that Android creates.
 */
interface UserComponent {
    fun inject(activity: BaseActivity)
    fun inject(fragment: ThankYouFragment)
    fun userModuleController(): UserModuleController
    fun analyticsManager(): AnalyticsManager
    fun userLayoutProvider(): UserLayoutProvider
}
