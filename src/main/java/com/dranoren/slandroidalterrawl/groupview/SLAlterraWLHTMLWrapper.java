package com.dranoren.slandroidalterrawl.groupview;

import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;

import java.util.Locale;

/**
 * Wraps the resort's HTML snippets (parking status) in a page with the app's font and link color.
 */
public class SLAlterraWLHTMLWrapper {

    public static String getHTMLHeader() {
        int linkColor = SLAndroidAlterraWLAssets.getInstance().linkButtonColor & 0xFFFFFF;
        return String.format(Locale.US, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{font-family:sans-serif;font-size:15px;color:#333333;margin:8px;}a{color:#%06X;}</style></head><body>", linkColor);
    }

    public static String getHTMLFooter() {
        return "</body></html>";
    }
}
