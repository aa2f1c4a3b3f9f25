package com.privaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.Request;
import com.privaria.receivers.VelvoVexLocationReceiver;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import testsupport.Device;
import testsupport.SentRequests;
import testsupport.TestBackend;

/** The device's position: one fix when the board opens, and the tracking broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobsTest.DeviceGeocoder.class)
public class LocationJobsTest {

    /** The device's geocoder: answers every lookup with the places given here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static volatile List<Address> places = Collections.emptyList();
        static final AtomicInteger lookups = new AtomicInteger();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            lookups.incrementAndGet();
            return places;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private SentRequests sent;
    private String headerLat, headerLon;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.resetLocalDatabase();
        sent = SentRequests.record();
        DeviceGeocoder.places = Collections.<Address>emptyList();
        DeviceGeocoder.lookups.set(0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        headerLat = VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("lat");
        headerLon = VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("lon");
    }

    @After
    public void restoreHeaders() {
        // The header map outlives this test; later tests must not send this test's position.
        VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("lat", headerLat);
        VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("lon", headerLon);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theBoardTakesOneFixStoresItSendsItAndLooksUpThePlace() {
        Address place = new Address(Locale.US);
        place.setSubLocality("Koramangala");
        place.setLocality("Bengaluru");
        DeviceGeocoder.places = Collections.singletonList(place);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Device.openBoard("gita.location@example.com", "Bengaluru");
        shadowOf(locationManager).simulateLocation(fix(12.9352, 77.6245));
        TestBackend.waitFor(() -> "Koramangala, Bengaluru".equals(VeeDB.getCurrentLocation(app)));

        assertEquals("12.9352", VeeDB.getCurrentLat(app));
        assertEquals("77.6245", VeeDB.getCurrentLong(app));
        assertTrue(System.currentTimeMillis() - VeeDB.getLastLocationUpdateTime(app) < 60000);
        // Requests from now on carry the position.
        Request<?> later = anyRequestAfterwards();
        assertEquals("12.9352", header(later, "lat"));
        assertEquals("77.6245", header(later, "lon"));

        // Only the first fix is taken.
        shadowOf(locationManager).simulateLocation(fix(13.0, 77.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12.9352", VeeDB.getCurrentLat(app));
    }

    private Request<?> anyRequestAfterwards() {
        final int before = sent.to("").size();
        Robolectric.buildActivity(ChatBoardFragmentActivity.class).setup();
        TestBackend.waitFor(() -> sent.to("").size() > before);
        return sent.to("").get(before);
    }

    private static String header(Request<?> request, String name) {
        try {
            return request.getHeaders().get(name);
        } catch (com.android.volley.AuthFailureError e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noNewFixWithinTheHourAndAPromptWhenLocationIsOff() {
        Device.registerThroughLogin("hari.location@example.com");
        VeeDB.saveLastLocationUpdateTime(app, System.currentTimeMillis() - 10 * 60 * 1000);
        VeeDB.saveCurrentLocation(app, "Indiranagar, Bengaluru");
        Robolectric.buildActivity(ChatBoardFragmentActivity.class).setup();
        shadowOf(locationManager).simulateLocation(fix(12.97, 77.64));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Indiranagar, Bengaluru", VeeDB.getCurrentLocation(app));

        // An hour later, with both providers off, the user is asked to turn location on.
        VeeDB.saveLastLocationUpdateTime(app, System.currentTimeMillis() - 61 * 60 * 1000);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ChatBoardFragmentActivity board = Robolectric.buildActivity(ChatBoardFragmentActivity.class).setup().get();
        assertEquals("", VeeDB.getCurrentLocation(app));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("Your location services are not enabled."));
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(board).getNextStartedActivity().getAction());
    }

    @Test
    public void aFixThatNeverComesIsNoLongerAwaitedOnceTheBoardCloses() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Device.registerThroughLogin("lila.location@example.com");
        ActivityController<ChatBoardFragmentActivity> board = Robolectric.buildActivity(ChatBoardFragmentActivity.class).setup();
        assertFalse(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        board.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void aPlaceTheGeocoderCannotNameIsAskedForTenMoreTimesThenLeftEmpty() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Device.registerThroughLogin("kavi.location@example.com");
        Robolectric.buildActivity(ChatBoardFragmentActivity.class).setup();
        shadowOf(locationManager).simulateLocation(fix(12.9279, 77.6271));
        TestBackend.waitFor(() -> DeviceGeocoder.lookups.get() == 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", VeeDB.getCurrentLocation(app));
        assertEquals("12.9279", VeeDB.getCurrentLat(app));
    }

    @Test
    public void theTrackingBroadcastSendsTheUsersLocation() throws Exception {
        String url = com.privaria.utils.VeeConstants.BASE_URL + "/locationTracingService/addUserLocation/1";
        app.sendBroadcast(new Intent(app, VelvoVexLocationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Nobody is logged in yet: nothing is sent.
        assertNull(sent.last(url));

        Device.registerThroughLogin("jaya.location@example.com");
        app.sendBroadcast(new Intent(app, VelvoVexLocationReceiver.class));
        TestBackend.waitFor(() -> sent.last(url) != null);
        JSONObject body = new JSONObject(SentRequests.body(sent.last(url)));
        assertEquals(VeeDB.getUserId(app), body.getString("userId"));
        assertEquals("MALE", body.getString("gender"));
        JSONObject location = body.getJSONObject("location");
        assertTrue(location.has("latitude") && location.has("longitude"));
    }
}
