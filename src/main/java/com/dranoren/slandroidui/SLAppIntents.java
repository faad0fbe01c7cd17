/*
 * Shared string keys for Intent extras; each value is the class name plus the constant's own name,
 * so every key here differs.
 */
package com.dranoren.slandroidui;

public class SLAppIntents {
    public static final String EXTRA_INT_YEAR_FILTER = "SLAppIntents.EXTRA_INT_YEAR_FILTER";
    public static final String EXTRA_INT_MODE = "SLAppIntents.EXTRA_INT_MODE";
    public static final String EXTRA_STRING_GUID = "SLAppIntents.EXTRA_STRING_GUID";
    public static final String EXTRA_STRING_GROUP_GUID = "SLAppIntents.EXTRA_STRING_GROUP_GUID";
}
