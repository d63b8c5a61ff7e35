/*
 * Drives the seeker sign-up form from the sign-in screen against the test server, and checks both
 * the accepted path and each refusal. openFromLogin fills every field but leaves the terms box
 * unticked, so each test ticks it or changes fields before tapping sign-up. pickGenderAndBirthDate
 * and enterOtp are static so the garage sign-up tests can reuse them. enterOtp reads the code from
 * the OTP dialog's own message rather than from the server. Results are checked in the server's
 * store, read while holding its monitor.
 */
package garmetro.com.mechanice.activities.outerscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.views.MyOTPDialog;
import stubs.server.Store;

public class RegisterActivityTest extends ServerTestCase {

    /** Picks "female" in the gender picker and 7 May 1995 in the birth date picker. */
    static void pickGenderAndBirthDate(RegisterActivity register) {
        tap(register.findViewById(R.id.tvGenderValue));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(register.findViewById(R.id.tvDOB));
        // The date picker lives in a DialogFragment added under the tag "tag", so the dialog is
        // reached through the fragment manager rather than through the latest shown dialog.
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) register.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        // Months are zero-based here, so month index 4 appears as "05" in the stored birthdate
        // that the sign-up test asserts.
        date.updateDate(1995, 4, 7);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Types the code that the OTP dialog shows, as a user reads it, followed by the suffix (none: the right code), once it is open. */
    public static void enterOtp(String suffix) {
        // A one-element array lets the polling lambda set the dialog it finds. The loop keeps the
        // last MyOTPDialog that is still showing.
        final Dialog[] otp = new Dialog[1];
        waitUntil("code dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MyOTPDialog && d.isShowing()) otp[0] = d;
            return otp[0] != null;
        });
        String shown = asTyped(((TextView) otp[0].findViewById(R.id.tvMessage)).getText().toString());
        // Takes the digits between the first pair of parentheses in the message. A message without
        // such a pair fails the assertion, with the message as its text.
        Matcher code = Pattern.compile("\\((\\d+)\\)").matcher(shown);
        assertTrue(shown, code.find());
        ((EditText) otp[0].findViewById(R.id.etOTP)).setText(code.group(1) + suffix);
        otp[0].findViewById(R.id.tvAction).performClick();
    }

    private RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvRegister));
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.etName, "Rana Khalil");
        type(register, R.id.etEmail, "rana@example.com");
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etConfirmPassword, "secret1");
        type(register, R.id.etMobileNumber, "795555555");
        pickGenderAndBirthDate(register);
        return register;
    }

    @Test
    public void seekerSignsUpWithTheCodeSentToTheMobile() {
        // Opens the form with every field but the terms box filled in.
        RegisterActivity register = openFromLogin();
        // The mobile is retyped with a leading 0. The stored phone shows how it is reduced:
        // "0795555555" is saved as "00962795555555".
        type(register, R.id.etMobileNumber, "0795555555"); // the local form, as the sign-in screen also takes it
        ((CompoundButton) register.findViewById(R.id.cbTerms)).setChecked(true);
        tap(register.findViewById(R.id.bSignUp));
        // Appending "9" makes the code one digit too long, so the first try is refused. A showing
        // OTP dialog is still found by the second call, which sends the right code.
        enterOtp("9");
        assertEquals(register.getString(R.string.otp_worng), dialogMessage());
        enterOtp("");
        tap(dialogWith("Your account was created").findViewById(R.id.tvCancel));
        assertTrue(register.isFinishing());
        // Reads the store while holding its monitor, so the reads do not interleave with other
        // code that synchronizes on the same store.
        synchronized (server.store()) {
            Store.User user = server.store().find("rana@example.com");
            assertEquals(Store.SEEKER, user.role);
            assertEquals("Rana Khalil 00962795555555 female 1995-05-07", user.get("field_name") + " " + user.get("field_phone")
                    + " " + user.get("field_gender") + " " + user.get("field_birthdate"));
        }
    }

    @Test
    public void formIsRefusedWithoutTermsWithUnmatchedPasswordsAndForATakenEmailOrMobile() {
        RegisterActivity register = openFromLogin();
        // The terms box is still unticked, so the terms refusal is expected before any password or
        // server check.
        tap(register.findViewById(R.id.bSignUp));
        assertEquals(register.getString(R.string.please_accept_terms), dialogMessage());
        ((CompoundButton) register.findViewById(R.id.cbTerms)).setChecked(true);
        type(register, R.id.etConfirmPassword, "secret2");
        tap(register.findViewById(R.id.bSignUp));
        assertEquals(register.getString(R.string.password_is_not_matching), dialogMessage());
        type(register, R.id.etConfirmPassword, "secret1");
        // This address is already in the store, so this refusal comes from the server. The mobile
        // number below then fails the same way.
        type(register, R.id.etEmail, "seeker@example.com");
        tap(register.findViewById(R.id.bSignUp));
        dialogWith(register.getString(R.string.email_taken));
        type(register, R.id.etEmail, "rana@example.com");
        type(register, R.id.etMobileNumber, "791111111");
        tap(register.findViewById(R.id.bSignUp));
        dialogWith(register.getString(R.string.mobile_number_taken));
        // No OTP was recorded for any of the four refused attempts, so none of them reached the
        // code-sending step.
        synchronized (server.store()) {
            assertNull(server.store().lastOtp);
        }
    }
}
