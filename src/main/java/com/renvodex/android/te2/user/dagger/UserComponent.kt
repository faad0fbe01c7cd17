package com.renvodex.android.te2.user.dagger

import com.renvodex.android.te2.user.UserModuleController
import com.renvodex.android.te2.user.activity.BaseActivity
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.fragment.ThankYouFragment
import com.renvodex.android.te2.user.provider.UserLayoutProvider
import dagger.Component
import javax.inject.Singleton

/**
 * The user module's object graph: one per UserModule.
 */
@Singleton
@Component(modules = [UserDaggerModule::class])
interface UserComponent {
    fun inject(activity: BaseActivity)
    fun inject(fragment: ThankYouFragment)
    fun userModuleController(): UserModuleController
    fun analyticsManager(): AnalyticsManager
    fun userLayoutProvider(): UserLayoutProvider
}
