package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.net.BindException;
import java.net.URI;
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

    /** Idles the main looper until the condition holds, failing after 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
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
