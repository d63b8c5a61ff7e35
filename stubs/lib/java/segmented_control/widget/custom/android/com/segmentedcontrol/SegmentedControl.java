// Stand-in for SegmentedControl's SegmentedControl widget (library not served here): a row of
// segments whose labels come from the layout attribute app:segments (a string-array). A tap
// asks the OnSegmentSelectRequestListener; when it returns true the segment becomes selected
// and the selected/unselected colours are applied. The attribute is looked up by name at run
// time, so the app's res/values/attrs.xml must declare <attr name="segments" format="reference"/>.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectRequestListener;

public class SegmentedControl extends LinearLayout {
    private int selectedBackgroundColor = Color.DKGRAY;
    private int selectedTextColor = Color.WHITE;
    private int unSelectedBackgroundColor = Color.TRANSPARENT;
    private int unSelectedTextColor = Color.DKGRAY;
    private int selectedStockColor = Color.DKGRAY;
    private int unSelectedStockColor = Color.DKGRAY;
    private int selected = -1;
    private OnSegmentSelectRequestListener onSegmentSelectRequestListener;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int attr = context.getResources().getIdentifier("segments", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            CharSequence[] segments = a.getTextArray(0);
            a.recycle();
            if (segments != null) {
                for (CharSequence segment : segments) {
                    addSegment(segment);
                }
            }
        }
    }

    private void addSegment(CharSequence label) {
        final int position = getChildCount();
        TextView segment = new TextView(getContext());
        segment.setText(label);
        segment.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        segment.setPadding(pad, pad, pad, pad);
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSegmentSelectRequestListener == null
                        || onSegmentSelectRequestListener.onSegmentSelectRequest(new SegmentViewHolder(position))) {
                    setSelectedSegment(position);
                }
            }
        });
        addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        applyColors();
    }

    public void setSelectedSegment(int position) {
        selected = position;
        applyColors();
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedBackgroundColor(int color) {
        unSelectedBackgroundColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public void setSelectedStockColor(int color) {
        selectedStockColor = color;
    }

    public void setUnSelectedStockColor(int color) {
        unSelectedStockColor = color;
    }

    /** Applies the colours set since the last call. */
    public void notifyConfigIsChanged() {
        applyColors();
    }

    public void setOnSegmentSelectRequestListener(OnSegmentSelectRequestListener listener) {
        onSegmentSelectRequestListener = listener;
    }

    private void applyColors() {
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean isSelected = i == selected;
            GradientDrawable background = new GradientDrawable();
            background.setColor(isSelected ? selectedBackgroundColor : unSelectedBackgroundColor);
            background.setStroke(stroke, isSelected ? selectedStockColor : unSelectedStockColor);
            segment.setBackground(background);
            segment.setTextColor(isSelected ? selectedTextColor : unSelectedTextColor);
            segment.setSelected(isSelected);
        }
    }
}
