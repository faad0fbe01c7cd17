/*
 * Turns weather values into display text and icon resource ids, following the imperial-units
 * preference that is read from SLAppPrefs on every call. Lengths come in as inches and speeds as
 * mph. Metric output converts them and rounds to whole centimetres and kilometres per hour. Icon
 * ids live in static fields that the two override methods can replace for the whole process, and
 * getIconIdForWeatherType reads them by weather type constant.
 */
package com.dranoren.slandroidresortinfo.info;

import android.content.Context;

import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidresortinfo.R;

public class SLWeatherUtils {
    /**
     * Weather type codes used as switch keys below. Code 0 has no icon of its own and, like any
     * unknown code, maps to the sunny icon.
     */
    public static final int WEATHER_TYPE_NONE = 0;
    public static final int WEATHER_TYPE_SUNNY = 1;
    public static final int WEATHER_TYPE_RAIN = 2;
    public static final int WEATHER_TYPE_SNOW = 3;
    public static final int WEATHER_TYPE_WINDY = 4;
    public static final int WEATHER_TYPE_STORMY = 5;
    public static final int WEATHER_TYPE_CLOUDY = 6;
    public static final int WEATHER_TYPE_ICY = 7;
    public static final int WEATHER_TYPE_RAIN_SNOW = 8;
    public static final int WEATHER_TYPE_SUN_CLOUDS = 9;
    public static final int WEATHER_TYPE_SUN_RAIN = 10;
    public static final int WEATHER_TYPE_MOSTLY_SUNNY = 11;

    /**
     * Not final, so overrideWhiteWeatherImage and overrideBlueWeatherImage can swap them. A change
     * affects every later lookup.
     */
    private static int msSunnyWhite = R.drawable.icn_weather_sunny;
    private static int msSunnyBlue = R.drawable.icn_weather_sunny_blue;
    private static int msRainyWhite = R.drawable.icn_weather_rainy;
    private static int msRainyBlue = R.drawable.icn_weather_rainy_blue;
    private static int msStormyWhite = R.drawable.icn_weather_tstorms;
    private static int msStormyBlue = R.drawable.icn_weather_tstorms_blue;
    private static int msSnowWhite = R.drawable.icn_weather_snowy;
    private static int msSnowBlue = R.drawable.icn_weather_snowy_blue;
    private static int msWindyWhite = R.drawable.icn_weather_windy;
    private static int msWindyBlue = R.drawable.icn_weather_windy_blue;
    private static int msCloudyWhite = R.drawable.icn_weather_cloudy;
    private static int msCloudyBlue = R.drawable.icn_weather_cloudy_blue;
    private static int msIcyWhite = R.drawable.icn_weather_icy;
    private static int msIcyBlue = R.drawable.icn_weather_icy_blue;
    private static int msRainSnowWhite = R.drawable.icn_weather_rain_snow;
    private static int msRainSnowBlue = R.drawable.icn_weather_rain_snow_blue;
    private static int msSunCloudsWhite = R.drawable.icn_weather_sun_clouds;
    private static int msSunCloudsBlue = R.drawable.icn_weather_sun_clouds_blue;
    private static int msSunRainWhite = R.drawable.icn_weather_sun_rain;
    private static int msSunRainBlue = R.drawable.icn_weather_sun_rain_blue;
    private static int msMostlySunnyWhite = R.drawable.icn_weather_mostly_sunny;
    private static int msMostlySunnyBlue = R.drawable.icn_weather_mostly_sunny_blue;

