// Stand-in for BSImagePicker's com.asksira.bsimagepicker.Utils (library not served here):
// the dp-to-pixel conversion the app uses when it configures the picker.
package com.asksira.bsimagepicker;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
