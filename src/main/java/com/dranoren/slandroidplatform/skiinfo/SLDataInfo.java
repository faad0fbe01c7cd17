package com.dranoren.slandroidplatform.skiinfo;

import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.math.ClVector2d;

import java.util.ArrayList;
import java.util.List;

/**
 * One ski object of a resort (lift, run, area, building ...). dataType tells which: 1 lift, 2 run,
 * 3 ski area, 4 building, 7 crosscut, 8 bowl, 9 base area, 10 hike. Lines (lifts, runs, crosscuts,
 * hikes) are point chains from start to end; areas are outlines.
 */
public class SLDataInfo {
    // Feet per degree of latitude, for the flat projection used over the short distances here
    private static final double FEET_PER_DEGREE = 364320.0;

    public SLGuid guid = new SLGuid();
    public String name = "";
    public String mountainArea = "";
    public int dataType = 0;
    public int dataDifficulty = 0;
    public boolean twoWay = false;
    public final ArrayList<SLDataPointEntry> points = new ArrayList<>();

    protected SLDataInfo(int dataType, String name, String guidStr, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        this.dataType = dataType;
        this.name = name;
        this.guid.guid = guidStr;
        this.mountainArea = areaName;
        this.dataDifficulty = difficulty;
        this.twoWay = twoWay;
        this.points.addAll(points);
    }

    public boolean isArea() {
        return dataType == 3 || dataType == 4 || dataType == 8 || dataType == 9;
    }

    /**
     * An outline of three or more points lets a GPS position be placed on the map image.
     */
    public boolean isAccuratePosition() {
        return points.size() >= 3;
    }

    /**
     * Map image position at the given percentage (0..100) of the way along the point chain.
     */
    public ClVector2d getImagePos(int percentage) {
        if (points.isEmpty())
            return new ClVector2d(0.0f, 0.0f);
        if (points.size() == 1)
            return new ClVector2d(points.get(0).imagePos);
        float total = 0.0f;
        for (int i = 1; i < points.size(); i++)
            total += ClVector2d.v2dDistance(points.get(i - 1).imagePos, points.get(i).imagePos);
        float target = total * Math.max(0, Math.min(100, percentage)) / 100.0f;
        for (int i = 1; i < points.size(); i++) {
            ClVector2d a = points.get(i - 1).imagePos;
            ClVector2d b = points.get(i).imagePos;
            float len = ClVector2d.v2dDistance(a, b);
            if (target <= len && len > 0.0f) {
                float t = target / len;
                return new ClVector2d(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
            }
            target -= len;
        }
        return new ClVector2d(points.get(points.size() - 1).imagePos);
    }

    /**
     * Map image position of a GPS position (x latitude, y longitude): an affine fit through the
     * object's points, or its nearest point when they don't span a plane.
     */
    public ClVector2d getImagePosFromGPS(ClVector2d gps) {
        if (points.isEmpty())
            return new ClVector2d(0.0f, 0.0f);
        double[] fit = affineFit();
        if (fit != null) {
            double lat = gps.x, lon = gps.y;
            return new ClVector2d(fit[0] * lat + fit[1] * lon + fit[2], fit[3] * lat + fit[4] * lon + fit[5]);
        }
        SLDataPointEntry nearest = points.get(0);
        for (SLDataPointEntry p : points) {
            if (distanceFeet(gps.x, gps.y, p) < distanceFeet(gps.x, gps.y, nearest))
                nearest = p;
        }
        return new ClVector2d(nearest.imagePos);
    }

    // Least-squares image = A * (lat, lon, 1); null when the points are collinear
    private double[] affineFit() {
        if (points.size() < 3)
            return null;
        double lat0 = points.get(0).gpsPos.x, lon0 = points.get(0).gpsPos.y;
        double[][] m = new double[3][3];
        double[] bx = new double[3], by = new double[3];
        for (SLDataPointEntry p : points) {
            double[] v = {p.gpsPos.x - lat0, p.gpsPos.y - lon0, 1.0};
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++)
                    m[r][c] += v[r] * v[c];
                bx[r] += v[r] * p.imagePos.x;
                by[r] += v[r] * p.imagePos.y;
            }
        }
        double det = det3(m);
        if (Math.abs(det) < 1e-18)
            return null;
        double[] ax = solve3(m, bx, det), ay = solve3(m, by, det);
        return new double[]{ax[0], ax[1], ax[2] - ax[0] * lat0 - ax[1] * lon0,
                ay[0], ay[1], ay[2] - ay[0] * lat0 - ay[1] * lon0};
    }

    private static double det3(double[][] m) {
        return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
    }

    // Cramer's rule
    private static double[] solve3(double[][] m, double[] b, double det) {
        double[] x = new double[3];
        for (int c = 0; c < 3; c++) {
            double[][] mc = {m[0].clone(), m[1].clone(), m[2].clone()};
            for (int r = 0; r < 3; r++)
                mc[r][c] = b[r];
            x[c] = det3(mc) / det;
        }
        return x;
    }

    private static double distanceFeet(double lat, double lon, SLDataPointEntry p) {
        double dy = (p.gpsPos.x - lat) * FEET_PER_DEGREE;
        double dx = (p.gpsPos.y - lon) * FEET_PER_DEGREE * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * For a line: distance in feet from the position to the chain, and the fraction (0..1) of the
     * chain's length at the closest point. For an area: 0 feet inside the outline, else the
     * distance to its nearest point.
     */
    public double[] distanceAndFraction(double lat, double lon) {
        if (points.isEmpty())
            return new double[]{Double.MAX_VALUE, 0.0};
        double cosLat = Math.cos(Math.toRadians(lat));
        int n = points.size();
        double[] xs = new double[n], ys = new double[n];
        for (int i = 0; i < n; i++) {
            xs[i] = (points.get(i).gpsPos.y - lon) * FEET_PER_DEGREE * cosLat;
            ys[i] = (points.get(i).gpsPos.x - lat) * FEET_PER_DEGREE;
        }
        if (isArea() && n >= 3) {
            boolean inside = false;
            for (int i = 0, j = n - 1; i < n; j = i++) {
                if ((ys[i] > 0) != (ys[j] > 0) && 0 < (xs[j] - xs[i]) * (0 - ys[i]) / (ys[j] - ys[i]) + xs[i])
                    inside = !inside;
            }
            if (inside)
                return new double[]{0.0, 1.0};
        }
        if (n == 1)
            return new double[]{Math.hypot(xs[0], ys[0]), 0.0};
        double best = Double.MAX_VALUE, bestAlong = 0.0, along = 0.0;
        for (int i = 1; i < n; i++) {
            double sx = xs[i] - xs[i - 1], sy = ys[i] - ys[i - 1];
            double len2 = sx * sx + sy * sy, len = Math.sqrt(len2);
            double t = len2 > 0 ? Math.max(0.0, Math.min(1.0, -(xs[i - 1] * sx + ys[i - 1] * sy) / len2)) : 0.0;
            double d = Math.hypot(xs[i - 1] + sx * t, ys[i - 1] + sy * t);
            if (d < best) {
                best = d;
                bestAlong = along + len * t;
            }
            along += len;
        }
        return new double[]{best, along > 0 ? bestAlong / along : 0.0};
    }
}
