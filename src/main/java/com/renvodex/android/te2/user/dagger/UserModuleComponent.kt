/*
 * Builds the user module's object graph once, from the context, config, delegate, web service and
 * analytics subject that UserModule passes in, then hands out those same instances for the life of
 * this component. The cache is shared by the repository and the controller. Each injection call
 * copies references to these singletons into its target, so every activity and ThankYouFragment
 * sees the same analytics manager and layout provider.
 */
package com.renvodex.android.te2.user.dagger

import android.content.Context
import com.google.gson.Gson
import com.renvodex.android.te2.user.UserCache
import com.renvodex.android.te2.user.UserModuleConfig
import com.renvodex.android.te2.user.UserModuleController
import com.renvodex.android.te2.user.UserModuleDelegate
import com.renvodex.android.te2.user.UserRepository
import com.renvodex.android.te2.user.activity.BaseActivity
import com.renvodex.android.te2.user.activity.BaseActivityInjector
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.api.webservice.UserWebService
import com.renvodex.android.te2.user.fragment.ThankYouFragment
import com.renvodex.android.te2.user.plugin.PluginProvider
import com.renvodex.android.te2.user.provider.DefaultUserFragmentProvider
import com.renvodex.android.te2.user.provider.UserFragmentProvider
import com.renvodex.android.te2.user.provider.UserLayoutProvider
import com.renvodex.te2.core.AnalyticsEvent
import io.reactivex.subjects.Subject

/**
 * The user module's graph, wired by hand from what the app hands to UserModule: the same
 * singletons that the classes' @Inject constructors and fields ask for.
 */
class UserModuleComponent(
    context: Context,
    config: UserModuleConfig,
    delegate: UserModuleDelegate,
    userWebService: UserWebService,
    analyticsEventSubject: Subject<AnalyticsEvent>
) : UserComponent {

    /**
     * Built with a fresh Gson instance; the repository and the controller both receive this one
     * cache, so what one writes the other reads.
     */
    private val userCache = UserCache(context, Gson())
    private val pluginProvider = PluginProvider()
    private val analyticsManager = AnalyticsManager(analyticsEventSubject)
    private val userLayoutProvider = UserLayoutProvider()
    private val userFragmentProvider: UserFragmentProvider = DefaultUserFragmentProvider()

    /**
     * The setters in also run before the property is assigned, so the controller already has its
     * context, config and plugin provider when any caller obtains it.
     */
    private val userModuleController = UserModuleController(UserRepository(userCache, userWebService, delegate, config), delegate, userCache).also {
        it.context = context
        it.userModuleConfig = config
        it.pluginProvider = pluginProvider
    }

    /**
     * Hands the shared singletons to the activity through BaseActivityInjector; activities get the
     * fragment provider only this way, since no accessor exposes it.
     */
    override fun inject(activity: BaseActivity) =
        BaseActivityInjector.inject(activity, analyticsManager, userModuleController, userLayoutProvider, userFragmentProvider)

    /**
     * Only these two fields are set; the fragment's other fields are left as they are.
     */
    override fun inject(fragment: ThankYouFragment) {
        fragment.analyticsManager = analyticsManager
        fragment.userLayoutProvider = userLayoutProvider
    }

    override fun userModuleController() = userModuleController

    override fun analyticsManager() = analyticsManager

    override fun userLayoutProvider() = userLayoutProvider
}
