/*
 * Maps layout tags and binding-variable ids to names for data binding in this module, and hands
 * the binding framework the mappers of six other modules through collectDependencies. The module's
 * own layout tables are empty, so both getDataBinder overloads end up returning null and
 * getLayoutId returns 0 for every tag, leaving real binding work to those dependencies. The only
 * filled table is the variable-name table, read by convertBrIdToString.
 */
package io.te2.defaults;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Nothing is ever put into this table, and SparseIntArray.get returns 0 for a missing key, so
     * the "<= 0" checks below always take the null branch.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id absent from the table returns null before the view's tag is checked, so an
        // untagged view only throws for a known layout id.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
            return null;
        } else if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // A null or empty array returns null without any lookup; otherwise only the first view's
        // tag is checked.
        if (views != null && views.length != 0) {
            if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
                return null;
            } else if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null tag and a tag missing from the map both give 0, and since the map is empty every tag
     * gives 0.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    /**
     * Returns null for ids outside 0 to 30, because SparseArray.get yields null for an absent key;
     * for example 30 gives "viewModel" and 31 gives null.
     */
    public String convertBrIdToString(int localId) {
        return DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
    }

    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 6 matches the six mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvodex.android.te2.infos.DataBinderMapperImpl());
        result.add(new com.renvodex.android.te2.user.DataBinderMapperImpl());
        result.add(new io.te2.poi.DataBinderMapperImpl());
        result.add(new io.te2.tickets.DataBinderMapperImpl());
        result.add(new te2.io.commerce.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * The numbering matches the constants in io.te2.poi.BR, so for example 28 maps to
         * "validateTicketViewModel" in both places.
         */
        static final SparseArray<String> sKeys = new SparseArray(31);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "barcodeNumber");
            sKeys.put(2, "currentPasswordError");
            sKeys.put(3, "currentPasswordFocusChangedListener");
            sKeys.put(4, "currentPasswordLabel");
            sKeys.put(5, "currentPasswordShowHideToggleEnabled");
            sKeys.put(6, "currentPasswordText");
            sKeys.put(7, "delegate");
            sKeys.put(8, "email");
            sKeys.put(9, "emailError");
            sKeys.put(10, "message");
            sKeys.put(11, "newPasswordError");
            sKeys.put(12, "newPasswordFocusChangedListener");
            sKeys.put(13, "newPasswordLabel");
            sKeys.put(14, "newPasswordShowHideToggleEnabled");
            sKeys.put(15, "newPasswordText");
            sKeys.put(16, "notificationMessage");
            sKeys.put(17, "notificationTitle");
            sKeys.put(18, "notificationType");
            sKeys.put(19, "orderIDNumber");
            sKeys.put(20, "orderIdNumberError");
            sKeys.put(21, "resetButtonEnabled");
            sKeys.put(22, "resetButtonText");
            sKeys.put(23, "showNotification");
            sKeys.put(24, "showNotificationDismiss");
            sKeys.put(25, "showNotificationNo");
            sKeys.put(26, "showNotificationYes");
            sKeys.put(27, "tooltipDisplayed");
            sKeys.put(28, "validateTicketViewModel");
            sKeys.put(29, "verification");
            sKeys.put(30, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Left empty, so getLayoutId cannot resolve any tag.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }
}
