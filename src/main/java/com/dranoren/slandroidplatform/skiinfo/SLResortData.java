package com.dranoren.slandroidplatform.skiinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLLocation;
import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.SLCollision;

import java.util.ArrayList;
import java.util.List;

/**
 * The ski objects of one resort and its map image. A resort's data class fills the objects in its
 * bootstrap methods, which the constructor runs.
 */
public abstract class SLResortData {
    // A line object counts as the user's position within this many feet of it
    private static final double LINE_DISTANCE_FEET = 100.0;
    // Being inside an area counts as this far, so a nearer line inside the area wins
    private static final double AREA_DISTANCE_FEET = 50.0;
    // The object the user was on stays chosen unless another is this much nearer
    private static final double STAY_ON_OBJECT_FEET = 30.0;
    // Margin around the objects' GPS extent that still counts as in the resort
    private static final double RESORT_MARGIN_DEGREES = 0.005;

    public String name = "";
    public String guid = "";
    public int activityType = 0;
    public boolean southernHemisphereResort = false;
    public Bitmap map = null;
    protected int mapResourceId = 0;

    private final ArrayList<SLDataInfo> objects = new ArrayList<>();

    protected SLResortData() {
        bootstrapLifts();
        bootstrapRuns();
        bootstrapSkiAreas();
        bootstrapBuildings();
        bootstrapCrosscuts();
        bootstrapBowlAreas();
        bootstrapBaseAreas();
        bootstrapHikes();
    }

    protected void bootstrapLifts() {
    }

    protected void bootstrapRuns() {
    }

    protected void bootstrapSkiAreas() {
    }

    protected void bootstrapBuildings() {
    }

    protected void bootstrapCrosscuts() {
    }

    protected void bootstrapBowlAreas() {
    }

    protected void bootstrapBaseAreas() {
    }

    protected void bootstrapHikes() {
    }

