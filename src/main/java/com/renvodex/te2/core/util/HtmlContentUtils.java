/*
 * Wraps Html.fromHtml in legacy mode so that a null source yields null instead of being parsed.
 */
package com.renvodex.te2.core.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlContentUtils {
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (source != null) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }

        return null;
    }
}
