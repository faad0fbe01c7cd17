package com.dranoren.slandroidui.utilviews;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View helpers.
 */
public class SLViewUtil {

    /**
     * Gives a text view the typeface; for a group, with recursive set, every text view inside it.
     * A null typeface changes nothing.
     */
    public static void setFontFamilyForView(Typeface typeface, View view, boolean recursive) {
        if (typeface == null || view == null)
            return;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (recursive && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                setFontFamilyForView(typeface, group.getChildAt(i), true);
        }
    }
}
