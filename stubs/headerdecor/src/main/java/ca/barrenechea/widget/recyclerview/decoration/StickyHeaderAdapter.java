// Stand-in for the header-decor library's StickyHeaderAdapter (not served by a registry): the
// adapter side of StickyHeaderDecoration, written from the app's adapters that implement it.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** Rows with the same id share one header; the header shows above the first of them. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
