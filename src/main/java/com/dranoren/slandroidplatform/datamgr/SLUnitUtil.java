/*
 * Turns measurements given in imperial units (miles, mph, feet, degrees Fahrenheit) into display
 * strings or numeric values in the user's chosen system. Each method reads SLAppPrefs
 * getImperialUnits() at call time: above zero keeps imperial, zero or below converts using 1.60934
 * km per mile, 0.3048 m per foot, or (F−32)/1.8 for Celsius. The unit-labelled variants format the
 * number through the matching NoUnits method and append a localized label from the app's string
 * resources.
 */
package com.dranoren.slandroidplatform.datamgr;

import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class to help convert distance into various string labels
 */

public class SLUnitUtil {

    public static String distanceMilesToStringNoUnits(float miles) {
        float unitDistance = miles;
        if (SLAppPrefs.getInstance().getImperialUnits() <= 0) {
            // Convert to metric
            unitDistance = unitDistance * 1.60934f;
        }
        // The threshold applies to the converted value: below 10 one decimal is kept in the
        // default locale, otherwise the value is truncated to a grouped integer; e.g. 5 miles in
        // metric is 8.0467 and shows "8.0", while 7 miles is 11.27 and shows "11".
        if (unitDistance < 10) {
            return String.format(Locale.getDefault(), "%.1f", unitDistance);
        }
        return NumberFormat.getIntegerInstance().format((int) unitDistance);
    }

