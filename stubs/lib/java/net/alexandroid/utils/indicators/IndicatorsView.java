// Stand-in for net.alexandroid.utils.indicators.IndicatorsView (library not served here): a row
// of dots, one per page of the ViewPager it is given; the dot of the current page is drawn
// selected and follows the page as it changes. Tapping a dot can turn the pager to that page.
package net.alexandroid.utils.indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorsView extends LinearLayout {
    private static final int SELECTED_COLOR = Color.DKGRAY;
    private static final int UNSELECTED_COLOR = Color.LTGRAY;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private boolean smoothTransition;
    private boolean indicatorsClickChangePage;
    private int selected = -1;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedIndicator(position);
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildDots();
        }
    };

    public IndicatorsView(Context context) {
        this(context, null);
    }

    public IndicatorsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(adapterObserver);
            }
            selected = pager.getCurrentItem();
        }
        buildDots();
    }

    public void setSmoothTransition(boolean smooth) {
        smoothTransition = smooth;
    }

    public boolean isIndicatorsClickChangePage() {
        return indicatorsClickChangePage;
    }

    public void setIndicatorsClickChangePage(boolean clickChangePage) {
        indicatorsClickChangePage = clickChangePage;
    }

    /** Draws dot {@code index} as selected; an index with no dot leaves every dot unselected. */
    public void setSelectedIndicator(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            paint(getChildAt(i), i == selected);
        }
    }

    private void buildDots() {
        removeAllViews();
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        int size = dp(8);
        for (int i = 0; i < count; i++) {
            final int page = i;
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indicatorsClickChangePage && viewPager != null) {
                        viewPager.setCurrentItem(page, smoothTransition);
                    }
                }
            });
            addView(dot, params);
        }
        setSelectedIndicator(selected);
    }

    private void paint(View dot, boolean isSelected) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(isSelected ? SELECTED_COLOR : UNSELECTED_COLOR);
        dot.setBackground(circle);
        dot.setSelected(isSelected);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
