/*
 * Callbacks for reporting analytics from the multi-venue home screen; three pass an event string
 * and three take no arguments.
 */
package io.te2.defaults.multivenue;

public interface MultiVenueHomeAnalyticsListener {

    void multiVenueBrandHomeScreenDisplayed();

    void aboutVidantaSelectedFromMultiVenueHome();

    void infoOptionTappedFromAboutVidantaBrand(String analyticsEvent);

    void websiteSelectedFromMultiVenueHome();

    void venueSelectedFromMultiVenueHome(String analyticsEvent);

    void webmapSelectedFromMultivenueHome(String analyticsEvent);
}
