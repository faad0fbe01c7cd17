package com.renvodex.te2.core.model;

/** The heading part of an info detail page. */
public class Intro {
    public String title;
    public String description;
}
