/*
 * A counter widget: it inflates a layout with a minus image, a number text and a plus image, and
 * it keeps an integer between a lower and an upper bound. Each tap parses the shown text, steps it
 * by one and passes it to setNumber, which clamps it, records the previous value and redraws the
 * text. The two-argument setNumber then notifies the click listener. Only when the clamped value
 * really changed does it also notify the value-change listener with the old and new values.
 * initView reads the bounds and text color from XML attributes, so context, attrs and styleAttr
 * must be stored before it runs.
 */
package garmetro.com.mechanice.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garmetro.com.mechanice.R;

public class IncrementButton extends RelativeLayout {

    private View view;
    /**
     * Fired on every +/- tap, even when the clamped value did not change. It is set through this
     * class's own setOnClickListener overload, not the View one.
     */
    private OnClickListener mListener;
    private TextView textView;

    public interface OnClickListener {
        void onClick(View v);
    }

    public interface OnValueChangeListener {
        void onValueChange(IncrementButton view, int oldValue, int newValue);
    }

    /**
     * Lower and upper clamp bounds. From XML they default to 1 and Integer.MAX_VALUE.
     */
    private int initialNumber , finalNumber;
    /**
     * currentNumber is the shown value. lastNumber is the value before the latest setNumber and
     * decides whether a change is reported.
     */
    private int currentNumber , lastNumber;

    private OnValueChangeListener mOnValueChangeListener;

    public IncrementButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IncrementButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    /**
     * Each constructor stores what it is given (context, attrs, style) before initView, because
     * initView reads these fields; the others stay null or 0.
     */
    public IncrementButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.styleAttr = defStyleAttr;
        initView();
    }

    private ImageView subtractBtn, addBtn;
    private AttributeSet attrs;
    private Context context;
    private int styleAttr;

    private void initView()
    {
        view = this;

        inflate(context, R.layout.increment_button_layout, this);

        Resources res = getResources();

        int incrementBackground = res.getColor(R.color.colorPrimary);
        int incrementTextColor  = res.getColor(R.color.white);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.IncrementButton, styleAttr, 0);
        initialNumber = a.getInt(R.styleable.IncrementButton_ib_d_initialNumber, 1);
        finalNumber = a.getInt(R.styleable.IncrementButton_ib_c_finalNumber, Integer.MAX_VALUE);
        a.getColor(R.styleable.IncrementButton_ib_a_backgroundColor, incrementBackground);
        incrementTextColor = a.getColor(R.styleable.IncrementButton_ib_e_textColor, incrementTextColor);
        a.getDrawable(R.styleable.IncrementButton_ib_b_backgroundDrawable);

        subtractBtn = findViewById(R.id.subtract_btn);
        addBtn = findViewById(R.id.add_btn);
        textView = findViewById(R.id.number_counter);

        LinearLayout linearLayout = findViewById(R.id.layout);

        textView.setTextColor(incrementTextColor);
        // The one-argument setTextSize is in sp, so this is 13sp. updateTextSize lets callers
        // choose the unit.
        textView.setTextSize(13);
        textView.setText(initialNumber + "");

        // Both start equal, so no change is reported until a tap moves the value.
        currentNumber = lastNumber = initialNumber;

        subtractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the lower bound a minus tap gives a value below it, which setNumber clamps
                // back, so the number stays put.
                int number = Integer.valueOf(textView.getText().toString());
                setNumber(String.valueOf(number - 1), true);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is only ever written from an int, so it parses. At Integer.MAX_VALUE,
                // adding one wraps to Integer.MIN_VALUE, which setNumber then clamps up to
                // initialNumber.
                int number = Integer.valueOf(textView.getText().toString());
                setNumber(String.valueOf(number + 1), true);
            }
        });

        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        subtractBtn.setEnabled(enabled);
        addBtn.setEnabled(enabled);
    }

    private void callListener(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }

        // Example with range 1..5 at 5: a plus tap gives 6, which is clamped to 5. lastNumber 5
        // equals currentNumber 5, so only the click listener runs.
        if (mOnValueChangeListener != null && lastNumber != currentNumber) {
            this.mOnValueChangeListener.onValueChange(this, lastNumber, currentNumber);
        }
    }

    public String getNumber()
    {
        return String.valueOf(currentNumber);
    }

    public void setNumber(String value)
    {
        // Saved before parsing so that callListener can compare the old and new values.
        lastNumber = currentNumber;
        try {
            currentNumber = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Unparsable text falls back to 1, and the clamps below still bound it.
            currentNumber = 1;
        }

        // The upper bound is applied first and the lower bound last, so when initialNumber exceeds
        // finalNumber the result is initialNumber. Example with range 1..10: "15" gives 10, and
        // "-3" gives 1.
        if (currentNumber > finalNumber)
        {
            currentNumber = finalNumber;
        }
        if (currentNumber < initialNumber)
        {
            currentNumber = initialNumber;
        }

        textView.setText(String.valueOf(currentNumber));
    }

    /**
     * Pass true to report the change to listeners, as a tap does. The one-argument overload
     * updates silently.
     */
    public void setNumber(String value, boolean isCallBackCall)
    {
        setNumber(value);

        if (isCallBackCall) {
            callListener(this);
        }
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, because the parameter is
     * this class's own interface. Tapping the widget body therefore does not call it.
     */
    public void setOnClickListener(OnClickListener clickListener)
    {
        mListener = clickListener;
    }

    public void setOnValueChangeListener(
            OnValueChangeListener onValueChangeListener)
    {
        this.mOnValueChangeListener = onValueChangeListener;
    }

    /**
     * Only stores the bounds. The current value and text are not re-clamped until the next
     * setNumber. Passing null throws NullPointerException on unboxing.
     */
    public void setRange(Integer start, Integer end)
    {
        this.initialNumber = start;
        this.finalNumber = end;
    }
    public void setinitial(Integer start)
    {
        this.initialNumber = start;
    }

    /**
     * The background color goes on all three children, but the text color only on the number.
     */
    public void updateColors(int incrementBackground, int incrementTextColor)
    {
        textView.setBackgroundColor(incrementBackground);
        addBtn.setBackgroundColor(incrementBackground);
        subtractBtn.setBackgroundColor(incrementBackground);
        textView.setTextColor(incrementTextColor);
    }

    public void updateTextSize(int unit, float size)
    {
        textView.setTextSize(unit, size);
    }

}
