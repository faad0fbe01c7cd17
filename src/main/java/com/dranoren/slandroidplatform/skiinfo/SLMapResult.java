package com.dranoren.slandroidplatform.skiinfo;

import com.dranoren.slandroidplatform.math.ClVector2d;

import java.util.Date;

/**
 * Where a GPS position lies in a resort: the ski object (null when in the resort but on none),
 * how far along it (0..1), where (gpsPos: x latitude, y longitude) and when.
 */
public class SLMapResult {
    public boolean inResort = false;
    public SLDataInfo info = null;
    public float percentage = 0.0f;
    public double userLatitude = 0.0;
    public double userLongitude = 0.0;
    public ClVector2d gpsPos = null;
    public Date timestamp = new Date();
}
