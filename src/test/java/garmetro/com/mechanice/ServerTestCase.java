package garmetro.com.mechanice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garmetro.com.mechanice.connect.HttpHandler;
import stubs.server.MechaniceServer;

/** Base of the tests: a fresh replacement server per test, the app pointed at it, the main looper run until a condition holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected MechaniceServer server;

    @Before
    public void startServer() throws Exception {
        server = MechaniceServer.start(0);
        HttpHandler.BASE_URL = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // MyApp.onCreate sets Glide's tag id, which Glide allows once per class loader; the next test's MyApp sets it again
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field field = ViewTarget.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tagId") ? null : false);
        }
        Field generalData = MyApp.class.getDeclaredField("generalData");
        generalData.setAccessible(true);
        generalData.set(null, null);
    }

    /** Runs the main looper (Volley answers on it) until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits for the app to start an activity of the given type, then creates it from that intent as Android would. */
    protected static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
