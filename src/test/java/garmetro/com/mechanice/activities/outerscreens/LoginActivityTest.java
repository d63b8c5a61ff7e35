/*
 * Covers the login screen's ways in: typed credentials after choosing a role, refusals and the
 * terms link, a password reset confirmed by a mobile code, and Facebook sign-in for an existing
 * account, for a newcomer who registers and for a profile that cannot be read. Each Facebook login
 * answers with the profile queued through LoginManager.signInNextLoginAs. Outcomes are read from
 * the saved session, the test server's store and the activities the app starts.
 */
package garmetro.com.mechanice.activities.outerscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.MyApp;
import garmetro.com.mechanice.R;
import garmetro.com.mechanice.ServerTestCase;
import garmetro.com.mechanice.activities.seeker.MainActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.manager.SessionManagement;

public class LoginActivityTest extends ServerTestCase {

    @After
    public void signOutOfFacebook() {
        // Several tests sign in with Facebook, so each test ends with Facebook logged out and the
        // next one starts from there.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void seekerChoosesTheRoleThenSignsInByLocalMobileNumberAndIsRemembered() {
        new SessionManagement(RuntimeEnvironment.getApplication()).setTourNotFirst();
        ServiceTypeActivity roles = Robolectric.buildActivity(ServiceTypeActivity.class).setup().get();
        tap(roles.findViewById(R.id.llServiceSeeker));
        tap(roles.findViewById(R.id.bSignIn));
        LoginActivity login = next(LoginActivity.class);
        // A local mobile number, with no country code; the session keeps it exactly as it was
        // typed.
        type(login, R.id.etEmail, "0791111111");
        type(login, R.id.etPassword, "123456");
        tap(login.findViewById(R.id.bSignIn));
        next(MainActivity.class);
        SessionManagement session = new SessionManagement(login);
        // Both flags are checked together: the sign-in opened a session and also remembered it.
        assertTrue(session.isLoggedIn() && session.isRememberMe());
        assertEquals("0791111111", session.getUserCredentials().get("name"));
        assertEquals("Sami Seeker", session.getUser().getCurrentUser().getFieldName());
        // Tapping the seeker row on the role screen is what set this role.
        assertEquals(MyApp.SEEKER, MyApp.role);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedAndTermsOpen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the first refusal is for the email or mobile, before the
        // password is considered.
        tap(login.findViewById(R.id.bSignIn));
        assertEquals(login.getString(R.string.please_enter_email_mobile), dialogMessage());
        type(login, R.id.etEmail, "seeker@example.com");
        type(login, R.id.etPassword, "654321");
        tap(login.findViewById(R.id.bSignIn));
        // The server refuses the wrong password, and the app shows the refusal in a dialog.
        dialogWith("Wrong email, mobile number or password");
        assertFalse(new SessionManagement(login).isLoggedIn());
        // A null here shows the refused sign-in started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(login.findViewById(R.id.tvTerms));
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms open in a view intent under the server's URL, because HttpHandler.BASE_URL
        // points at the test server.
        assertEquals(server.url() + "/terms-and-conditions", terms.getDataString());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheMobileCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvForgotPassword));
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        // The seeker's mobile in international form.
        type(forget, R.id.etEmailMobileNumber, "00962791111111");
        tap(forget.findViewById(R.id.bRecover));
        // A wrong code is refused with the OTP message before the accepted code is entered.
        RegisterActivityTest.enterOtp("0");
        assertEquals(forget.getString(R.string.otp_worng), dialogMessage());
        RegisterActivityTest.enterOtp("");
        // Closing the new-password dialog finishes the reset screen, and the dialog's text can
        // still be read afterwards.
        tap(dialogWith("Your new password is").findViewById(R.id.tvCancel));
        assertTrue(forget.isFinishing());
        // asTyped turns digits shown in another script into plain ones, so \d+ captures a password
        // that can be typed; a shown "١٢٣" becomes "123".
        Matcher password = Pattern.compile("Your new password is (\\d+)").matcher(asTyped(dialogMessage()));
        assertTrue(password.find());
        // Landing on the seeker home with the captured password proves the reset changed the
        // stored password.
        assertEquals(MainActivity.class.getName(), signIn("seeker@example.com", password.group(1)).getComponent().getClassName());
    }

    @Test
    public void facebookSignsInTheAccountOfItsEmail() throws Exception {
        // The account is created in advance through the app's own register call, with the app's
        // fixed Facebook password, so a Facebook login with this email finds it.
        JSONObject account = new JSONObject().put("mail", "lina@example.com").put("role", MyApp.SEEKER)
                .put("field_name", "Lina Haddad").put("field_phone", "00962796666666").put("pass", LoginActivity.FACEBOOK_PASSWORD);
        final boolean[] made = new boolean[1];
        new HttpHandler(RuntimeEnvironment.getApplication()).register(account, response -> made[0] = true);
        // The register answer arrives on the main looper, so the flag is set only while waitUntil
        // runs the looper.
        waitUntil("Facebook account", () -> made[0]);
        LoginManager.signInNextLoginAs(new Profile("fb-1", "Lina", "Haddad", "lina@example.com"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvRegister));
        next(RegisterActivity.class).finish(); // its own Facebook callback stays registered
        tap(login.findViewById(R.id.ivFB));
        next(MainActivity.class);
        // isFacebook shows the session was opened through Facebook rather than through the typed
        // form.
        assertTrue(new SessionManagement(login).isFacebook());
        assertEquals("Lina Haddad", new SessionManagement(login).getUser().getCurrentUser().getFieldName());
    }

    @Test
    public void facebookNewcomerRegistersOnThePrefilledForm() {
        LoginManager.signInNextLoginAs(new Profile("fb-2", "Nour", "Saleh", "nour@example.com"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvSignWithSocial));
        RegisterActivity register = next(RegisterActivity.class);
        // The name is filled in from the profile, as first and last name joined by a space.
        assertEquals("Nour Saleh", ((TextView) register.findViewById(R.id.etName)).getText().toString());
        assertEquals("nour@example.com", ((TextView) register.findViewById(R.id.etEmail)).getText().toString());
        // Email and password come from Facebook, so the assertion fails if either field can still
        // be edited.
        assertFalse(register.findViewById(R.id.etEmail).isEnabled() || register.findViewById(R.id.etPassword).isEnabled());
        // The mobile number is typed without its leading zero or country code.
        type(register, R.id.etMobileNumber, "797777777");
        RegisterActivityTest.pickGenderAndBirthDate(register);
        ((CompoundButton) register.findViewById(R.id.cbTerms)).setChecked(true);
        tap(register.findViewById(R.id.bSignUp));
        // Registration also waits for a mobile code before the account is made.
        RegisterActivityTest.enterOtp("");
        tap(dialogWith("Your account was created").findViewById(R.id.tvCancel));
        next(MainActivity.class);
        assertTrue(new SessionManagement(register).isFacebook());
        synchronized (server.store()) {
            // find returns the stored account for the email, which shows the registration reached
            // the server.
            assertNotNull(server.store().find("nour@example.com"));
        }
        // signed out, the same Facebook user signs in again from the login screen
        new SessionManagement(register).logoutUser();
        LoginManager.getInstance().logOut();
        // A profile is queued again for the second Facebook login.
        LoginManager.signInNextLoginAs(new Profile("fb-2", "Nour", "Saleh", "nour@example.com"));
        tap(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.ivFB));
        // The account now exists, so the same tap leads to the home instead of the form.
        next(MainActivity.class);
    }

    @Test
    public void aFacebookProfileThatCannotBeReadLeavesTheLoginScreenAsItIs() {
        LoginManager.signInNextLoginAs(new Profile("fb-3", "Omar", "Aziz", "omar@example.com"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A plain performClick, unlike tap, leaves the looper unrun, so the logout posted next is
        // queued behind whatever the click posted.
        login.findViewById(R.id.ivFB).performClick();
        // signed out between the login's answer and the profile request, which then fails with no profile
        new Handler(Looper.getMainLooper()).post(() -> LoginManager.getInstance().logOut());
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the home nor the registration form is started when the profile cannot be read.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
