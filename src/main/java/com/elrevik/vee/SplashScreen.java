/*
 * Entry screen that decides where the app starts. For a known user, onCreate refreshes the OAuth
 * token and the push registration. After one second it opens LoginScreen or calls
 * getPOIInformation. The POI response is stored in poiData and goes either straight to
 * handleRedirection or, when an update prompt is needed, to VeeUIUtils.showForceUpdate; a
 * SPLASH_REDIRECTION bus event later makes handleRedirectionEvent reuse the stored poiData.
 * handleRedirection copies server flags into VeeDB and starts the chosen screen.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.activitiy.dtos.AppUpdateDTO;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.events.AppStateEvents;
import com.velvovex.events.BusProvider;
import com.velvovex.googleoauth.GoogleOAuthAccessTokenUtils;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.pois.beans.response.SplashScreenData;
import com.velvovex.pois.beans.response.UserPOIStatus;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.squareup.otto.Subscribe;
import com.privaria.receivers.LoginNotificationAlarmReceiver;
import com.privaria.tasks.RegisterGcmId;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUIUtils;
import com.velvovex.userdatacommon.dtos.VerificationStatus;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Splash screen that sends the user either to login or, after fetching
 * the POI data, to the matching start screen.
 */
public class SplashScreen extends Activity {

    private static final String TAG = "Splash Activity";
    /**
     * container is public so the generated ViewBinder can assign it; it is the parent view passed
     * to the update prompt.
     */
    @Bind(R.id.popup_container)
    public LinearLayout container;
    /**
     * poiData is assigned only in the POI response listener, so handleRedirectionEvent passes null
     * if the event arrives before that response.
     */
    private SplashScreenData poiData;
    private String regId;
    private Context context;

    @Override
    protected void onStart() {
        super.onStart();
        // An "app_open" analytics event is pushed every time the activity starts.
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SplashScreen.this).event.push("app_open");
        if (VeeDB.getUserId(getApplicationContext()) == null) {
            // With no user id, a login reminder alarm is set 4 hours ahead: 4 * 60 * 60 * 1000 =
            // 14,400,000 ms.
            setAlarmToLogin(getApplicationContext(), 4 * 60 * 60 * 1000);
        }
        // Registering in onStart and unregistering in onStop means bus events are only received
        // while the activity is started.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        VeeConstants.makeDirForAudio();
        VeeConstants.turnOnOffScreenShots(SplashScreen.this);
        setContentView(R.layout.splash_screen);
        // ButterKnife.bind must follow setContentView, so popup_container already exists when the
        // ViewBinder looks it up.
        ButterKnife.bind(this);
        VeeDB.setNewIconConversationEnabledFlag(this, true);


        //Synchronize the oAuth token...
        if (VeeDB.getUserId(getApplicationContext()) != null) {
            long expirationTime = VeeDB.getGoogleAuthExpiresInTimeInSec(SplashScreen.this);
            long currentTime = System.currentTimeMillis();
            // A new token is fetched when the stored expiry value minus the current time is zero
            // or negative.
            if (expirationTime - currentTime <= 0) {
                GoogleOAuthAccessTokenUtils.getInstance(this).fetchAndSaveOAuthToken();
            }

        }

        //request GoogleCloud or GCM registration id
        if (VeeDB.getUserId(getApplicationContext()) != null) {
            RegisterGcmId registerGCMId = new RegisterGcmId(context);
            regId = registerGCMId.getRegistrationId(getApplicationContext());
            // register the new application Id
            if (TextUtils.isEmpty(regId)) {
                regId = registerGCMId.registerGCM();
            }
            VeeConstants.printLogs(TAG, "GCM RegId: " + regId);
        }

