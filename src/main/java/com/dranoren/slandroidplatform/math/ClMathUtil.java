/*
 * Single-precision angle constants and static helpers for random ranges, degree and radian
 * conversion, and clamping, with no shared state.
 */
package com.dranoren.slandroidplatform.math;

public class ClMathUtil {
    public static final float KS_PI = 3.1415927f;
    public static final float KS_PI_2 = 1.5707964f;
    public static final float KS_2_PI = 6.2831855f;

    /**
     * Scales Math.random(), which lies in [0, 1), by the span and adds min, so min 2 and max 4
     * give values from 2 up to about 4.
     */
    public static float KS_RAND_RANGE(float min, float max) {
        return (float) (Math.random() * ((double) (max - min))) + min;
    }

    public static float KS_DEG_TO_RAD(float degrees) {
        return 0.017453292f * degrees;
    }

    public static float KS_RAD_TO_DEG(float radians) {
        return 57.295776f * radians;
    }

    /**
     * Clamps to [0, 1]: above 1 gives 1, below 0 gives 0, and anything else comes back unchanged,
     * which includes NaN because it fails both comparisons.
     */
    public static float KS_floatClamp(float value) {
        float result = 1.0f;
        if (!(value > 1.0f)) {
            result = 0.0f;
            if (!(value < 0.0f)) {
                return value;
            }
        }
        return result;
    }
}
