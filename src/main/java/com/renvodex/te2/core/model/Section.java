package com.renvodex.te2.core.model;

import java.util.List;

/** A section of an info detail page; sections nest. */
public class Section {
    public String title;
    public String description;
    public String text;
    public Location location;
    public List<Image> images;
    public List<String> associatedPoi;
    public List<Section> sections;
}
