package com.renvodex.te2.core.model;

import java.util.List;

/** A POI tag as the API sends it. */
public class TagValueResult {
    public String label;
    public String valueLabel;
    public String value;
    public String displayOrder;
    public boolean uiVisible;
    public Action action;
    public List<Image> icons;

    public boolean isUiVisible() {
        return uiVisible;
    }
}
