/*
 * Button that applies the app's regular font when it is created. Every constructor calls init, so
 * the font is set whether the button is built in code or inflated from a layout.
 */
package garmetro.com.mechanice.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import garmetro.com.mechanice.utils.Localization;

/**
 * Button in the app's regular font.
 */
public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        super(context);
        init();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so the font replaces the style's typeface.
     */
    private void init() {
        // In the layout editor, skips the font, as MyEditText does.
        if (isInEditMode()) return;
        try {
            setTypeface(Localization.getRegular());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
