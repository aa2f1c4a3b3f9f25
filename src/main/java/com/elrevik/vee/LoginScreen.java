/*
 * Runs a login screen that shows a five-page tour pager and a login button that signs the user in
 * by email. A tap shows a wait dialog, checks the READ_CONTACTS permission (asking for it if
 * needed), reads the device email and POSTs it to the anonymous registration API. The response
 * either shows an update prompt or goes to handleAnonRegResponse. That method seeds a welcome chat
 * on first login, stores profile data and the user id in VeeDB, then calls getPOIInformation.
 * getPOIInformation stores POI and visibility settings and opens either the POI chooser or the
 * chat board. The userDTO field and the Otto bus registration (onStart to onStop) let a
 * SPLASH_REDIRECTION event run handleAnonRegResponse again with the last parsed user.
 */
package com.elrevik.vee;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.activitiy.dtos.AppUpdateDTO;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.events.AppStateEvents;
import com.velvovex.events.BusProvider;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.pois.beans.response.SplashScreenData;
import com.velvovex.pois.beans.response.UserPOIStatus;
import com.velvovex.runtimepermission.RuntimePermissionHanlder;
import com.velvovex.service.common.dtos.constants.Size;
import com.velvovex.userdatacommon.dtos.Media;
import com.velvovex.userdatacommon.dtos.MediaVariants;
import com.velvovex.userdatacommon.dtos.UserDTO;
import com.velvovex.userdatacommon.dtos.VerificationStatus;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.squareup.otto.Subscribe;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.model.LoginRequestDTO;
import com.privaria.tasks.RegisterGcmId;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUIUtils;
import com.viewpagerindicator.CirclePageIndicator;

