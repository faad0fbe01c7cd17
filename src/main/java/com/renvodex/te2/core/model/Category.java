/*
 * A plain map category holding its label, icon, parent string, POIs and child categories, so
 * categories nest into a tree through children.
 */
package com.renvodex.te2.core.model;

import java.util.List;

/**
 * A map category: its POIs and its child categories.
 */
public class Category {
    private String id;
    private String label;
    private String parent;
    private Icon icon;
    /**
     * Null until set, with no empty-list default, so callers must check before iterating.
     */
    private List<Poi> pois;
    private List<Category> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public List<Poi> getPois() {
        return pois;
    }

    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    /**
     * Returns the stored list as is, so changes made through it reach this category.
     */
    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }
}
