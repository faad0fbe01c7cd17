/*
 * A mutable 2D float vector with paired static helpers. The plain form returns a new vector and
 * leaves its inputs alone, while the InPlace form writes the result into its first argument.
 * Because x and y are public fields, an InPlace change is seen by every holder of that object.
 * Magnitude, distance, normalizing and angle are all built from the dot product and subtraction.
 */
package com.dranoren.slandroidplatform.math;

public class ClVector2d {
    public float x = 0.0f;
    public float y = 0.0f;

    public static ClVector2d v2dZero() {
        return new ClVector2d();
    }

    public static void v2dZeroInPlace(ClVector2d result) {
        result.x = 0.0f;
        result.y = 0.0f;
    }

    public static ClVector2d v2dAdd(ClVector2d u, ClVector2d v) {
        return new ClVector2d(u.x + v.x, u.y + v.y);
    }

    public static void v2dAddInPlace(ClVector2d u, ClVector2d v) {
        u.x += v.x;
        u.y += v.y;
    }

    public static ClVector2d v2dAddFloat(ClVector2d u, float f) {
        return new ClVector2d(u.x + f, u.y + f);
    }

    public static void v2dAddFloatInPlace(ClVector2d u, float f) {
        u.x += f;
        u.y += f;
    }

    public static ClVector2d v2dSub(ClVector2d u, ClVector2d v) {
        return new ClVector2d(u.x - v.x, u.y - v.y);
    }

    public static void v2dSubInPlace(ClVector2d u, ClVector2d v) {
        u.x -= v.x;
        u.y -= v.y;
    }

    public static ClVector2d v2dSubFloat(ClVector2d u, float f) {
        return new ClVector2d(u.x - f, u.y - f);
    }

    public static void v2dSubFloatInPlace(ClVector2d u, float f) {
        u.x -= f;
        u.y -= f;
    }

    public static ClVector2d v2dNegate(ClVector2d u) {
        return new ClVector2d(-u.x, -u.y);
    }

    public static void v2dNegateInPlace(ClVector2d u) {
        u.x *= -1.0f;
        u.y *= -1.0f;
    }

    public static ClVector2d v2dMult(ClVector2d u, ClVector2d v) {
        return new ClVector2d(u.x * v.x, u.y * v.y);
    }

    public static void v2dMultInPlace(ClVector2d u, ClVector2d v) {
        u.x *= v.x;
        u.y *= v.y;
    }

    public static ClVector2d v2dMultFloat(ClVector2d u, float f) {
        return new ClVector2d(u.x * f, u.y * f);
    }

    public static void v2dMultFloatInPlace(ClVector2d u, float f) {
        u.x *= f;
        u.y *= f;
    }

    /**
     * Divides component by component with float division, so a zero component in v gives Infinity
     * or NaN rather than an exception.
     */
    public static ClVector2d v2Div(ClVector2d u, ClVector2d v) {
        return new ClVector2d(u.x / v.x, u.y / v.y);
    }

    public static void v2dDivInPlace(ClVector2d u, ClVector2d v) {
        u.x /= v.x;
        u.y /= v.y;
    }

    public static ClVector2d v2dDivFloat(ClVector2d u, float f) {
        return new ClVector2d(u.x / f, u.y / f);
    }

    public static void v2dDivFloatInPlace(ClVector2d u, float f) {
        u.x /= f;
        u.y /= f;
    }

    public static float v2dDotProduct(ClVector2d u, ClVector2d v) {
        return (u.x * v.x) + (u.y * v.y);
    }

    /**
     * The z part of the 3D cross product: it is positive when v lies counter-clockwise of u, for
     * example (1,0) and (0,1) give 1.
     */
    public static float v2dDeterminant(ClVector2d u, ClVector2d v) {
        return (u.x * v.y) - (u.y * v.x);
    }

    /**
     * The square root of the dot product of u with itself, for example (3,4) gives 25, whose root
     * is 5.
     */
    public static float v2dMagnitude(ClVector2d u) {
        return (float) Math.sqrt((double) v2dDotProduct(u, u));
    }

    /**
     * The magnitude of a minus b, so the argument order does not change the result.
     */
    public static float v2dDistance(ClVector2d a, ClVector2d b) {
        return v2dMagnitude(v2dSub(a, b));
    }

    /**
     * Atan2 returns radians in [-π, π], and normalizing first leaves the angle unchanged. A zero
     * vector gives NaN through v2dNormalize.
     */
    public static float computeAngleRadians(ClVector2d u) {
        ClVector2d n = v2dNormalize(u);
        return (float) Math.atan2((double) n.y, (double) n.x);
    }

    /**
     * Multiplies by the reciprocal of the magnitude, so (3,4) becomes (0.6,0.8). For a zero vector
     * the reciprocal is Infinity, and 0 times Infinity makes both components NaN.
     */
    public static ClVector2d v2dNormalize(ClVector2d u) {
        float m = 1.0f / v2dMagnitude(u);
        return new ClVector2d(u.x * m, u.y * m);
    }

    public static void v2dNormalizeInPlace(ClVector2d u) {
        float m = 1.0f / v2dMagnitude(u);
        u.x *= m;
        u.y *= m;
    }

    /**
     * Alpha 0 gives v1 and alpha 1 gives v2. For example v1 (0,0), v2 (10,20) and alpha 0.25 give
     * (2.5,5). Alpha outside [0,1] extrapolates past the ends.
     */
    public static ClVector2d v2dLerp(ClVector2d v1, ClVector2d v2, float alpha) {
        float beta = 1.0f - alpha;
        ClVector2d result = new ClVector2d();
        result.x = (alpha * v2.x) + (beta * v1.x);
        result.y = (alpha * v2.y) + (beta * v1.y);
        return result;
    }

    public ClVector2d() {
    }

    public ClVector2d(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Double inputs are narrowed to float, so precision beyond float is lost.
     */
    public ClVector2d(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }

    public ClVector2d(float xy) {
        this.x = xy;
        this.y = xy;
    }

    /**
     * Copies the two floats, so later changes to either vector do not affect the other.
     */
    public ClVector2d(ClVector2d copy) {
        this.x = copy.x;
        this.y = copy.y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }
}
