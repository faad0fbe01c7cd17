/*
 * Builds a dialog from the options layout and holds its single wheel. When submit is tapped it
 * passes the wheel's index to the listener and then closes. The setters change the title, button
 * texts, fonts, items and selection on the inflated views, and show pins the dialog's window to
 * the bottom at full width. Set the items before the selected index, because the wheel's range
 * comes from the item list.
 */
package com.dranoren.slandroidalterrawl.thirdparty.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.thirdparty.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * A picker that slides up from the bottom with one wheel of options, a title and a submit button
 * (and a cancel button unless hidden). Submitting tells the listener the chosen position.
 */
public class MyOptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * The wheels of the picker.
     */
    public static class WheelOptions {
        private final View view;

        WheelOptions(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        /**
         * Looks up the wheel inside the wrapped view on each call, so the layout must place
         * options1 within optionspicker.
         */
        public void setCustomTypeface(Typeface typeface) {
            ((WheelView) view.findViewById(R.id.options1)).setTypeface(typeface);
        }
    }

    private final Dialog dialog;
    private final View contentView;
    private final WheelView wheel;
    private final WheelOptions wheelOptions;
    private OnOptionsSelectListener listener;

    public MyOptionsPickerView(Context context) {
        dialog = new Dialog(context);
        // This must come before setContentView, which Dialog requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, R.layout.pickerview_options, null);
        dialog.setContentView(contentView);
        wheel = contentView.findViewById(R.id.options1);
        wheelOptions = new WheelOptions(contentView.findViewById(R.id.optionspicker));
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is only one wheel, so the second and third positions are always 0; the
                // listener may be unset.
                if (listener != null)
                    listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
                dismiss();
            }
        });
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the wheel's range from 0 to the last index; an empty list leaves a range of 0 to 0 with
     * no labels.
     */
    public void setPicker(ArrayList<String> options) {
        wheel.setItems(options);
    }

    public void setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.tvTitle)).setText(title);
    }

    public void hideCancelButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        contentView.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
    }

    public void setSubmitButtonText(String text) {
        ((TextView) contentView.findViewById(R.id.btnSubmit)).setText(text);
    }

    /**
     * The wheel's font is not changed here; that goes through getWheelOptions().setCustomTypeface.
     */
    public void setCustomFont(Typeface typeface) {
        if (typeface == null)
            return;
        ((TextView) contentView.findViewById(R.id.tvTitle)).setTypeface(typeface);
        ((TextView) contentView.findViewById(R.id.btnSubmit)).setTypeface(typeface);
        ((TextView) contentView.findViewById(R.id.btnCancel)).setTypeface(typeface);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Only the first flag takes effect, on the single wheel.
        wheel.setCyclic(cyclic1);
    }

    public void setSelectOptions(int option1) {
        // The index is read against the range that setPicker set, so call setPicker first.
        wheel.setCurrentItem(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public WheelOptions getWheelOptions() {
        return wheelOptions;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        // Gravity, layout and animation are set after show, on the window the dialog has by then;
        // a null window skips all three.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.CoachMarkAnimation);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
