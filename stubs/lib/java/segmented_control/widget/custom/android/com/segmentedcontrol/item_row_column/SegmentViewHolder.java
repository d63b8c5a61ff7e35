// Stand-in for SegmentedControl's item_row_column.SegmentViewHolder (library not served here):
// describes one segment of the control (a single row, so the section position is the index).
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

public class SegmentViewHolder {
    private final int position;

    public SegmentViewHolder(int position) {
        this.position = position;
    }

    public int getSectionPosition() {
        return position;
    }
}
