package com.dranoren.slandroidplatform.skiinfo;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;

/**
 * One point of a ski object: its position on the resort map image and its GPS position
 * (latitude, longitude, altitude).
 */
public class SLDataPointEntry {
    public final ClVector2d imagePos;
    public final ClVector3d gpsPos;

    public SLDataPointEntry(ClVector2d imagePos, ClVector3d gpsPos) {
        this.imagePos = imagePos;
        this.gpsPos = gpsPos;
    }
}
