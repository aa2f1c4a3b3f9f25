package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privaria.utils.VeeDB;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Device;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallOpensTheTour() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredUserLandsOnTheBoard() {
        Intent afterRegistration = Device.registerThroughLogin("asha@example.com");
        assertNotNull(VeeDB.getUserId(RuntimeEnvironment.getApplication()));

        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        assertEquals(afterRegistration.getComponent().getClassName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
