/*
 * Acts as a callable reference to a view model's homeVenueConfig getter, bound to a receiver
 * supplied at construction.
 */
package io.te2.refapp.home

import kotlin.jvm.internal.FunctionReferenceImpl

class HomeVenueConfigGetter(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    HomeVenueViewModel::class.java,
    "getHomeVenueConfig",
    "getHomeVenueConfig()Lio/te2/refapp/home/HomeVenueConfig;",
    0
), Function0<HomeVenueConfig> {
    override fun invoke(): HomeVenueConfig {
        // The receiver must be a HomeVenueViewModel, or this cast throws.
        return (this.receiver as HomeVenueViewModel).homeVenueConfig
    }
}
