/*
 * Computes great-circle distances with the haversine formula on a sphere; the feet variant scales
 * the miles result, so both use one earth radius.
 */
package com.dranoren.slandroidplatform.math;

/**
 * Distances between GPS points (haversine on a spherical earth).
 */
public class SLCollision {
    private static final double EARTH_RADIUS_MILES = 3958.8;
    private static final double FEET_PER_MILE = 5280.0;

    public static double getDistanceFromLatLonInMiles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // a is the haversine of the central angle, e.g. points one degree of latitude apart give
        // an angle of 1° in radians and about 69.1 miles.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return EARTH_RADIUS_MILES * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double getDistanceFromLatLonInFeet(double lat1, double lon1, double lat2, double lon2) {
        return getDistanceFromLatLonInMiles(lat1, lon1, lat2, lon2) * FEET_PER_MILE;
    }
}
