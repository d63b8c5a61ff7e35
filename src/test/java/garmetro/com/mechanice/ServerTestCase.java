package garmetro.com.mechanice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import garmetro.com.mechanice.activities.outerscreens.LoginActivity;
import garmetro.com.mechanice.connect.HttpHandler;
import garmetro.com.mechanice.manager.SessionManagement;
import stubs.server.MechaniceServer;

/** Base of the tests: a fresh replacement server per test, the app pointed at it, the main looper run until a condition holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    /**
     * A new server per test, so no test sees another test's requests or stored data.
     */
    protected MechaniceServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reports the one chosen.
        server = MechaniceServer.start(0);
        // Set before any activity is built, so every request the app makes goes to this server.
        HttpHandler.BASE_URL = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // MyApp.onCreate sets Glide's tag id, which Glide allows once per class loader; the next test's MyApp sets it again
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            // These fields are private static in Glide, so they are reset through reflection.
            Field field = ViewTarget.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tagId") ? null : false);
        }
        // HttpHandler keeps one request queue for the app; each test's app starts its own
        Field queue = HttpHandler.class.getDeclaredField("queue");
        queue.setAccessible(true);
        // Stopping the old queue ends its dispatcher threads; without this they pile up across
        // tests, which LaunchTest counts.
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
        // Null lets the next test's app create a new queue aimed at its own server.
        queue.set(null, null);
        Field generalData = MyApp.class.getDeclaredField("generalData");
        generalData.setAccessible(true);
        // Cleared so signIn waits for this test's general data instead of finding the previous
        // test's.
        generalData.set(null, null);
        // Localization keeps the first context it is given for the process; each test's app gives it its own
        garmetro.com.mechanice.utils.Localization.setInstance(null);
    }

    /** Runs the main looper (Volley answers on it, delays pass) until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        // The limit is wall-clock time, because the server answers on real threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Each turn moves the looper's clock 100 ms, so posted and delayed tasks get to
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) return;
                // fail throws an AssertionError, which is not an Exception, so it passes the catch
                // below unwrapped.
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                // The short real sleep gives network threads time to deliver replies between
                // turns.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // A condition that throws ends the wait at once, with the label as the message.
            throw new AssertionError(what, e);
        }
    }

    /** Waits for the app to start an activity of the given type, then creates it from that intent as Android would. */
    protected static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            // Each read removes the intent from the started list, so the lambda keeps it once
            // found.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertNotNull(started[0].getComponent());
        // Only the first started activity is checked, so any other activity started earlier fails
        // here.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Signs in through LoginActivity, checks the home screen it opens and creates it once the general data is there. */
    protected static <T extends Activity> T signIn(String name, String password, Class<T> home) {
        Intent intent = signIn(name, password);
        assertEquals(home.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(home, intent).setup().get();
    }

    /** The message of the latest dialog (the app's MyDialog), and a click on one of its views (tvAction, tvCancel). */
    protected static String dialogMessage() {
        // Assumes the latest dialog has a tvMessage view; any other dialog throws a
        // NullPointerException here.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    protected static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Signs out whoever is signed in, then signs in on the login screen; returns the intent of the home screen it starts (not created). */
    protected static Intent signIn(String login, String password) {
        // Clears any session first, so the login screen runs a full sign-in.
        new SessionManagement(RuntimeEnvironment.getApplication()).logoutUser();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.etEmail)).setText(login);
        ((TextView) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.bSignIn).performClick();
        final Intent[] home = new Intent[1];
        waitUntil("sign-in of " + login, () -> {
            // The intent is read only until found, since a second read would skip past it.
            if (home[0] == null) home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Also waits for the general data, which the home screen needs when it is created.
            return home[0] != null && MyApp.getGeneralData() != null;
        });
        return home[0];
    }

    /** Hands a finished screen's result to the screen that started it for a result, as Android does. */
    protected static void returnResult(Activity finished, Activity starter) {
        waitUntil("the end of " + finished.getLocalClassName(), finished::isFinishing);
        // The finished screen's own intent is passed as the request intent of the result.
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Waits until a row of the list is laid out, then taps it. */
    protected static void clickRow(RecyclerView list, int position) {
        // The view holder is null until the row is laid out.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits until a dialog showing the text is open, and returns it. */
    protected static Dialog dialogWith(String text) {
        final Dialog[] found = new Dialog[1];
        waitUntil("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks a view, then runs the main looper (ButterKnife's click handlers take no second click until it has run). */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the activity's text field. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Asks the change-password screen for "abcdef" with the old password and the confirmation given. */
    protected static void changePassword(Activity screen, String old, String confirmation) {
        type(screen, R.id.etOldPasswrod, old);
        type(screen, R.id.etNewPassword, "abcdef");
        type(screen, R.id.etConfirmPassword, confirmation);
        tap(screen.findViewById(R.id.bChangePassword));
    }

    /** The text as a user types what it shows: each digit, in whatever script it is shown, as a plain digit. */
    protected static String asTyped(String shown) {
        StringBuilder typed = new StringBuilder();
        // Any Unicode digit becomes its ASCII value, for example Arabic-Indic "٣" becomes "3";
        // other characters stay as they are.
        for (char c : shown.toCharArray()) typed.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        return typed.toString();
    }

    /** Whether a shown view under root has the text. */
    protected static boolean hasText(View root, String text) {
        // Invisible and gone views are skipped along with everything under them.
        if (root.getVisibility() != View.VISIBLE) return false;
        // A substring match, so the text may be only part of a label.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }
}
