package com.dranoren.slandroidalterrawl.thirdparty.pickerview.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling wheel of text items, one of which is selected.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /**
     * Text size in sp. NumberPicker sizes its width to the items as they are set, in the size then in
     * effect, so the items are set again to widen the wheel to the new size.
     */
    public void setTextSize(int sp) {
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        String[] items = getDisplayedValues();
        setDisplayedValues(null);
        setDisplayedValues(items);
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; typeface != null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView)
                ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }
}
