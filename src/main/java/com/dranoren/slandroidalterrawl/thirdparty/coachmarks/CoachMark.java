/*
 * Shows a hint view in a PopupWindow below an anchor view. It closes when the hint is tapped or,
 * when the timeout is positive, after that delay on the main thread. The constructor wires both
 * the tap and the popup's dismiss event, so the caller's listener hears about each way the popup
 * closes. Subclasses supply only the vertical offset, which show asks for after measuring the
 * content, and they can read the two static typefaces that setFontTypes stores.
 */
package com.dranoren.slandroidalterrawl.thirdparty.coachmarks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dranoren.slandroidalterrawl.R;

/**
 * A hint shown in a popup next to an anchor view until it is dismissed or, with a timeout, until
 * the time is up.
 */
public abstract class CoachMark {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Static, so these are shared by every instance and subclass; they stay null until
     * setFontTypes runs.
     */
    protected static Typeface titleTypeface = null;
    protected static Typeface textTypeface = null;

    protected final Context context;
    protected final View anchor;
    private final PopupWindow popup;
    private final long timeoutMillis;
    private final OnDismissListener dismissListener;

    public static void setFontTypes(Typeface bold, Typeface regular) {
        titleTypeface = bold;
        textTypeface = regular;
    }

    protected CoachMark(Context context, View anchor, View content, long timeoutMillis, OnDismissListener dismissListener) {
        this.context = context;
        this.anchor = anchor;
        this.timeoutMillis = timeoutMillis;
        this.dismissListener = dismissListener;
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.CoachMarkAnimation);
        // Forwarding from the popup's own dismiss event covers both the tap path and the timeout
        // path, since each ends in popup.dismiss; a null listener is allowed.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (CoachMark.this.dismissListener != null)
                    CoachMark.this.dismissListener.onDismiss();
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Where the popup goes, relative to the anchor's bottom left corner.
     */
    protected abstract int getYOffset(View content);

    public void show() {
        View content = popup.getContentView();
        // Measured unconstrained before showing so getYOffset can read the content's measured size
        // before any layout pass has run.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAsDropDown(anchor, 0, getYOffset(content));
        // A timeout of zero or less keeps the hint up until it is tapped.
        if (timeoutMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, timeoutMillis);
        }
    }

    public void dismiss() {
        // The guard makes a second dismiss do nothing, for example when the timeout fires after a
        // tap has already closed the popup.
        if (popup.isShowing())
            popup.dismiss();
    }
}