    /**
     * Returns a whole number as a double. Example for metric: 10.4 in × 2.54 = 26.416, which
     * rounds to 26 cm. Imperial only rounds.
     */
    private static double getConversionForInches(double fInches) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return (Math.round(fInches));
        } else {
            return (Math.round(fInches * 2.54));
        }
    }

    /**
     * Example for metric: 20 mph × 1.60934 = 32.1868, which rounds to 32 km/h.
     */
    private static double getConversionForMiles(double fMiles) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return (Math.round(fMiles));
        } else {
            // Miles to kilometres
            return (Math.round(fMiles * 1.60934));
        }
    }

    /**
     * The suffix is a foot mark for imperial and m otherwise, and the number text comes from
     * SLUnitUtil. Example: prefix "Summit" with imperial gives "Summit @ " plus the number plus
     * "'".
     */
    public static String getCurrentWeatherTitleFromElevation(String sPrefix, int iElevation) {
        String sCleanElevation = SLUnitUtil.verticalFeetToStringNoUnits(iElevation);
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return (sPrefix + " @ " + sCleanElevation + "\'");
        } else {
            return (sPrefix + " @ " + sCleanElevation + "m");
        }
    }

    /**
     * A transparent background picks the blue variant; otherwise the white one is used. Unknown
     * types, including WEATHER_TYPE_NONE, fall back to the sunny pair.
     */
    public static int getIconIdForWeatherType(int iType, boolean bIsBackgroundTransparent) {
        switch (iType) {
            case WEATHER_TYPE_SUNNY:
                return (bIsBackgroundTransparent ? msSunnyBlue : msSunnyWhite);
            case WEATHER_TYPE_RAIN:
                return (bIsBackgroundTransparent ? msRainyBlue : msRainyWhite);
            case WEATHER_TYPE_SNOW:
                return (bIsBackgroundTransparent ? msSnowBlue : msSnowWhite);
            case WEATHER_TYPE_WINDY:
                return (bIsBackgroundTransparent ? msWindyBlue : msWindyWhite);
            case WEATHER_TYPE_STORMY:
                return (bIsBackgroundTransparent ? msStormyBlue : msStormyWhite);
            case WEATHER_TYPE_CLOUDY:
                return (bIsBackgroundTransparent ? msCloudyBlue : msCloudyWhite);
            case WEATHER_TYPE_ICY:
                return (bIsBackgroundTransparent ? msIcyBlue : msIcyWhite);
            case WEATHER_TYPE_RAIN_SNOW:
                return (bIsBackgroundTransparent ? msRainSnowBlue : msRainSnowWhite);
            case WEATHER_TYPE_SUN_CLOUDS:
                return (bIsBackgroundTransparent ? msSunCloudsBlue : msSunCloudsWhite);
            case WEATHER_TYPE_SUN_RAIN:
                return (bIsBackgroundTransparent ? msSunRainBlue : msSunRainWhite);
            case WEATHER_TYPE_MOSTLY_SUNNY:
                return (bIsBackgroundTransparent ? msMostlySunnyBlue : msMostlySunnyWhite);

            default:
                return (bIsBackgroundTransparent ? msSunnyBlue : msSunnyWhite);
        }
    }

    /**
     * Imperial passes the float rounded straight to an int. Metric casts the rounded centimetre
     * value to int for the format.
     */
    public static String getStringForInches(Context context, float fInches) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return (context.getString(R.string.inches_spec, Math.round(fInches)));
        } else {
            return (context.getString(R.string.centimeters_spec, (int) getConversionForInches(fInches)));
        }
    }

    /**
     * Makes the same choice as getStringForInches but uses the no-units string resources.
     */
    public static String getStringForInchesNoUnits(Context context, float fInches) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return (context.getString(R.string.inches_spec_no_units, Math.round(fInches)));
        } else {
            return (context.getString(R.string.centimeters_spec_no_units, (int) getConversionForInches(fInches)));
        }
    }

    /**
     * Equality is tested on the raw floats before rounding. So 2.9 and 3.1 inches use the range
     * format with 3 at both ends, while 3.0 and 3.0 use the single-value format.
     */
    public static String getStringForInchesRange(Context context, float fInchesMin, float fInchesMax) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            if ( fInchesMin == fInchesMax ) {
                return (context.getString(R.string.inches_spec, Math.round(fInchesMax)));
            } else {
                return (context.getString(R.string.inches_range_spec, Math.round(fInchesMin), Math.round(fInchesMax)));
            }
        } else {
            if ( fInchesMin == fInchesMax ) {
                return (context.getString(R.string.centimeters_spec, (int) getConversionForInches(fInchesMax)));
            } else {
                return (context.getString(R.string.centimeters_range_spec, (int) getConversionForInches(fInchesMin), (int) getConversionForInches(fInchesMax)));
            }
        }
    }

    /**
     * The sectors are about 45 degrees wide, with N covering 337 to 21. Example: 400 becomes 40
     * after % and gives NE. A negative degree stays negative after %, matches no range and falls
     * through to NW.
     */
    private static String getWindDirString(int iWindDir) {
        String sWindDir = "";

        iWindDir = iWindDir % 360;

        if ((iWindDir >= 0 && iWindDir < 22) || (iWindDir >= 337 && iWindDir < 360)) {
            sWindDir = "N";
        } else if (iWindDir >= 22 && iWindDir < 67) {
            sWindDir = "NE";
        } else if (iWindDir >= 67 && iWindDir < 112) {
            sWindDir = "E";
        } else if (iWindDir >= 112 && iWindDir < 157) {
            sWindDir = "SE";
        } else if (iWindDir >= 157 && iWindDir < 202) {
            sWindDir = "S";
        } else if (iWindDir >= 202 && iWindDir < 247) {
            sWindDir = "SW";
        } else if (iWindDir >= 247 && iWindDir < 292) {
            sWindDir = "W";
        } else {
            sWindDir = "NW";
        }

        return (sWindDir);
    }

    /**
     * The gust speed comes in as mph; metric converts it to km/h through getConversionForMiles.
     */
    public static String getWindGustStatusString(Context context, float fMph) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return (context.getString(R.string.wind_gust_mph_spec,  Math.round(fMph)));
        } else {
            return (context.getString(R.string.wind_gust_kph_spec, (int) getConversionForMiles(fMph)));
        }
    }

    /**
     * The direction letters from getWindDirString are passed to the format together with the
     * rounded speed.
     */
    public static String getWindStatusString(Context context, float fMph, int iWindDeg) {
        String sWindDir = getWindDirString(iWindDeg);

        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return(context.getString(R.string.winds_mph_spec, sWindDir, Math.round(fMph)));
        } else {
            return(context.getString(R.string.winds_kph_spec, sWindDir,  (int) getConversionForMiles(fMph)));
        }
    }

    /**
     * Variant without a direction, using the nodeg format resources.
     */
    public static String getWindStatusString(Context context, float fMph) {
        if ( SLAppPrefs.getInstance().getImperialUnits() > 0 ) {
            return(context.getString(R.string.winds_nodeg_mph_spec, Math.round(fMph)));
        } else {
            return(context.getString(R.string.winds_nodeg_kph_spec,  (int) getConversionForMiles(fMph)));
        }
    }

    /**
     * Replaces the white icon for one type. An unknown type, including WEATHER_TYPE_NONE, is
     * ignored. The change lasts until replaced again, since the fields are static.
     */
    public static void overrideWhiteWeatherImage(int iWeatherType, int iResID) {
        switch (iWeatherType) {
            case WEATHER_TYPE_SUNNY:
                msSunnyWhite = iResID;
                break;
            case WEATHER_TYPE_RAIN:
                msRainyWhite = iResID;
                break;
            case WEATHER_TYPE_SNOW:
                msSnowWhite = iResID;
                break;
            case WEATHER_TYPE_WINDY:
                msWindyWhite = iResID;
                break;
            case WEATHER_TYPE_STORMY:
                msStormyWhite = iResID;
                break;
            case WEATHER_TYPE_CLOUDY:
                msCloudyWhite = iResID;
                break;
            case WEATHER_TYPE_ICY:
                msIcyWhite = iResID;
                break;
            case WEATHER_TYPE_RAIN_SNOW:
                msRainSnowWhite = iResID;
                break;
            case WEATHER_TYPE_SUN_CLOUDS:
                msSunCloudsWhite = iResID;
                break;
            case WEATHER_TYPE_SUN_RAIN:
                msSunRainWhite = iResID;
                break;
            case WEATHER_TYPE_MOSTLY_SUNNY:
                msMostlySunnyWhite = iResID;
                break;

            default:
                break;
        }
    }

    /**
     * Works like the white override but for the icons used on a transparent background.
     */
    public static void overrideBlueWeatherImage(int iWeatherType, int iResID) {
        switch (iWeatherType) {
            case WEATHER_TYPE_SUNNY:
                msSunnyBlue = iResID;
                break;
            case WEATHER_TYPE_RAIN:
                msRainyBlue = iResID;
                break;
            case WEATHER_TYPE_SNOW:
                msSnowBlue = iResID;
                break;
            case WEATHER_TYPE_WINDY:
                msWindyBlue = iResID;
                break;
            case WEATHER_TYPE_STORMY:
                msStormyBlue = iResID;
                break;
            case WEATHER_TYPE_CLOUDY:
                msCloudyBlue = iResID;
                break;
            case WEATHER_TYPE_ICY:
                msIcyBlue = iResID;
                break;
            case WEATHER_TYPE_RAIN_SNOW:
                msRainSnowBlue = iResID;
                break;
            case WEATHER_TYPE_SUN_CLOUDS:
                msSunCloudsBlue = iResID;
                break;
            case WEATHER_TYPE_SUN_RAIN:
                msSunRainBlue = iResID;
                break;
            case WEATHER_TYPE_MOSTLY_SUNNY:
                msMostlySunnyBlue = iResID;
                break;


            default:
                break;
        }
    }
}