import io.branch.referral.Branch;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends FragmentActivity {

    /**
     * Static, so these values belong to the class rather than to one screen instance and last as
     * long as the process.
     */
    static public int maleSearchOffset = 0;
    static public int femaleSearchOffset = 0;
    /**
     * Set back to 0 by fbLoginFailedResetUI.
     */
    public int permissionsFlag = 0;
    public int callBackFlag = 0;
    /**
     * Filled by ButterKnife.bind in onCreate through the view binder, which assigns it directly,
     * so it cannot be private; it is the anchor view passed to the force-update prompt.
     */
    @Bind(R.id.popup_container)
    public LinearLayout container;
    /**
     * Replaced on each registration response with the flattened image URLs of the user's media;
     * its first entry becomes the stored profile picture.
     */
    ArrayList<String> picArray = new ArrayList<String>();
    private Typeface tfOpenSanSemibold;
    private Button mbtnFBLogin;
    private Typeface tfOpenSanReg;
    /**
     * Set to this in onCreate and used by the network callbacks for VeeDB and database calls.
     */
    private Context context;
    /**
     * Built lazily on the first showWaitDialog call and reused afterwards.
     */
    private AlertDialog waitDialog;
    private final String waitMessage = "Please wait...";
    private ViewPager mPager;
    private MyAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    /**
     * Null until the anonymous registration response is parsed; handleRedirectionEvent reuses
     * whatever value it holds at that time.
     */
    private UserDTO userDTO;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so notifications are cleared even when coming
        // back from another app.
        cancleAllNotifications();
        VeeConstants.ACCOUNT_DEACTIVATEED = 0;
        // Registered only from onStart to onStop, so SPLASH_REDIRECTION events posted while the
        // screen is stopped never reach handleRedirectionEvent.
        BusProvider.getInstance().register(this);
    }

    private void cancleAllNotifications() {
        String serviceName = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(serviceName);
        // cancelAll removes every notification this app has posted, not only login-related ones.
        mNotificationManager.cancelAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A delivered new intent reuses this instance without onCreate, so notifications are
        // cleared here as well.
        cancleAllNotifications();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly instead of calling super.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code passed in handleLoginClick. A denial or an empty result hides
        // the wait dialog so the user can tap the login button again.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchEmailandCallAnnonymousLogin();
        } else {
            hideWaitDialog();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder's required lookup of
        // popup_container fails when the view is not in the content view.
        setContentView(R.layout.loginscreen);
        ButterKnife.bind(this);
        VeeConstants.turnOnOffScreenShots(this);
        tfOpenSanSemibold = Typeface.createFromAsset(getAssets(),
                "OpenSans-Semibold.ttf");
        tfOpenSanReg = Typeface.createFromAsset(getAssets(),
                "OpenSans-Regular.ttf");
        context = this;
        // The adapter serves the five tour pages; an offscreen limit of 1 keeps only the
        // neighbouring page alive on each side.
        mAdapter = new MyAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(1);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator is attached after the adapter is set, so it can read the page count of 5.
        mIndicator.setViewPager(mPager);

        // Despite the id, the click path below runs the email-based anonymous registration.
        mbtnFBLogin = (Button) findViewById(R.id.btn_fblogin);
        mbtnFBLogin.setTypeface(tfOpenSanSemibold);

        mbtnFBLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown before the permission check. The request error path, a missing email, an
                // update prompt and a successful POI response hide it.
                showWaitDialog(waitMessage);
                handleLoginClick();
            }
        });
    }

    /**
     * Called after the permission is known to be granted. A null or blank email hides the wait
     * dialog and shows a toast, so the user can tap again.
     */
    private void fetchEmailandCallAnnonymousLogin() {
        String userEmail = UserEmailFetcher.getEmail(this);
        if (StringUtils.isNotBlank(userEmail)) {
            anonRegistrationMethodFromEmail(userEmail);
        } else {
            hideWaitDialog();
            Toast.makeText(this, "Not able to fetch email ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With the permission already granted, login proceeds at once. Otherwise the system prompt is
     * shown with the wait dialog still up, and the flow continues in onRequestPermissionsResult.
     */
    private void handleLoginClick() {
        if (RuntimePermissionHanlder.getInstance().isPermissionGranted(this, Manifest.permission.READ_CONTACTS)) {
            fetchEmailandCallAnnonymousLogin();
        } else {
            RuntimePermissionHanlder.getInstance().requestPermissions(this, Manifest.permission.READ_CONTACTS, R.string.we_need_permission_message, 123, R.string.read_email_permission_title);
        }
    }


    /**
     * Adds referralById to the shared custom headers only when Branch reports a first session, a
     * clicked link and a referrerUserId. For example, params holding only {"+is_first_session":
     * true} leave fromLink false and add nothing.
     */
    private void addReferralIdToHeaders() {
        Branch branch = Branch.getInstance();
        JSONObject firstReferrParam = branch.getFirstReferringParams();
        boolean firstInstall = false;
        boolean fromLink = false;
        try {
            // If the first key is missing, getBoolean throws before the second key is read, so
            // both flags stay false and no header is added.
            firstInstall = firstReferrParam.getBoolean("+is_first_session");
            fromLink = firstReferrParam.getBoolean("+clicked_branch_link");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (firstReferrParam.has("referrerUserId") && firstInstall == true && fromLink == true) {
            try {
                // CUSTOM_HEADERS is a static map passed to every request built in this class, so
                // the entry is sent with all later calls.
                VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("referralById", firstReferrParam.getString("referrerUserId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeding runs only when the welcome flag is unset and no user id is stored yet. After that,
     * the flags are set, a GCM id is ensured, profile fields are saved, and the user id is stored
     * before getPOIInformation builds its URL from that id.
     */
    private void handleAnonRegResponse(UserDTO userDTO) {
        if (VeeDB.getLoveGuruEntryFlag(context) == false && VeeDB.getUserId(context) == null) {
            // The database taken from DatabaseManager is released by the closeDatabase call at the
            // end of this block, after all inserts.
            SQLiteDatabase dbLocal = DatabaseManager.getInstance(context)
                    .openDatabase();

            // The same fixed id is used for the pair entry, the welcome message, the last activity
            // and the last message, so they all refer to one chat.
            ChatHistoryDataSource.addPairEntry(dbLocal,
                    "54357f9b5c3051876d3cc67f",
                    "54357f9b5c3051876d3cc67f",
                    "54357f9b5c3051876d3cc67f",
                    "Vee", "", "", "1");

            ChatHistoryDataSource
                    .createMessage(
                            dbLocal,
                            "54357f9b5c3051876d3cc67f",
                            "54357f9b5c3051876d3cc67f",
                            "Welcome to the newest version of Vee! We have been working hard to improve Vee for you. You can share your views/suggestions anytime here. Our team would love to hear from you",
                            VeeConstants.convertToDate(
                                    System.currentTimeMillis(),
                                    "yyyy-MM-dd hh:mm aa"),
                            String.valueOf((System.currentTimeMillis() + new Random()
                                    .nextInt(100))));

            VeeDB.saveLastActivity(
                    context,
                    "54357f9b5c3051876d3cc67f",
                    DateFormat
                            .getDateTimeInstance()
                            .format(System.currentTimeMillis()));


            VeeDB.saveLastMessage(
                    context,
                    "54357f9b5c3051876d3cc67f",
                    "Welcome to the newest version of Vee! We have been working hard to improve Vee for you. You can share your views/suggestions anytime here. Our team would love to hear from you");

            DatabaseManager.getInstance(context)
                    .closeDatabase();
        }

        // Set whether or not seeding ran, so any later response skips the seeding block.
        VeeDB.saveLoveGuruEntryFlag(context, true);
        VeeDB.saveloginAgainFlag(context, true);

        RegisterGcmId registerGCMId = new RegisterGcmId(context);
        // A stored registration id is reused; registerGCM is called only when the stored one is
        // empty.
        String regId = registerGCMId.getRegistrationId(getApplicationContext());

        if (TextUtils.isEmpty(regId)) {
            regId = registerGCMId.registerGCM();
        }
        VeeConstants.printLogs("GCM ", "GCM RegId: " + regId);


        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("new_user_registration");
        VeeDB.saveUserName(context, userDTO.getFullName());
        // The bio is saved only when it is not blank, so an empty bio in the response keeps any
        // bio stored before.
        if (StringUtils.isNotBlank(userDTO.getAboutMe())) {
            VeeDB.saveUserBio(context, userDTO.getAboutMe());
        }
        // Genders other than FEMALE and MALE leave the stored gender as it was.
        switch (userDTO.getGender()) {
            case FEMALE:
                VeeDB.saveGender(context, "female");
                break;
            case MALE:
                VeeDB.saveGender(context, "male");
                break;
        }
        String userprofilepic;
        // The first URL becomes the profile picture, or an empty string when the user has no
        // images; the full list is also written to the profile_pictures file.
        picArray = getImageArray(userDTO.getMedia());
        if (picArray.size() > 0) {
            userprofilepic = picArray.get(0);
        } else {
            userprofilepic = "";
        }
        VeeDB.saveUserWorkProfilePic(context, userprofilepic);

        VeeConstants.writeObjectToFile(context, picArray, "profile_pictures");

        // Must come before getPOIInformation, which formats its request URL from VeeDB.getUserId.
        VeeDB.saveUserId(context.getApplicationContext(),
                userDTO.getId());
        getPOIInformation();
    }

    /**
     * Flattens every image variant URL of every media variant into one list: in list order across
     * variants, and in the map's iteration order within each variant. Two variants with two sizes
     * each give four URLs. Null or empty media gives an empty list.
     */
    private ArrayList<String> getImageArray(Media media) {
        ArrayList<String> imageArray = new ArrayList<>();
        if (media != null && media.getMediaVariants() != null && !media.getMediaVariants().isEmpty()) {

            List<MediaVariants> mediaVariantList = media.getMediaVariants();
            for (MediaVariants mediaVariants : mediaVariantList) {

                if (mediaVariants.getImageVariants() != null && !mediaVariants.getImageVariants().isEmpty()) {
                    for (Map.Entry<Size, String> entry : mediaVariants.getImageVariants().entrySet()) {
                        imageArray.add(entry.getValue());
                    }
                }
            }
        }

        return imageArray;
    }

    @Subscribe
    public void handleRedirectionEvent(AppStateEvents.SPLASH_REDIRECTION event) {
        handleAnonRegResponse(userDTO);
    }


    /**
     * POSTs the email as a LoginRequestDTO to the anonymous registration API, with the shared
     * custom headers. On success it either shows the update prompt or continues to
     * handleAnonRegResponse.
     */
    private void loginFromEmail(String userEmail) {

        LoginRequestDTO request = new LoginRequestDTO();
        request.setUserEmail(userEmail);


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, VeeConstants.ANON_REGISTRATION_API, VeeObjectMapper.convertToJsonObj(request), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    VeeConstants.printLogs("register api res ", response.toString());

                    if (response != null) {
                        // Stored in the field rather than a local, so handleRedirectionEvent can
                        // use it later.
                        userDTO = VeeObjectMapper.parseJson(response.toString(), UserDTO.class);

                        AppUpdateDTO appDto = userDTO.getAppUpdateDTO();
                        // If either the cancel or the update button is flagged, the prompt is
                        // shown and the flow stops here. With only cancel true, the prompt still
                        // appears.
                        if (appDto != null && (appDto.getIsShowCancelButton() || appDto.getIsShowUpdateButton())) {
                            hideWaitDialog();
                            VeeUIUtils.showForceUpdate(LoginScreen.this, container, appDto.getDisplayMessage(), appDto.getIsShowCancelButton());
                        } else {
                            handleAnonRegResponse(userDTO);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideWaitDialog();
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                // The dialog's retry button clicks the login button again, which restarts the
                // whole flow from the permission check.
                showNoInternetDialog("You were not able to login. Please check your internet connection and try again");
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Adding request to request queue
        jsObjRequest.setShouldCache(false);
        // Zero retries means exactly one attempt within VOLLEY_TIMEOUT, so the backoff multiplier
        // has no effect. The tag lets pending requests to this endpoint be cancelled by key.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                VeeConstants.VOLLEY_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ANON_REGISTRATION_API);


    }

    /**
     * Checks the permission again. When it is not granted, nothing is sent and the wait dialog is
     * left as it is.
     */
    private void anonRegistrationMethodFromEmail(String userEmail) {
        if (RuntimePermissionHanlder.getInstance().isPermissionGranted(this, Manifest.permission.READ_CONTACTS)) {
            loginFromEmail(userEmail);
        }

    }


    /**
     * Returns the screen to its idle state: the dialog is hidden, the button can be tapped again
     * and permissionsFlag is cleared.
     */
    private void fbLoginFailedResetUI() {
        hideWaitDialog();
        mbtnFBLogin.setEnabled(true);
        permissionsFlag = 0;
    }

    private void mFetchUserProfileInfo() {


    }

    /**
     * GETs the registration endpoint for the first profile id; any further ids are ignored, and a
     * call with no ids throws ArrayIndexOutOfBoundsException. For id "abc" the URL is
     * REGISTRATION_API + "/abc".
     */
    private void registrationMethod(String... profileId) {

        String url = VeeConstants.REGISTRATION_API + "/" + profileId[0];
        VeeConstants.printLogs("register api req ", url);

        JSONObject jsonObject = new JSONObject();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    VeeConstants.printLogs("register api res ", response.toString());
                    if (response != null) {
                        UserDTO userDTO = VeeObjectMapper.parseJson(response.toString(), UserDTO.class);
                        // Unlike handleAnonRegResponse, this response also stores date of birth
                        // and relationship status.
                        VeeDB.saveUserDOB(context, userDTO.getDob());
                        VeeDB.saveUserRelationship(context, userDTO.getUser_relationship_status());
                        // Under the same first-login condition, only the pair entry is added here,
                        // without the welcome message or last-message records.
                        if (VeeDB.getLoveGuruEntryFlag(context) == false && VeeDB.getUserId(context) == null) {

                            ChatHistoryDataSource.addPairEntry(DatabaseManager.getInstance(context).openDatabase(), "54357f9b5c3051876d3cc67f", "54357f9b5c3051876d3cc67f", "54357f9b5c3051876d3cc67f", "Vee", "", "", "1");

                            DatabaseManager.getInstance(context).closeDatabase();

                        }
                        VeeDB.saveLoveGuruEntryFlag(context, true);
                        VeeDB.saveloginAgainFlag(context, true);
                        // regId starts empty, so the check below always passes and registerGCM
                        // runs on every response here instead of reusing a stored id.
                        String regId = "";


                        if (TextUtils.isEmpty(regId)) {
                            RegisterGcmId registerGCMId = new RegisterGcmId(context);
                            regId = registerGCMId.registerGCM();
                        }
                        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(LoginScreen.this).event.push("new_user_registration");
                        VeeDB.saveUserName(context, userDTO.getFullName());
                        // Saved even when blank, which overwrites any earlier bio.
                        VeeDB.saveUserBio(context, userDTO.getAboutMe());
                        switch (userDTO.getGender()) {
                            case FEMALE:
                                VeeDB.saveGender(context, "female");
                                break;
                            case MALE:
                                VeeDB.saveGender(context, "male");
                                break;
                        }
                        String userprofilepic;
                        picArray = getImageArray(userDTO.getMedia());
                        if (picArray.size() > 0) {
                            userprofilepic = picArray.get(0);
                        } else {
                            userprofilepic = "";
                        }
                        VeeDB.saveUserWorkProfilePic(context, userprofilepic);

                        VeeConstants.writeObjectToFile(context, picArray, "profile_pictures");
                        VeeDB.saveUserId(context.getApplicationContext(), userDTO.getId());
                        getPOIInformation();


                    }
                }
            }

            // A copy of the outer getImageArray inside the listener; the call in onResponse
            // resolves to this one and flattens the URLs in the same order.
            private ArrayList<String> getImageArray(Media media) {
                ArrayList<String> imageArray = new ArrayList<>();
                if (media != null && media.getMediaVariants() != null && !media.getMediaVariants().isEmpty()) {

                    List<MediaVariants> mediaVariantList = media.getMediaVariants();
                    for (MediaVariants mediaVariants : mediaVariantList) {

                        if (mediaVariants.getImageVariants() != null && !mediaVariants.getImageVariants().isEmpty()) {
                            for (Map.Entry<Size, String> entry : mediaVariants.getImageVariants().entrySet()) {
                                imageArray.add(entry.getValue());
                            }
                        }
                    }
                }

                return imageArray;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // This error path only shows a toast; the wait dialog and the button state are not
                // touched.
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Adding request to request queue
        jsObjRequest.setShouldCache(false);
        // Single attempt, no retries, tagged with the registration URL key.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                VeeConstants.VOLLEY_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.REGISTRATION_API);

    }

    /**
     * Fills the POI URL template with the stored user id. It cancels any pending request with the
     * same tag first, so only the newest request is in flight. With a null body, Volley sends it
     * as a GET.
     */
    private void getPOIInformation() {
        String getUserPOIStatus = MessageFormat.format(VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA, VeeDB.getUserId(LoginScreen.this));
        ApplicationController.getInstance().cancelPendingRequests(VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA);
        JsonObjectRequest poiStatus = new JsonObjectRequest(getUserPOIStatus, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                VeeConstants.printLogs("Login splash data", response.toString());
                SplashScreenData poiData = VeeObjectMapper.parseJson(response.toString(), SplashScreenData.class);
                // Stores the interstitial count, XMPP credentials, over-age flag, POI-change flag
                // and bid flag from the response's default POI.
                VeeDB.saveInterestialRepeatCount(LoginScreen.this, poiData.getInterstitial());
                VeeDB.saveXmppUSerName(LoginScreen.this, poiData.getXmppUserName());
                VeeDB.saveXmppPassword(LoginScreen.this, poiData.getPassword());
                VeeDB.saveOverAgeFlag(LoginScreen.this, poiData.getIsOverAged());
                VeeDB.saveCanPOIChangeFlag(getApplicationContext(), poiData.getIsPOIChangeEnabled());
                VeeDB.setBidEnabled(getApplicationContext(), poiData.getDefaultPOI().getIsBidEnabled());

                // All three visibility flags are set to false first, then each listed type turns
                // its own flag on. [PEOPLE, TRIBES] gives conversation false, people true, tribes
                // true. An empty list hides all three; a null list leaves the stored values as
                // they were.
                if (poiData.getDefaultPOI().getVisibleEntityTypes() != null) {
                    List<EntityType> visibleEntityTypes = poiData.getDefaultPOI().getVisibleEntityTypes();
                    Iterator<EntityType> iterator = visibleEntityTypes.iterator();
                    VeeDB.saveConversationVisibility(getApplicationContext(), false);
                    VeeDB.saveTribeVisibility(getApplicationContext(), false);
                    VeeDB.savePeopleVisibility(getApplicationContext(), false);
                    while (iterator.hasNext()) {
                        EntityType value = iterator.next();
                        if (value.equals(EntityType.CONVERSATION)) {
                            VeeDB.saveConversationVisibility(getApplicationContext(), true);
                            continue;
                        } else if (value.equals(EntityType.PEOPLE)) {
                            VeeDB.savePeopleVisibility(getApplicationContext(), true);
                            continue;
                        } else if (value.equals(EntityType.TRIBES)) {
                            VeeDB.saveTribeVisibility(getApplicationContext(), true);
                        }
                    }
                }

                // Goes to the POI chooser by default, and to the chat board only when the POI
                // status is APPROVED.
                Intent intent = new Intent(context, ChooseDefaultPOIActivity.class);
                if (poiData.getUserPOIStatus().equals(UserPOIStatus.APPROVED)) {
                    VeeDB.saveUserPOI(getApplicationContext(), poiData.getDefaultPOI().getPoiId());
                    VeeDB.saveUserPOIName(getApplicationContext(), poiData.getDefaultPOI().getName());
                    VeeDB.saveCityPOID(getApplicationContext(), poiData.getDefaultPOI().getCityPOIId());
                    VeeDB.saveCityPOIDName(getApplicationContext(), poiData.getDefaultPOI().getCityPOIName());
                    // The saved POI id is put into the shared headers, so later requests carry it.
                    VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("poiId", VeeDB.getSavedPOI(ApplicationController.getAppContext()));
                    VeeConstants.printLogs("POI ID", VeeDB.getSavedPOI(LoginScreen.this.getApplicationContext()));

                    intent = new Intent(context, ChatBoardFragmentActivity.class);
                }
                hideWaitDialog();
                // With a verification status present, the first-login flag is cleared and the
                // number-verified flag is set to false unless the status is VERIFIED. A null
                // status leaves both flags unchanged.
                if (poiData != null) {
                    if (poiData.getVerificationStatus() != null) {
                        VeeDB.setFirstLoginWithoutNumVerFlag(getApplicationContext(), false);
                        if (!(poiData.getVerificationStatus() == VerificationStatus.VERIFIED)) {
                            VeeDB.setIsNumVerFlag(getApplicationContext(), false);
                        }
                    }
                }
                // Finishing after the start removes this screen from the back stack;
                // overridePendingTransition must follow startActivity or finish for the slide
                // animation to apply.
                startActivity(intent);
                LoginScreen.this.finish();
                overridePendingTransition(R.anim.slide_activity, R.anim.do_nothing);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The user id is already saved by this point. The screen stays open with the
                // button usable, so a new tap reruns the whole login.
                hideWaitDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        poiStatus.setShouldCache(false);
        // Single attempt within IDEAL_TIMEOUT, with no retries.
        poiStatus.setRetryPolicy(new DefaultRetryPolicy(
                VeeConstants.IDEAL_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(poiStatus, VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA);
    }

    /**
     * The message is applied only when the dialog is first built, so later calls with other text
     * still show the first text. Because the dialog is not cancelable, Back cannot dismiss it. The
     * isFinishing check keeps the dialog from being shown on a closing activity.
     */
    private void showWaitDialog(String message) {
        if (waitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.wait_dialog_inflater, null);
            TextView txtMessage = (TextView) view.findViewById(R.id.txt_wait_dialog);
            txtMessage.setText(message);
            builder.setView(view);
            builder.setCancelable(false);
            waitDialog = builder.create();
        }
        if (!isFinishing())
            waitDialog.show();
    }

    /**
     * Builds a new dialog on each call, after hiding the wait dialog. The positive button replays
     * the login click, which shows the wait dialog again.
     */
    private void showNoInternetDialog(String message) {
        hideWaitDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("Something went wrong here!");
        builder.setMessage(message);
        builder.setPositiveButton("Try now!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mbtnFBLogin.performClick();
            }
        });
        AlertDialog ad = builder.create();
        if (!isFinishing()) {
            ad.show();
        }
    }

    /**
     * Dismissing a dialog that is not showing does nothing, so this can be called from any path.
     */
    private void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        hideWaitDialog();
        super.onDestroy();
    }

    /**
     * Maps positions 0 to 4 to Tour1, Tour2, Tour3, Tour4 and Tour6. The fixed count of 5 keeps
     * the pager from asking for the default case.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem; a larger count would make getItem return
            // null for the extra positions.
            return 5;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            switch (position) {

                case 0:
                    fragment = new Tour1();
                    break;
                case 1:
                    fragment = new Tour2();
                    break;
                case 2:
                    fragment = new Tour3();
                    break;
                case 3:
                    fragment = new Tour4();
                    break;
                case 4:
                    fragment = new Tour6();
                    break;

                default:
                    fragment = null;

                    break;
            }

            return fragment;
        }

    }

}
