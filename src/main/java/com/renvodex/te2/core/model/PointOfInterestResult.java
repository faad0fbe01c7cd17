/*
 * Holds a POI's raw API data in public mutable fields that a JSON reader fills in; fields whose
 * keys are absent stay null.
 */
package com.renvodex.te2.core.model;

import java.util.List;

/** A POI as the display-categories API sends it, before it becomes a Poi. */
public class PointOfInterestResult {
    public String id;
    public String type;
    public String description;
    public String label;
    public String subtitle;
    public POICurrentStatus status;
    public ExternalLink externalLink;
    public IdMap idMap;
    public List<BeaconInfo> beacons;
    public List<LocationTechnology> technologies;
    public List<Image> images;
    public List<Image> thumbnailImages;
    public List<Product> products;
    public List<String> associatedPois;
    public List<Detail> details;
    public List<TagValueResult> tags;
    /**
     * position is a point on a map image given as fractions, while location below is a geographic
     * latitude and longitude.
     */
    public Position position;
    public Location location;
    public String layoutType;
    public Sticker sticker;
}
