/*
 * Builds a coach mark whose content is a speech bubble with a title and a text, placed below or
 * above an anchor view. BubbleCoachMarkBuilder collects the context, anchor, strings and options;
 * build inflates the bubble layout, fills and pads it, hides the arrow that does not point at the
 * anchor, and passes the builder and view to the private constructor. That constructor hands the
 * shared settings to CoachMark and keeps only the placement flag, which getYOffset reads to put
 * the bubble below or above the anchor.
 */
package com.dranoren.slandroidalterrawl.thirdparty.coachmarks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranoren.slandroidalterrawl.R;

/**
 * A coach mark in a speech bubble above or below its anchor, with a title and a text.
 */
public class BubbleCoachMark extends CoachMark {
    private final boolean showBelowAnchor;

    private BubbleCoachMark(BubbleCoachMarkBuilder builder, View content) {
        super(builder.context, builder.anchor, content, builder.timeout, builder.dismissListener);
        showBelowAnchor = builder.showBelowAnchor;
    }

    @Override
    protected int getYOffset(View content) {
        // Below the anchor the offset is 0; above it the bubble moves up by the anchor's height
        // plus its own, for example 48 + 120 gives -168. getMeasuredHeight is 0 until the content
        // has been measured.
        return showBelowAnchor ? 0 : -(anchor.getHeight() + content.getMeasuredHeight());
    }

    public static class BubbleCoachMarkBuilder {
        private final Context context;
        private final View anchor;
        private final String title;
        private final String text;
        /**
         * Defaults: below the anchor, no padding, a 10000 ms timeout and no dismiss listener.
         */
        private boolean showBelowAnchor = true;
        private int padding = 0;
        private long timeout = 10000;
        private OnDismissListener dismissListener = null;

        public BubbleCoachMarkBuilder(Context context, View anchor, String title, String text) {
            this.context = context;
            this.anchor = anchor;
            this.title = title;
            this.text = text;
        }

        public BubbleCoachMarkBuilder setShowBelowAnchor(boolean showBelowAnchor) {
            this.showBelowAnchor = showBelowAnchor;
            return this;
        }

        public BubbleCoachMarkBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * Milliseconds until the mark goes by itself; 0 keeps it until it is dismissed.
         */
        public BubbleCoachMarkBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public BubbleCoachMarkBuilder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CoachMark build() {
            // The layout is inflated without a parent, so its root layout params are dropped; the
            // same padding then goes on all four sides.
            View content = LayoutInflater.from(context).inflate(R.layout.bubble_coach_mark, null);
            content.setPadding(padding, padding, padding, padding);
            TextView titleView = content.findViewById(R.id.coach_mark_title);
            TextView textView = content.findViewById(R.id.coach_mark_content);
            titleView.setText(title);
            textView.setText(text);
            if (titleTypeface != null)
                titleView.setTypeface(titleTypeface);
            if (textTypeface != null)
                textView.setTypeface(textTypeface);
            // Below the anchor the bottom arrow is hidden and the top arrow, pointing up at the
            // anchor, remains; above it the top arrow is hidden.
            content.findViewById(showBelowAnchor ? R.id.bottom_arrow : R.id.top_arrow).setVisibility(View.GONE);
            // The builder itself is passed, so the constructor reads context, anchor, timeout,
            // listener and placement from it.
            return new BubbleCoachMark(this, content);
        }
    }
}
