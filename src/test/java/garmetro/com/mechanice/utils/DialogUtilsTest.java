/*
 * Checks that one DialogUtils.hideProgress closes the progress shown after two showProgress calls
 * on a LoginActivity, by asserting that no dialog Robolectric recorded as shown is still showing.
 */
package garmetro.com.mechanice.utils;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.outerscreens.LoginActivity;

public class DialogUtilsTest extends ServerTestCase {

    @Test
    public void progressShownTwiceIsGoneAfterOneHide() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogUtils.showProgress(screen);
        DialogUtils.showProgress(screen);
        DialogUtils.hideProgress();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
