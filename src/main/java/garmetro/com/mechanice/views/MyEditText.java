/*
 * An EditText that applies the app's regular typeface. When created from XML it also draws a
 * rounded rectangle background from attributes: corner radius, stroke, fill color and an optional
 * half-circle mode. In half-circle mode, onLayout and onWindowFocusChanged reset the corner radius
 * to half the current height, which gives pill-shaped ends. setViewShape replaces the background
 * at runtime from dp values. A start compound drawable set in XML is resized to 18x20 dp.
 */
package garmetro.com.mechanice.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.utils.Localization;
import garmetro.com.mechanice.utils.Utils;

public class MyEditText extends AppCompatEditText {
    private int radius;
    private int strokeColor;
    private int strokeWidth;
    private int solidColor;
    private boolean half_circle;
    private GradientDrawable gradientDrawableNormal ;
    /**
     * Filled in init's background branch, or lazily by setViewShape.
     */
    DisplayMetrics metrics;
    Context context;

    public MyEditText(Context context) {
        super(context, null);
        this.context = context;
        init(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Nothing is styled in the layout editor preview, so the view keeps the plain EditText
        // look there.
        if (isInEditMode()) return;
        try {
            setTypeface(Localization.getRegular());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views built in code have no attrs, so they get no custom background and half_circle
        // stays false.
        if (attrs != null) {
            TypedArray arr =
                    context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
            // The custom background defaults to true, so it is built unless it is disabled
            // explicitly.
            if (arr.getBoolean(R.styleable.MyEditText_met_g_customBackground, true)) {

                metrics = context.getResources().getDisplayMetrics();
                // The default radius is 4dp in pixels, computed as densityDpi / 160 * 4; for
                // example, 480 dpi gives 12 px. The default stroke width is 0.
                radius = arr.getDimensionPixelSize(R.styleable.MyEditText_met_f_radius, (int) (metrics.densityDpi / 160f * 4));
                strokeColor =
                        arr.getColor(R.styleable.MyEditText_met_d_strokeColor, Color.TRANSPARENT);
                strokeWidth = arr.getDimensionPixelSize(R.styleable.MyEditText_met_e_strokeWidth, (int) (0 * (metrics.densityDpi / 160f)));
                solidColor =
                        arr.getColor(R.styleable.MyEditText_met_c_solidColor, Color.WHITE);

                gradientDrawableNormal = new GradientDrawable();
                gradientDrawableNormal.setCornerRadius(radius);
                gradientDrawableNormal.setStroke(strokeWidth, strokeColor);

                gradientDrawableNormal.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableNormal.setColor(solidColor);
                setBackground(gradientDrawableNormal);
                //half_circle
                half_circle = arr.getBoolean(R.styleable.MyEditText_met_b_halfCircle, false);

                Drawable[] drawables = getCompoundDrawablesRelative();

                // Index 0 is the start drawable. It gets explicit bounds because
                // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds as
                // given. It is placed on the left, and the other three positions are cleared.
                if (drawables[0] != null) {
                    drawables[0].setBounds(
                            0,
                            0,
                            (int) Utils.convertDpToPixel(18, context),
                            (int) Utils.convertDpToPixel(20, context)
                    );
                    setCompoundDrawables(drawables[0], null, null, null);
                }
            }
            arr.recycle();
        }
    }

    /**
     * radius and strokeWidth are in dp; for example, radius 8 at 320 dpi becomes 16 px. The new
     * drawable is not gradientDrawableNormal, so in half-circle mode the next layout pass puts
     * that one back.
     */
    public void setViewShape(int radius, int strokeWidth, int strokeColor, final int solidColor, final boolean isEnabled) {
        if (metrics == null) {
            metrics = getResources().getDisplayMetrics();
        }
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius((int) (radius * (metrics.densityDpi / 160f)));
        d.setStroke((int) (strokeWidth * (metrics.densityDpi / 160f)), strokeColor);
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(solidColor);
        d.invalidateSelf();
        setEnabled(isEnabled);
        setBackground(d);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The height is known only after layout, so the pill radius is recomputed here. For
        // example, a field 96 px tall gets radius 48.
        if(half_circle) {
            gradientDrawableNormal.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableNormal.setColor(solidColor);
            gradientDrawableNormal.setCornerRadius(getHeight() / 2);
            setBackground(gradientDrawableNormal);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Repeats the same reshaping when window focus changes.
        if(half_circle) {
            gradientDrawableNormal.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableNormal.setColor(solidColor);
            gradientDrawableNormal.setCornerRadius(getHeight() / 2);
            setBackground(gradientDrawableNormal);
        }
    }
}
