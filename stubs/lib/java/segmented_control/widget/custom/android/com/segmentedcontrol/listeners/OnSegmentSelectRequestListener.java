// Stand-in for SegmentedControl's listeners.OnSegmentSelectRequestListener (library not served
// here): asked before a tapped segment becomes selected; returning true accepts it.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;

public interface OnSegmentSelectRequestListener {
    boolean onSegmentSelectRequest(SegmentViewHolder segmentViewHolder);
}
