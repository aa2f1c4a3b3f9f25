package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in once, on the port of the property vee.base.url that the build passes to the tests
 * (VeeConstants reads the same property), and runs the main looper while answers come in on Volley's threads.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = BackendServer.start(URI.create(System.getProperty("vee.base.url")).getPort());
        } catch (BindException e) {
            // Already started by a test class loaded in another sandbox of this JVM.
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the local database of an earlier test, whose application is gone. */
    public static void resetLocalDatabase() {
        try {
            java.lang.reflect.Field instance = com.privaria.database.manager.DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock moving on with real time, until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
