package com.dranoren.slandroidplatform.math;

/**
 * 3D vector of doubles; the resort data uses it for latitude, longitude and altitude.
 */
public class ClVector3d {
    public double x = 0.0;
    public double y = 0.0;
    public double z = 0.0;

    public ClVector3d() {
    }

    public ClVector3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