        //leave the splash screen after a short delay...
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The user id is read again when the 1000 ms delay ends, rather than reusing the
                // checks made earlier in onCreate.
                if (VeeDB.getUserId(context) != null ) {
                    getPOIInformation();
                } else {
                    //For Login In App
                    Intent intent = new Intent(context, LoginScreen.class);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_activity, R.anim.do_nothing);
                    // finish removes the splash from the back stack, so pressing back on the next
                    // screen does not return here.
                    finish();
                }
            }
        }, 1000);
    }

    private void request(){}

    @Subscribe
    public void handleRedirectionEvent(AppStateEvents.SPLASH_REDIRECTION object) {
        handleRedirection(poiData);
    }

    /**
     * @description A method which gives information about POI of user
     */
    private void getPOIInformation() {
        // MessageFormat substitutes the user id into the GET_USER_POI_DATA pattern, and the same
        // constant serves as the request tag.
        String url = MessageFormat.format(VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA, VeeDB.getUserId(SplashScreen.this));

        // Any pending request with the same tag is cancelled first, so only one POI request is
        // queued.
        ApplicationController.getInstance().cancelPendingRequests(VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA);

        JsonObjectRequest poiStatus = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url, null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        VeeConstants.printLogs("Login splash data", "POI data received");
                        poiData = VeeObjectMapper.parseJson(response.toString(), SplashScreenData.class);
                        VeeDB.saveInterestialRepeatCount(SplashScreen.this , poiData.getInterstitial());
                        AppUpdateDTO appDto = poiData.getAppUpdateDTO();
                        if (appDto != null) {
                            // When either update flag is true the prompt is shown and redirection
                            // waits; otherwise, or when no update info is present, it redirects at
                            // once.
                            if (appDto.getIsShowCancelButton() || appDto.getIsShowUpdateButton()) {
                                VeeUIUtils.showForceUpdate(SplashScreen.this, container, appDto.getDisplayMessage(), appDto.getIsShowCancelButton());
                            }else {
                                handleRedirection(poiData);
                            }
                        }else {
                            handleRedirection(poiData);
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error a previously saved POI lets the user go straight to
                        // the chat board with stored settings; without one, a toast is shown and
                        // the splash stays open.
                        if (StringUtils.isNotBlank(VeeDB.getSavedPOI(SplashScreen.this))) {
                            Intent intent = new Intent(context, ChatBoardFragmentActivity.class);
                            startActivity(intent);

                            overridePendingTransition(R.anim.slide_activity, R.anim.do_nothing);
                            finish();
                        } else {
                            error.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                VeeDefaultCustomHeaders.CUSTOM_HEADERS
        );

        VeeConstants.printLogs("Login splash data", poiStatus.toString());
        poiStatus.setShouldCache(false);
        // Caching is off so each launch fetches fresh data, and 0 retries with backoff 1.0 send
        // the first timeout or error straight to the error listener.
        poiStatus.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, 1.0f));
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(poiStatus, VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA);
    }


    /**
     * @param poiData - it contains different type of aspect regarding to user
     *                If user has approved status than it can move further
     *                Otherwise app redirect in choosePOIScreen
     */
    private void handleRedirection(SplashScreenData poiData) {
        VeeDB.saveInterestialRepeatCount(SplashScreen.this, poiData.getInterstitial());
        VeeDB.saveXmppUSerName(SplashScreen.this, poiData.getXmppUserName());
        VeeDB.saveXmppPassword(SplashScreen.this, poiData.getPassword());
        // This intent is built up front but used only in the REJECTED or NO_REQUEST branch.
        Intent poiIntentIfNotApproved = new Intent(context, ChooseDefaultPOIActivity.class);
        VeeDB.saveOverAgeFlag(SplashScreen.this, poiData.getIsOverAged());

        VeeDB.saveCanPOIChangeFlag(getApplicationContext(), poiData.getIsPOIChangeEnabled());
        // Tribe and people visibility are reset to false so that only the entity types listed
        // below turn them back on; conversation visibility is not reset here and is only ever set
        // to true.
        VeeDB.saveTribeVisibility(getApplicationContext(), false);
        VeeDB.savePeopleVisibility(getApplicationContext(), false);
        VeeDB.setBidEnabled(getApplicationContext(), poiData.getDefaultPOI().getIsBidEnabled());
        // A null contribute flag leaves the value already stored in VeeDB unchanged.
        if (poiData.getDefaultPOI().getCanContribute() != null) {
            VeeDB.saveCanContributeFlag(SplashScreen.this, poiData.getDefaultPOI().getCanContribute());
        }

        if (poiData.getDefaultPOI().getVisibleEntityTypes() != null) {
            List<EntityType> visibleEntityTypes = poiData.getDefaultPOI().getVisibleEntityTypes();
            for (EntityType value : visibleEntityTypes) {
                if (value.equals(EntityType.CONVERSATION)) {
                    VeeDB.saveConversationVisibility(getApplicationContext(), true);
                } else if (value.equals(EntityType.PEOPLE)) {
                    VeeDB.savePeopleVisibility(getApplicationContext(), true);
                } else if (value.equals(EntityType.TRIBES)) {
                    VeeDB.saveTribeVisibility(getApplicationContext(), true);
                }

            }
        }


        Intent intent;
        // APPROVED stores the POI ids and names and opens the chat board; REJECTED or NO_REQUEST
        // opens ChooseDefaultPOIActivity; any other status opens the chat board without saving the
        // POI.
        if (poiData.getUserPOIStatus().equals(UserPOIStatus.APPROVED)) {
            VeeDB.saveUserPOI(getApplicationContext(), poiData.getDefaultPOI().getPoiId());
            VeeDB.saveUserPOIName(getApplicationContext(), poiData.getDefaultPOI().getName());
            VeeDB.saveCityPOID(getApplicationContext(), poiData.getDefaultPOI().getCityPOIId());
            VeeDB.saveCityPOIDName(getApplicationContext(), poiData.getDefaultPOI().getCityPOIName());
            // The id just saved is read back and put into the shared default headers, so later
            // requests built with CUSTOM_HEADERS carry it.
            VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("poiId", VeeDB.getSavedPOI(ApplicationController.getAppContext()));
            intent = new Intent(context, ChatBoardFragmentActivity.class);
            VeeConstants.printLogs("POI ID", VeeDB.getSavedPOI(getApplicationContext()));
        } else if (poiData.getUserPOIStatus().equals(UserPOIStatus.REJECTED) || poiData.getUserPOIStatus().equals(UserPOIStatus.NO_REQUEST)) {
            intent = poiIntentIfNotApproved;
        }else{
            intent = new Intent(context, ChatBoardFragmentActivity.class);
        }

        // Any non-null verification status clears the first-login flag; only VERIFIED marks the
        // number as verified.
        if(poiData!=null && poiData.getVerificationStatus()!=null){
            VeeDB.setFirstLoginWithoutNumVerFlag(getApplicationContext(), false);
            VeeDB.setIsNumVerFlag(getApplicationContext(), poiData.getVerificationStatus() == VerificationStatus.VERIFIED);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.slide_activity, R.anim.do_nothing);
        finish();
    }

    /**
     * Schedules a one-shot wake-up alarm at the current time plus interval, which broadcasts to
     * LoginNotificationAlarmReceiver with the interval as an extra.
     */
    public static void setAlarmToLogin(Context context, long interval) {
        Intent alarmIntent = new Intent(context, LoginNotificationAlarmReceiver.class);
        alarmIntent.putExtra("interval", interval);
        // Request code 0 with FLAG_CANCEL_CURRENT, followed by cancel, replaces any earlier alarm
        // from this method, so at most one is pending.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pi);
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pi);

    }
}
