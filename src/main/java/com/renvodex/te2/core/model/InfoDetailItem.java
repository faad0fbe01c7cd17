package com.renvodex.te2.core.model;

import java.util.List;

/** The JSON document behind an info link. */
public class InfoDetailItem {
    public Intro intro;
    public List<Section> sections;
}
