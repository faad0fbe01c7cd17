package com.renvodex.te2.core.model;

/** An info document of type email: it becomes an EmailLink. */
public class InfoEmailDetailItem extends InfoDetailItem {
    public String label;
    public String id;
    public String type;
    public String to;
    public String subject;
}