    public static String distanceMilesToStringWithAbbrUnits(float miles) {
        String stringRep = SLUnitUtil.distanceMilesToStringNoUnits(miles);
        // Reads the preference again to choose the miles or km label, the same labels
        // distanceMilesToStringWithUnits uses.
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.miles);
        }
        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.km);
    }

    public static String distanceMilesToStringWithUnits(float miles) {
        String stringRep = SLUnitUtil.distanceMilesToStringNoUnits(miles);
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.miles);
        }
        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.km);
    }

    /**
     * Same conversion as the string form but unrounded, e.g. 2 miles gives 3.21868 in metric.
     */
    public static float distanceMilesToValue(float miles) {
        float unitDistance = miles;
        if (SLAppPrefs.getInstance().getImperialUnits() <= 0) {
            // Convert to metric
            unitDistance = unitDistance * 1.60934f;
        }
        return(unitDistance);
    }


    public static String hoursToStringNoUnits(float hours) {
        // No unit conversion; one decimal in the default locale, e.g. 3 hours shows "3.0".
        return String.format(Locale.getDefault(), "%.1f", hours);
    }

    public static String hoursToStringWithAbbrUnits(float hours) {
        String stringRep = SLUnitUtil.hoursToStringNoUnits(hours);

        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.hrs);
    }

    public static String hoursToStringWithUnits(float hours) {
        String stringRep = SLUnitUtil.hoursToStringNoUnits(hours);

        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.hours);
    }


    public static String mphToStringNoUnits(float inMph) {
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            // The int cast truncates toward zero, e.g. 30 mph in metric is 48.28 and shows "48".
            return NumberFormat.getIntegerInstance().format((int) inMph);
        }
        return NumberFormat.getIntegerInstance().format((int) (inMph * 1.60934));
    }

    public static String mphToStringWithAbbrUnits(float inMph) {
        String stringRep = SLUnitUtil.mphToStringNoUnits(inMph);

        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.mph);
        }
        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.kph);
    }


    public static float mphToValue(float inMph) {
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return(inMph);
        }
        return(inMph * 1.60934f);
    }


    public static String temperatureToString(float temp) {
        // Readings below −100 are treated as missing and shown as a dash. Metric output rounds the
        // Celsius value, e.g. 50°F gives (50−32)/1.8 = 10, and the integer fills the
        // temperature_spec resource.
        if (temp < -100) return("-");
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return (SLAndroidPlatform.getApplication().getString(R.string.temperature_spec, (int) (Math.round(temp))));
        } else {
            return (SLAndroidPlatform.getApplication().getString(R.string.temperature_spec, (int) (Math.round((temp-32.0f)/1.8f))));
        }
    }

    public static String verticalFeetToAbrStringNoUnits(float inFeet) {
        float unitVertical = 0.0f;
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            unitVertical = inFeet;
        } else {
            unitVertical = inFeet * 0.3048f;
        }
        // The thresholds test the converted value, but each helper receives raw feet and converts
        // again: under 100000 a full integer, under 1000000 thousands with one decimal and K, else
        // millions with two decimals and M. E.g. 500000 ft in metric is 152400 m and shows
        // "152.4K"; 4000000 ft imperial shows "4.00M".
        if (unitVertical < 100000) return(SLUnitUtil.verticalFeetToStringNoUnits(inFeet));
        if (unitVertical < 1000000.0f) {
            return(SLUnitUtil.verticalFeetToThousandsStringNoUnits(inFeet));
        } else {
            return(verticalFeetToMillionsStringNoUnits(inFeet));
        }
    }

    public static String verticalFeetToMillionsStringNoUnits(float inFeet) {
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return String.format(Locale.getDefault(), "%.2f", inFeet / 1000000.0f) + "M";
        } else {
            return String.format(Locale.getDefault(), "%.2f", (inFeet * 0.3048f) / 1000000.0f) + "M";
        }
    }

    public static String verticalFeetToStringNoUnits(float inFeet) {
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return NumberFormat.getIntegerInstance().format((int) inFeet);
        }
        return NumberFormat.getIntegerInstance().format((int) (inFeet * 0.3048));
    }

    /**
     * Abbreviated ft or m label, whereas verticalFeetToStringWithUnits appends the full feet or
     * metres names.
     */
    public static String verticalFeetToStringWithAbbrUnits(float inFeet) {
        String stringRep = SLUnitUtil.verticalFeetToStringNoUnits(inFeet);

        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.ft);
        }
        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.m);
    }

    public static String verticalFeetToStringWithUnits(float inFeet) {
        String stringRep = SLUnitUtil.verticalFeetToStringNoUnits(inFeet);

        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.feet);
        }
        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.metres);
    }

    public static String verticalFeetToThousandsStringNoUnits(float inFeet) {
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return String.format(Locale.getDefault(), "%.1f", inFeet / 1000.0f) + "K";
        } else {
            return String.format(Locale.getDefault(), "%.1f", (inFeet * 0.3048f) / 1000.0f) + "K";
        }
    }

    /**
     * Unrounded, e.g. 1000 ft gives 304.8 in metric.
     */
    public static float verticalFeetToValue(float inFeet) {
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return(inFeet);
        }
        return(inFeet * 0.3048f);
    }

    public static String windDirectionToString(int inDegree) {
        // Eight compass sectors of about 45°, with N covering 337–359 and 0–21. The modulo maps
        // 400 to 40, giving NE; a negative degree keeps a negative remainder, matches no range and
        // ends as NW.
        int degreeVal = inDegree % 360;
        String result = "";
        if (((degreeVal >= 0) && (degreeVal < 22)) || ((degreeVal >= 337) && (degreeVal < 360))) result = "N";
        else if ((degreeVal >= 22) && (degreeVal <67)) result = "NE";
        else if ((degreeVal >= 67) && (degreeVal <112)) result = "E";
        else if ((degreeVal >= 112) && (degreeVal <157)) result = "SE";
        else if ((degreeVal >= 157) && (degreeVal <202)) result = "S";
        else if ((degreeVal >= 202) && (degreeVal <247)) result = "SW";
        else if ((degreeVal >= 247) && (degreeVal <292)) result = "W";
        else result = "NW";

        return(result);
    }

    public static String windMphToStringNoUnits(float inMph) {
        // Same −100 missing-value sentinel as temperatureToString; otherwise converts and
        // truncates like mphToStringNoUnits.
        if (inMph < -100) return("-");
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return NumberFormat.getIntegerInstance().format((int) inMph);
        }
        return NumberFormat.getIntegerInstance().format((int) (inMph * 1.60934));
    }

    public static String windMphToStringWithAbbrUnits(float inMph) {
        // The unit label is appended even to the missing-value dash, giving a dash followed by the
        // mph or kph label.
        String stringRep = SLUnitUtil.windMphToStringNoUnits(inMph);

        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.mph);
        }
        return stringRep + " " + SLAndroidPlatform.getApplication().getString(R.string.kph);
    }
}
