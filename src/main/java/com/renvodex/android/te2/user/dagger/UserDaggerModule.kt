package com.renvodex.android.te2.user.dagger

import android.content.Context
import com.google.gson.Gson
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleDelegate
import com.renvodex.android.te2.user.api.webservice.UserWebService
import com.renvodex.android.te2.user.provider.DefaultUserFragmentProvider
import com.renvodex.android.te2.user.provider.UserFragmentProvider
import com.renvodex.android.te2.user.provider.UserLayoutProvider
import com.renvodex.te2.core.AnalyticsEvent
import dagger.Module
import dagger.Provides
import io.reactivex.subjects.Subject
import javax.inject.Singleton

/**
 * What the app hands to the user module, and the module's default providers.
 */
@Module
class UserDaggerModule(
    private val context: Context,
    private val config: UserModuleConfig,
    private val delegate: UserModuleDelegate,
    private val userWebService: UserWebService,
    private val analyticsEventSubject: Subject<AnalyticsEvent>
) {
    @Provides
    fun provideContext(): Context = context

    @Provides
    fun provideConfig(): UserModuleConfig = config

    @Provides
    fun provideDelegate(): UserModuleDelegate = delegate

    @Provides
    fun provideUserWebService(): UserWebService = userWebService

    @Provides
    fun provideAnalyticsEventSubject(): Subject<AnalyticsEvent> = analyticsEventSubject

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideUserLayoutProvider(): UserLayoutProvider = UserLayoutProvider()

    @Provides
    @Singleton
    fun provideUserFragmentProvider(): UserFragmentProvider = DefaultUserFragmentProvider()
}
