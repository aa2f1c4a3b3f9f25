import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevik.vee.R;
import com.elrevik.vee.SplashScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Device;
import testsupport.TestBackend;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric against the backend
 * stand-in and, as a new user would, goes through the tour, registers and follows the app to the board or the
 * space picker, printing each screen it reaches with its visible text. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(
                new Account(System.getProperty("vee.email", "new.user@example.com"), "com.google"), null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        print(splash);
        Activity login = follow(splash);
        ViewPager tour = (ViewPager) login.findViewById(R.id.viewpager);
        for (int page = 0; page < tour.getAdapter().getCount(); page++) {
            tour.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("-- tour page " + (page + 1));
            print(login);
        }
        login.findViewById(R.id.btn_fblogin).performClick();
        Activity landed = follow(login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(landed);
    }

    /** Waits for the activity to open another screen, starts that screen and prints it. */
    private static Activity follow(Activity from) {
        Intent next = Device.nextStarted(from);
        Activity to = Robolectric.buildActivity(classOf(next), next).setup().get();
        print(to);
        return to;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