    // The lists are reused by the callers, so the first count points are copied
    private static List<SLDataPointEntry> first(ArrayList<SLDataPointEntry> list, int count) {
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    protected void addLift(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLLiftInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    protected void addRun(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLRunInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    protected void addSkiArea(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLSkiAreaInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    protected void addBuilding(String name, String guid, String area, int difficulty, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLBuildingInfo(name, guid, area, difficulty, false, first(list, count)));
    }

    protected void addCrosscut(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLCrosscutInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    protected void addBowlArea(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLBowlAreaInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    protected void addBaseArea(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLBaseAreaInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    protected void addHike(String name, String guid, String area, int difficulty, int twoWay, ArrayList<SLDataPointEntry> list, int count) {
        objects.add(new SLHikeInfo(name, guid, area, difficulty, twoWay != 0, first(list, count)));
    }

    public List<SLDataInfo> getObjects() {
        return objects;
    }

    public SLDataInfo getObjectByGuid(String guidStr) {
        for (SLDataInfo o : objects) {
            if (o.guid.isEqual(guidStr))
                return o;
        }
        return null;
    }

    private SLDataInfo getObjectByGuidAndType(String guidStr, int dataType) {
        SLDataInfo o = getObjectByGuid(guidStr);
        return (o != null && o.dataType == dataType) ? o : null;
    }

    public SLLiftInfo getLiftByGuid(String guidStr) { return (SLLiftInfo) getObjectByGuidAndType(guidStr, 1); }

    public SLRunInfo getRunByGuid(String guidStr) { return (SLRunInfo) getObjectByGuidAndType(guidStr, 2); }

    public SLSkiAreaInfo getSkiAreaByGuid(String guidStr) { return (SLSkiAreaInfo) getObjectByGuidAndType(guidStr, 3); }

    public SLBuildingInfo getBuildingByGuid(String guidStr) { return (SLBuildingInfo) getObjectByGuidAndType(guidStr, 4); }

    public SLCrosscutInfo getCrosscutByGuid(String guidStr) { return (SLCrosscutInfo) getObjectByGuidAndType(guidStr, 7); }

    public SLBowlAreaInfo getBowlAreaByGuid(String guidStr) { return (SLBowlAreaInfo) getObjectByGuidAndType(guidStr, 8); }

    public SLBaseAreaInfo getBaseAreaByGuid(String guidStr) { return (SLBaseAreaInfo) getObjectByGuidAndType(guidStr, 9); }

    public SLHikeInfo getHikeByGuid(String guidStr) { return (SLHikeInfo) getObjectByGuidAndType(guidStr, 10); }

    /**
     * Inside the GPS extent of the resort's objects, plus a margin. A resort with no objects has
     * no extent.
     */
    public boolean inResort(double lat, double lon) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (SLDataInfo o : objects) {
            for (SLDataPointEntry p : o.points) {
                minLat = Math.min(minLat, p.gpsPos.x);
                maxLat = Math.max(maxLat, p.gpsPos.x);
                minLon = Math.min(minLon, p.gpsPos.y);
                maxLon = Math.max(maxLon, p.gpsPos.y);
            }
        }
        return lat >= minLat - RESORT_MARGIN_DEGREES && lat <= maxLat + RESORT_MARGIN_DEGREES
                && lon >= minLon - RESORT_MARGIN_DEGREES && lon <= maxLon + RESORT_MARGIN_DEGREES;
    }

    /**
     * The ski object at a location: the nearest line within LINE_DISTANCE_FEET or the area it is
     * in, keeping the previous result's object while it stays about as near.
     */
    public SLMapResult getMapLocation(SLLocation location, SLMapResult lastResult) {
        SLMapResult result = new SLMapResult();
        result.userLatitude = location.latitude;
        result.userLongitude = location.longitude;
        result.timestamp = location.modifiedDate;
        result.gpsPos = new ClVector2d(location.latitude, location.longitude);
        result.inResort = inResort(location.latitude, location.longitude);
        if (!result.inResort)
            return result;

        double bestDistance = Double.MAX_VALUE;
        for (SLDataInfo o : objects) {
            double[] df = o.distanceAndFraction(location.latitude, location.longitude);
            double distance = o.isArea() ? (df[0] == 0.0 ? AREA_DISTANCE_FEET : Double.MAX_VALUE) : df[0];
            if (!o.isArea() && distance > LINE_DISTANCE_FEET)
                continue;
            if (lastResult != null && lastResult.info == o)
                distance -= STAY_ON_OBJECT_FEET;
            if (distance < bestDistance) {
                bestDistance = distance;
                result.info = o;
                result.percentage = (float) df[1];
            }
        }
        return result;
    }

    /**
     * Lifts whose bottom station is within the given number of feet.
     */
    public ArrayList<SLLiftInfo> getLiftsWithinDistance(double lat, double lon, int distanceFeet) {
        ArrayList<SLLiftInfo> lifts = new ArrayList<>();
        for (SLDataInfo o : objects) {
            if (o.dataType == 1 && !o.points.isEmpty()) {
                SLDataPointEntry bottom = o.points.get(0);
                if (SLCollision.getDistanceFromLatLonInFeet(lat, lon, bottom.gpsPos.x, bottom.gpsPos.y) <= distanceFeet)
                    lifts.add((SLLiftInfo) o);
            }
        }
        return lifts;
    }

    /**
     * Loads the map image. A resort without one gets a plain image as large as its objects' extent.
     */
    public void loadMap() {
        if (map != null)
            return;
        if (mapResourceId != 0) {
            map = BitmapFactory.decodeResource(SLAndroidPlatform.getApplication().getResources(), mapResourceId);
            return;
        }
        float width = 100.0f, height = 100.0f;
        for (SLDataInfo o : objects) {
            for (SLDataPointEntry p : o.points) {
                width = Math.max(width, p.imagePos.x + 50.0f);
                height = Math.max(height, p.imagePos.y + 50.0f);
            }
        }
        map = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        map.eraseColor(Color.rgb(236, 240, 244));
    }

    public void unloadMap() {
        map = null;
    }
}
