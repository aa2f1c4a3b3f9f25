/*
 * Lets a signed-in user compose and publish a board post from tabs in a ViewPager: plain text or a
 * captioned picture, a poll with a question and two to four answers, a voice recording played back
 * at a chosen rate, and a place check-in with a bill picture. Tab fragments build their views
 * straight into this activity's fields, and postClicked reads those fields according to
 * tabSelected, checks them, and then either sends a JSON request through the Volley queue or first
 * runs an upload task whose listener sends the post. Pictures from the camera, the gallery or a
 * share intent pass through CropActivity and are decoded in onActivityResult. A reply goes through
 * parseResponse, while a failed text, picture or voice post is appended to a file-backed offline
 * list and the screen closes after a notice.
 */
package com.velvovex.boards.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.model.ConPostAndCommentEnum;
import com.velvovex.boards.model.OfflinePostsAndCommentsBean;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.homescreen.dtos.SearchRequestBean;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.pois.beans.response.POIAutoSuggestResponse;
import com.velvovex.pois.beans.response.POIData;
import com.velvovex.runtimepermission.RuntimePermissionHanlder;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.LoginScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.indulge.IndulgeCheckinAdapter;
import com.elrevik.vee.indulge.IndulgeDTO;
import com.elrevik.vee.indulge.IndulgeLocation;
import com.privaria.utils.FileUtils;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.VisualizerView;
import com.privaria.utils.imageutils.CropActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WritePostScreen extends FragmentActivity {

    /**
     * Titles shown by the tab indicator, in pager order: position 0 is the text post, 1 the poll,
     * 2 the voice post.
     */
    private static final String[] CONTENT_FOR_TAB = new String[]{"Write",
            "Ask", "Speak"};

    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    /**
     * Index of the page last selected in the indicator; postClicked and onActivityResult branch on
     * it, and its initial 0 matches the setCurrentItem(0) call in initUi.
     */
    private int tabSelected = 0;

    private ImageView imgCloseMedia, imgMediaPost;
    private EditText edtCaption;
    /**
     * Text of the post being sent, re-read from whichever field the active tab uses; it also
     * carries the caption across a camera capture so addCameraPicToIndulge can restore it, and it
     * is what saveOfflinePost stores on failure.
     */
    String postData = "";
    /**
     * Output location handed to the camera app; it is kept in the saved state because the activity
     * may be recreated while the camera is open, and onActivityResult needs it for request 100.
     */
    private Uri fileUri;
    /**
     * True while a picture is shown in the write tab; it switches postClicked from the text checks
     * to the picture upload path.
     */
    private boolean isMediaAttached = false;
    /**
     * selectedImage is the picture being processed: the camera or gallery result before cropping,
     * then the cropped result. shareImageUri holds a picture from a share intent until the write
     * tab view sends it to cropping.
     */
    private Uri selectedImage, shareImageUri;
    /**
     * File path of selectedImage as resolved by FileUtils; a picture post queued offline keeps
     * this path, and the check-in upload reads the bill picture from it.
     */
    private String picturePath;
    private String sharedText;
    /**
     * Decoded cropped picture; it is kept after decoding, so every later onActivityResult shows it
     * again until switchToPostMode or removeIndulgePic clears it.
     */
    private Bitmap imageBitmap;
    private boolean isPostingData = false;
    /**
     * Plain-text editor of the write tab; it is null until that tab's view exists, which the null
     * checks before reading it allow for.
     */
    private EditText postDataEditText = null;
    /**
     * Anonymous check box of the write tab; text, picture and voice posts read it, and so does the
     * offline queue when an entry is saved.
     */
    private CheckBox chkAnon;
    /**
     * Place the post belongs to: the caller's poiId extra, or else the saved place.
     */
    private String poiId;
    /**
     * Media description returned by the picture upload, sent as the single media entry of the
     * post.
     */
    private MediaDTO mediaObject;
    /**
     * rlCreatePost is the picture area whose height toggles between a third of the screen width
     * and the full width; rlHelp is the first-use help overlay.
     */
    private RelativeLayout rlCreatePost, rlHelp;
    /**
     * Screen width in pixels, written by whichever fragment view was built last; the picture area
     * is a third of it with no picture and a full-width square with one.
     */
    private int screenWidth;
    private LinearLayout inserPostTestLayout;
    private TextView insertPostText;
    /**
     * Spinner shown while a request or upload runs; response and error handlers hide it.
     */
    private RelativeLayout notificationProgressBar;
    private Typeface tFGauthamBook, tFGauthamMedium;

    // Ask a ques fields
    private EditText edtQuestion, edtAns1, edtAns2, edtAns3, edtAns4;
    /**
     * Poll answers built by postClicked just before sendAskAQuesPost puts them into the request.
     */
    private List<CommentDTO> commentDTOs;

    private LinearLayout llAnon;

    // voice fragment layout
    private LinearLayout llPlayAudio, llRecordAudio;
    private Visualizer mVisualizer;
    private VisualizerView mVisualizerView;
    private TextView txtRecordInfo, txtChangeVoice;
    private Button btnRecordAgain;
    private SeekBar seekFreq;
    private ImageView imgRecord, imgPlayPause;
    private EditText edtAudioCap;
    /**
     * Current one-second ticker; startTimer interrupts the previous one, and ticks that one
     * already queued ignore themselves by comparing against this field.
     */
    private Thread threadTimer;
    private TextView txtTimer;
    private SoundPool soundpool;
    /**
     * Sample id of the recording in soundpool, used for play, setRate and stop.
     */
    private int soundId;
    private MediaRecorder mRecorder;
    private File audioFile;
    private String audioFileName;
    /**
     * isRecording gates the delayed recorder start and the ticker count; isPlaying is set before
     * playback starts and cleared by stopPlayRecord; isAudioAttached lets the voice post be sent.
     */
    private boolean isRecording, isPlaying, isAudioAttached;
    /**
     * Seconds counted by the ticker for the current recording, from 0 to 60; stopTimer resets it
     * to 0.
     */
    private int audioLengthInSeconds;
    /**
     * Playback rate computed by changeFreq; it is also sent with the voice post as its frequency.
     */
    private float sampleFreq;

    // Indulge ui
    private AutoCompleteTextView autoCompleteCheckinPlace;
    /**
     * Place chosen in the check-in tab; its name and place id come from the suggestion list, and
     * coordinates are added just before sending.
     */
    private IndulgeLocation indulgeLocationInfo;

    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * on activity Save instance state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the camera output URI is added to the saved state; it is the one value the camera
        // result needs after the activity is recreated.
        super.onSaveInstanceState(outState);
        if (fileUri != null) {
            outState.putString("cameraImageUri", fileUri.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This still receives the saved bundle even though onCreate passes null to its super, so
        // the camera URI comes back here rather than in onCreate.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("cameraImageUri")) {
            fileUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are bound to this screen and cannot be made on their own, so the saved ones are
        // not handed back: the pager makes them anew for this screen.
        super.onCreate(null);
        // Without a stored user id the screen cannot post, so it opens the login screen and closes
        // itself; nothing else in onCreate runs, including setContentView.
        if (VeeDB.getUserId(getApplicationContext()) == null) {
            Intent intent = new Intent(WritePostScreen.this, LoginScreen.class);
            startActivity(intent);
            finish();
        } else {

            getActionBar().hide();
            setContentView(R.layout.insert_conversation_post);
            // Records an analytics event that the publish screen was opened.
            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_publish_screen");
            Bundle b = getIntent().getExtras();
            // The extra is read only when present; when it is absent or null, the saved place is
            // used instead.
            if (b != null && b.containsKey("poiId")) {
                poiId = getIntent().getStringExtra("poiId");
            }

            if (poiId == null) {
                poiId = VeeDB.getSavedPOI(getApplicationContext());
            }

            initUi();
        }
    }

    /**
     * initUi
     */
    private void initUi() {
        //Show help layout for conversation fragment

        rlHelp = (RelativeLayout) findViewById(R.id.rl_help_write_post);
        // The help overlay shows until closeHelp clears the stored flag, and while it shows the
        // soft keyboard is kept hidden.
        if (VeeDB.getShowWritePostHelpFlag(getApplicationContext())) {
            rlHelp.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            rlHelp.setVisibility(View.GONE);
        }

        tFGauthamBook = TypeFaceUtils.getGothamBook(this);
        tFGauthamMedium = TypeFaceUtils.getGothamRndMedium(this);

        notificationProgressBar = (RelativeLayout) findViewById(R.id.write_post_notification_spinner);

        // The adapter builds the tab fragments; their views fill this activity's fields, so most
        // fields postClicked reads stay null until the matching tab view exists.
        adapter = new SharePostFragmentAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.sharepost_pager);
        // Two pages are kept on each side, so all three tabs keep their views and what was picked
        // or recorded in one stays shown while another tab is open.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.sharepost_indicator);
        indicator.setViewPager(pager);
        // The starting page is not reported through this listener, so tabSelected relies on its
        // initial 0 matching setCurrentItem(0) below.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                tabSelected = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        pager.setCurrentItem(0);

        inserPostTestLayout = (LinearLayout) findViewById(R.id.insert_post_text_layout);
        insertPostText = (TextView) findViewById(R.id.insert_post_text);

        Intent intent = getIntent();
        // Content shared in from another app, a picture stream or plain text; the write tab view
        // takes it once and clears these fields.
        shareImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Post clicked
     *
     * @param view
     */
    @SuppressWarnings("unused")
    public void postClicked(View view) {

        VeeUtils.hideKeyboard(this, view);

        // Branches on the last selected tab. Each branch checks its own fields and, if they pass,
        // shows the spinner and starts a request, or an upload whose listener sends the post.
        if (tabSelected == 0) { // Write

            // A picture in the write tab means a two-step send: the bitmap is uploaded on the
            // thread pool, then fileUploadListener sends the post with the returned media. This
            // path skips the length checks, so the caption may be empty.
            if (isMediaAttached) { // Write with picture

                notificationProgressBar.setVisibility(View.VISIBLE);
                postData = edtCaption != null ? edtCaption.getText().toString().trim() : "";
                new BoardFileUploadTask(imageBitmap, fileUploadListener)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The post control is disabled while the text is checked and sent; each failed
                // check enables it again, and a 201 reply in parseResponse does too.
                inserPostTestLayout.setEnabled(false);
                insertPostText.setEnabled(false);
                postData = postDataEditText != null ? postDataEditText
                        .getText().toString().trim() : "";

                // Empty text check
                if (postData.equalsIgnoreCase("")) {
                    inserPostTestLayout.setEnabled(true);
                    insertPostText.setEnabled(true);

                    new AlertDialog.Builder(this)
                            .setTitle("Please write some text")
                            .setMessage("Please write some text")
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                } else if (postData.length() < 10) { // Min char check

                    inserPostTestLayout.setEnabled(true);
                    insertPostText.setEnabled(true);
                    new AlertDialog.Builder(this)
                            .setTitle("Please try again")
                            .setMessage(
                                    "It works great if your conversation topic is descriptive. Use at least 10 characters. You can do better")
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                } else if (postData.length() < VeeDB.getMaxPostCharLimit(this)) {

                    notificationProgressBar.setVisibility(View.VISIBLE);
                    isPostingData = true;
                    sendPost();

                } else { // Max char limit check

                    inserPostTestLayout.setEnabled(true);
                    insertPostText.setEnabled(true);
                    new AlertDialog.Builder(this)
                            .setTitle(
                                    "Max Char Limit Allowed is "
                                            + VeeDB.getMaxPostCharLimit(this))
                            .setMessage("Please try again")
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                }
            }

        } else if (tabSelected == 1) { // Ask a quest

            // A fresh list on every tap, so answers from an earlier failed attempt are not carried
            // over.
            commentDTOs = new ArrayList<CommentDTO>();

            String ans1 = edtAns1.getText().toString();
            String ans2 = edtAns2.getText().toString();
            String ans3 = edtAns3.getText().toString();
            String ans4 = edtAns4.getText().toString();

            // Answers are collected in field order, each trimmed, and blank ones are skipped:
            // filling only answers 1 and 3 gives two options in that order.
            if (ans1 != null && !ans1.trim().isEmpty()) {
                CommentDTO dto = new CommentDTO();
                dto.setComment(ans1.trim());
                commentDTOs.add(dto);
            }

            if (ans2 != null && !ans2.trim().isEmpty()) {
                CommentDTO dto = new CommentDTO();
                dto.setComment(ans2.trim());
                commentDTOs.add(dto);
            }

            if (ans3 != null && !ans3.trim().isEmpty()) {
                CommentDTO dto = new CommentDTO();
                dto.setComment(ans3.trim());
                commentDTOs.add(dto);
            }

            if (ans4 != null && !ans4.trim().isEmpty()) {
                CommentDTO dto = new CommentDTO();
                dto.setComment(ans4.trim());
                commentDTOs.add(dto);
            }

            System.out.println(commentDTOs.size() + "PPPPPPPPP");

            // The checks run in order: empty question, question shorter than 10 characters, then
            // fewer than two answers; only the first failing check shows its dialog.
            postData = edtQuestion != null ? edtQuestion.getText().toString()
                    .trim() : "";

            // Empty text check
            if (postData.equalsIgnoreCase("")) {

                new AlertDialog.Builder(this)
                        .setTitle("Please write some text")
                        .setMessage("Please write some text")
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            } else if (postData.length() < 10) { // Min char check

                new AlertDialog.Builder(this)
                        .setTitle("Please try again")
                        .setMessage(
                                "It works great if your conversation topic is descriptive. Use at least 10 characters. You can do better")
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            } else if (commentDTOs.size() < 2) { // Min Ans Choice 2

                new AlertDialog.Builder(this)
                        .setTitle("Give more options")
                        .setMessage(
                                "Add at least two answers to start the poll")
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

            } else {
                // All checks passed; the answers are already in commentDTOs for the request.
                notificationProgressBar.setVisibility(View.VISIBLE);
                sendAskAQuesPost();
            }

        } else if (tabSelected == 2) { // Audio post

            // With no usable recording nothing happens; isAudioAttached is set when recording
            // starts and cleared if the recorder fails or the user chooses to record again.
            if (isAudioAttached) {

                notificationProgressBar.setVisibility(View.VISIBLE);

                postData = edtAudioCap != null ? edtAudioCap.getText()
                        .toString().trim() : "";

                // The recorded file is uploaded first; the listener gets the uploaded file's URL
                // as a string and sends the voice post with it. An upload error hides the spinner
                // and shows a message but queues nothing offline.
                new AudioFileUploadTask(audioFile, new VeeListener() {
                    @Override
                    public void OnResults(Object results) {

                        if (results != null) {
                            String audioUrl = (String) results;
                            sendAudioPost(audioUrl);

                        }
                    }

                    @Override
                    public void OnErrors() {

                        Toast.makeText(getApplicationContext(),
                                "file upload error", Toast.LENGTH_SHORT).show();
                        notificationProgressBar.setVisibility(View.GONE);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        } else if (tabSelected == 3) { //on post for Indulge

            // A check-in needs a chosen place name and a bill picture shown in the image view,
            // checked in that order; the duration 1 is the value of Toast.LENGTH_LONG.
            if (StringUtils.isBlank(indulgeLocationInfo.getName())) {
                Toast.makeText(this, "You need to mention the place name which you visited.", 1).show();

            } else if (imgMediaPost.getDrawable() == null) {
                Toast.makeText(this, "You need to upload the bill before you can checkin and claim a CoinBack", 1).show();

            } else {
                notificationProgressBar.setVisibility(View.VISIBLE);
                postData = edtCaption != null ? edtCaption.getText()
                        .toString().trim() : "";
                // The bill picture is uploaded with the same task the voice post uses, through
                // audioFile, which from here on points at the picture file instead of any
                // recording.
                audioFile = new File(picturePath);
                new AudioFileUploadTask(audioFile, indulgeFileUploadListener)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        }

    }

    /**
     * Volley request call for API call
     */
    private void sendAskAQuesPost() {

        // Builds a QUESTION post whose comments are the poll answers from postClicked. Question
        // posts are always marked anonymous whatever the check box says, and a network error only
        // shows a message: unlike text, picture and voice posts, nothing is queued offline.
        JSONObject reqObject = null;

        PostDTO postDto = new PostDTO();
        postDto.setPostType(PostType.QUESTION);

        try {
            postData = edtQuestion != null ? edtQuestion.getText().toString()
                    .trim() : "";

            // The post name is set only for non-empty text; postClicked has already required at
            // least 10 characters by this point.
            if (!postData.equalsIgnoreCase("")) {
                postDto.setPostName(postData);
            }
            postDto.setIsAnnoyomous(true);
            postDto.setCommentDTOs(commentDTOs);

            postDto.setPoiId(poiId);
            postDto.setUserId(VeeDB.getUserId(getApplicationContext()));

            // The DTO is serialized by the shared object mapper and parsed back into a JSONObject,
            // the body type JsonObjectRequest takes.
            String convertToJson = VeeObjectMapper
                    .convertToJson(postDto);

            reqObject = new JSONObject(convertToJson);
            VeeConstants.printLogs("board request", reqObject.toString());

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        // A reply hides the spinner and goes to parseResponse; a null reply changes nothing.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API,
                reqObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {

                    VeeConstants.printLogs("board post response ",
                            response.toString());
                    notificationProgressBar.setVisibility(View.GONE);
                    parseResponse(response.toString());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                notificationProgressBar.setVisibility(View.GONE);
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), "error",
                        Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Setting timeout for the request
        jsObjRequest.setShouldCache(false);
        // Zero retries means a single attempt of VOLLEY_TIMEOUT milliseconds, so the backoff
        // multiplier has no effect.
        jsObjRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        VeeConstants.VOLLEY_TIMEOUT, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
                VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API);

    }

    /**
     * Sends a picture post with the uploaded media
     */
    private void sendMediaPost(String... params) {

        // Builds a post from the caption, the anonymous flag from the check box and the media
        // description returned by the picture upload. On a network error the post is queued
        // offline with picturePath, so the queued entry keeps the picture.
        JSONObject reqObject = null;

        PostDTO postDto = new PostDTO();

        try {
            postData = edtCaption != null ? edtCaption.getText().toString()
                    .trim() : "";

            if (!postData.equalsIgnoreCase("")) {
                postDto.setPostName(postData);
            }

            if (chkAnon.isChecked()) {
                postDto.setIsAnnoyomous(true);
            } else {
                postDto.setIsAnnoyomous(false);
            }

            postDto.setPoiId(poiId);
            postDto.setUserId(VeeDB.getUserId(getApplicationContext()));

            List<MediaDTO> mediaList = new ArrayList<MediaDTO>();
            // The upload returns one media description, sent as a one-element list.
            mediaList.add(mediaObject);

            postDto.setMedias(mediaList);

            String convertToJson = VeeObjectMapper
                    .convertToJson(postDto);
            reqObject = new JSONObject(convertToJson);
            VeeConstants.printLogs("board request", reqObject.toString());

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API,
                reqObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {

                    VeeConstants.printLogs("board post response ",
                            response.toString());
                    notificationProgressBar.setVisibility(View.GONE);
                    parseResponse(response.toString());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();

                notificationProgressBar.setVisibility(View.GONE);
                saveOfflinePost(postData, picturePath);

            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Setting timeout for the request
        jsObjRequest.setShouldCache(false);
        jsObjRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        VeeConstants.VOLLEY_TIMEOUT, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
                VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API);

    }

    /**
     * Sends an audio post; params[0] is the uploaded audio url
     */
    private void sendAudioPost(String... params) {

        // Builds an AUDIO post from the voice caption, the anonymous flag, the uploaded URL and
        // the current playback rate widened to double, so the rate chosen on the seek bar goes out
        // with the post.
        JSONObject reqObject = null;

        PostDTO postDto = new PostDTO();

        try {
            postData = edtAudioCap != null ? edtAudioCap.getText().toString()
                    .trim() : "";

            if (!postData.equalsIgnoreCase("")) {
                postDto.setPostName(postData);
            }

            if (chkAnon.isChecked()) {
                postDto.setIsAnnoyomous(true);
            } else {
                postDto.setIsAnnoyomous(false);
            }

            postDto.setPostType(PostType.AUDIO);

            postDto.setPoiId(poiId);
            postDto.setUserId(VeeDB.getUserId(getApplicationContext()));

            postDto.setAudioUrl(params[0]);
            postDto.setFrequency((double) sampleFreq);

            String convertToJson = VeeObjectMapper
                    .convertToJson(postDto);
            reqObject = new JSONObject(convertToJson);

            VeeConstants.printLogs("board request", reqObject.toString());

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API,
                reqObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {

                    VeeConstants.printLogs("board post response ",
                            response.toString());
                    notificationProgressBar.setVisibility(View.GONE);
                    parseResponse(response.toString());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog

                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();

                notificationProgressBar.setVisibility(View.GONE);
                // On failure the post is queued offline, and the offline dialog ends the activity.
                // The queue keeps text and pictures only: a picture picked in another tab is no
                // part of this post.
                saveOfflinePost(postData, null);

            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Setting timeout for the request
        jsObjRequest.setShouldCache(false);
        jsObjRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        VeeConstants.VOLLEY_TIMEOUT, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
                VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API);

    }

    /**
     * Cancel post clicked
     *
     * @param view
     */
    public void cancelPost(@SuppressWarnings("unused") View view) {
        // RESULT_CANCELED tells the caller no post was made; an analytics event is recorded before
        // the keyboard is hidden and the screen closes.
        setResult(RESULT_CANCELED);
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_publish_cancelled");
        VeeUtils.hideKeyboard(this, view);
        finish();
    }

    /**
     * Parse JSON response
     */
    public void parseResponse(String response) {
        // Expects a body like {"result":{"response_code":200,"response_text":"..."}}. Code 200
        // records success, returns RESULT_OK with the launching intent, shows the text and closes;
        // 201 records failure, shows the text and enables the post control again; any other code
        // leaves the screen open. A malformed body is only logged.
        try {
            JSONObject jobjResult = new JSONObject(response).getJSONObject("result");

            String responseText = jobjResult.getString("response_text");
            int responseCode = jobjResult.getInt("response_code");

            if (responseCode == 200) {
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_publish");
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                Toast.makeText(getApplicationContext(), responseText, Toast.LENGTH_SHORT).show();
                finish();
            } else if (responseCode == 201) {

                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_publish_failed");

                Toast.makeText(getApplicationContext(), responseText, Toast.LENGTH_SHORT).show();
                inserPostTestLayout.setEnabled(true);
                insertPostText.setEnabled(true);

            }
        } catch (JSONException e) {
            Logging.log("Error occured in sending post" + e.getMessage());
        }
    }

    /**
     * Sends a text post
     */
    private void sendPost() {

        // Sends a text-only post with the write tab's text and the anonymous flag; on a network
        // error the text is queued offline without a picture, and the offline dialog then closes
        // the screen.
        JSONObject reqObject = null;

        PostDTO postDto = new PostDTO();

        try {
            postData = postDataEditText != null ? postDataEditText.getText()
                    .toString().trim() : "";

            if (!postData.equalsIgnoreCase("")) {
                postDto.setPostName(postData);
            }

            if (chkAnon.isChecked()) {
                postDto.setIsAnnoyomous(true);
            } else {
                postDto.setIsAnnoyomous(false);
            }
            postDto.setPoiId(poiId);
            postDto.setUserId(VeeDB.getUserId(getApplicationContext()));

            String convertToJson = VeeObjectMapper
                    .convertToJson(postDto);
            reqObject = new JSONObject(convertToJson);
            VeeConstants.printLogs("board request", reqObject.toString());

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API,
                reqObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {

                    VeeConstants.printLogs("board post response ",
                            response.toString());
                    notificationProgressBar.setVisibility(View.GONE);
                    parseResponse(response.toString());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();

                saveOfflinePost(postData, null);

            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Setting timeout for the request
        jsObjRequest.setShouldCache(false);
        jsObjRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        VeeConstants.VOLLEY_TIMEOUT, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
                VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Handler for the close control on an attached picture; it discards the picture and returns
     * the write tab to text mode.
     */
    public void disableMediaMode(@SuppressWarnings("unused") View v) {
        switchToPostMode();
    }


    public void removeIndulgePic(@SuppressWarnings("unused") View v) {

        // Clears the check-in picture: the area shrinks to a third of the screen width and is
        // hidden, and imageBitmap is dropped so a later onActivityResult does not show it again.
        rlCreatePost.getLayoutParams().height = screenWidth / 3;
        rlCreatePost.setVisibility(View.GONE);
        isMediaAttached = false;
        imgCloseMedia.setVisibility(View.GONE);
        imgMediaPost.setImageBitmap(null);
        imageBitmap = null;
        imgMediaPost.setVisibility(View.GONE);

    }


    private void switchToPostMode() {

        // Undoes switchToMediaMode by clearing the picture and the bitmap and showing the plain
        // editor; the caption is cleared and hidden only outside tab 3, where it holds the
        // check-in message.
        rlCreatePost.getLayoutParams().height = screenWidth / 3;
        isMediaAttached = false;
        imgCloseMedia.setVisibility(View.GONE);
        imgMediaPost.setImageBitmap(null);
        imageBitmap = null;
        imgMediaPost.setVisibility(View.GONE);

        if (tabSelected != 3) {
            edtCaption.setText(null);
            edtCaption.setVisibility(View.GONE);
        }
        postDataEditText.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the picked picture in the indulge tab
     */
    private void addCameraPicToIndulge() {
        // Shows the picture as a full-width square and restores the caption text saved in postData
        // before the camera opened; unlike switchToMediaMode it leaves isMediaAttached unchanged.
        rlCreatePost.setVisibility(View.VISIBLE);
        rlCreatePost.getLayoutParams().height = screenWidth;
        imgCloseMedia.setVisibility(View.VISIBLE);
        imgMediaPost.setVisibility(View.VISIBLE);
        edtCaption.setText(postData.toString());
        edtCaption.setVisibility(View.VISIBLE);
    }

    /**
     * switch to media mode
     */
    private void switchToMediaMode() {
        // Copies text typed in the plain editor into the caption, so switching to a picture keeps
        // it, and sets isMediaAttached so postClicked takes the upload path.
        rlCreatePost.getLayoutParams().height = screenWidth;
        isMediaAttached = true;
        imgCloseMedia.setVisibility(View.VISIBLE);
        imgMediaPost.setVisibility(View.VISIBLE);
        edtCaption.setText(postDataEditText.getText());
        edtCaption.setVisibility(View.VISIBLE);
        postDataEditText.setVisibility(View.GONE);
    }

    /**
     * upload from camera clicked
     *
     * @param v
     */
    public void uploadFromCamera(@SuppressWarnings("unused") View v) {
        // Camera permission is checked first, then storage; whichever is missing is requested and
        // the method returns, and onRequestPermissionsResult calls it again after a grant, so both
        // must be granted before the photo dialog appears.
        if (RuntimePermissionHanlder.getInstance().isPermissionGranted(this, Manifest.permission.CAMERA)) {
            if (!RuntimePermissionHanlder.getInstance().isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                RuntimePermissionHanlder.getInstance().requestPermissions(WritePostScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.need_write_external_storage_explaination, ACCESS_EXTERNAL_STORAGE, R.string.permission_external_storage_title);
                return;
            } else {
                final CharSequence[] items = {"Take Photo", "Choose from Library",
                        "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {

                            // The URI from getOutputMediaFileUri is where the camera app is asked
                            // to write the picture, and it is kept in fileUri for the result.
                            fileUri = VeeConstants
                                    .getOutputMediaFileUri(1);
                            VeeUtils.callCamera(fileUri, WritePostScreen.this);
                            // The caption is saved before leaving, so addCameraPicToIndulge can
                            // put it back once the picture returns.
                            postData = edtCaption.getText().toString();
                        } else if (items[item].equals("Choose from Library")) {

                            callGallery();

                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }

                    }
                });
                // adding button click event
                builder.show();
            }
        } else {
            RuntimePermissionHanlder.getInstance().requestPermissions(WritePostScreen.this, Manifest.permission.CAMERA, R.string.need_camera_explaination, ACCESS_CAMERA, R.string.permission_camera_title);
        }

    }

    /**
     * Request codes for the permission prompts, matched in onRequestPermissionsResult.
     */
    int ACCESS_EXTERNAL_STORAGE = 124;
    int ACCESS_CAMERA = 121;
    int RECORD_AUDIO = 197;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            // request was interrupted
            return;
        }
        // Each request asks for one permission, so only the first result is checked. Camera and
        // storage grants both re-enter uploadFromCamera, which checks the other permission again.
        if (requestCode == ACCESS_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            uploadFromCamera(null);
        } else if (requestCode == ACCESS_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            uploadFromCamera(null);
        } else if (requestCode == RECORD_AUDIO && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A granted microphone permission starts recording at once; it then runs until the
            // next release of the record button or the 60-second limit.
            startTimer();
        }
    }

    /**
     * upload from gallery clicked
     *
     * @param v
     */
    public void uploadFromGallery(@SuppressWarnings("unused") View v) {
        callGallery();
    }

    /**
     * call Gallery
     */
    private void callGallery() {

        // Prefers a pick on the external images collection, then a bare image pick; if neither
        // resolves, it searches the activities for the first intent and starts it for any whose
        // package name contains a gallery-like word. Every path uses request code 304.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");

        Intent intentOld = new Intent(
                Intent.ACTION_PICK);

        intentOld.setType("image/*");

        if (VeeUtils.isIntentAvailable(WritePostScreen.this, intent)) {
            startActivityForResult(intent, 304);
        } else if (VeeUtils.isIntentAvailable(WritePostScreen.this, intentOld)) {
            startActivityForResult(intentOld, 304);
        } else {

            final List<ResolveInfo> resInfo = getPackageManager()
                    .queryIntentActivities(intent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // Names are matched case-sensitively, apart from the two spellings of gallery.
                if (packageName.contains("gallery")
                        || packageName.contains("Gallery")
                        || packageName.contains("media")
                        || packageName.contains("album")) {
                    startActivityForResult(intent,
                            304);
                }
            }

        }

    }

    /**
     * On activity result
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results form a chain: a camera (100) or gallery (304) result is sent to CropActivity
        // with request 111, and only the 111 result is decoded; a cancelled camera or gallery
        // result starts no crop.
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            // fileUri, possibly restored after recreation, is where the camera wrote the picture.
            selectedImage = fileUri;

            Intent intent = new Intent(this, CropActivity.class);
            intent.setData(selectedImage);
            startActivityForResult(intent, 111);

        } else if (requestCode == 304
                && resultCode == RESULT_OK) {
            if (data != null) {
                // The gallery returns the picked image's content URI as the result data.
                selectedImage = data.getData();

                Intent intent = new Intent(this, CropActivity.class);
                intent.setData(selectedImage);
                startActivityForResult(intent, 111);
            }
        } else if (requestCode == 111) {
            // The cropped URI replaces selectedImage when present; otherwise the uncropped
            // selection from the earlier step is used.
            if (data != null && data.hasExtra("cropped_image_uri")) {
                Bundle extra = data.getExtras();

                if (extra.containsKey("cropped_image_uri"))
                    selectedImage = (Uri) extra.get("cropped_image_uri");
            }
            // picturePath must resolve to a file path before the picture is decoded; if it does
            // not, imageBitmap keeps its previous value.
            if (selectedImage != null)
                picturePath = FileUtils.getPath(this,
                        selectedImage);
            if (picturePath != null) {
                InputStream stream = null;
                try {
                    stream = getContentResolver().openInputStream(
                            selectedImage);
                    // The stream comes from the content resolver, so content URIs decode as well
                    // as files, and it is closed in finally whatever happens.
                    imageBitmap = BitmapFactory.decodeStream(stream);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed open returns before the view update below, leaving the screen as it
                    // was.
                    return;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // This runs for every result, including the first steps of the chain: a bitmap held from
        // before is shown again, and with none the write tab goes back to text mode. Tab 3 gets
        // the check-in layout, any other tab media mode.
        if (imageBitmap != null) {
            imgMediaPost.setImageBitmap(imageBitmap);
            if (tabSelected == 3) {
                addCameraPicToIndulge();
            } else {
                switchToMediaMode();
            }

        } else {
            switchToPostMode();
        }

    }

    /**
     * Builds the pager pages on demand, passing this activity to each tab's constructor.
     */
    private class SharePostFragmentAdapter extends FragmentPagerAdapter {

        public SharePostFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Positions 0, 1 and 2 map to the write, ask and speak tabs; any other position gets
            // IndulgeFragment.
            return arg0 == 0 ? new WritePostTabs.Write(WritePostScreen.this) : arg0 == 1 ? new WritePostTabs.Ask(WritePostScreen.this) : arg0 == 2 ? new WritePostTabs.Speak(WritePostScreen.this) : new IndulgeFragment();
        }

        @Override
        public int getCount() {
            // Three pages, matching the three titles in CONTENT_FOR_TAB.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT_FOR_TAB.
            return CONTENT_FOR_TAB[position % CONTENT_FOR_TAB.length];
        }
    }


    /**
     * Stores the post to be sent later and tells the user
     */
    private void saveOfflinePost(String pstData, String picPath) {
        // Read-modify-write of the offline list file: a missing file starts a new list, the new
        // entry is appended at the end and the whole list is written back. The cast assumes the
        // file holds a list of OfflinePostsAndCommentsBean.
        Object objOffline = VeeConstants.readObjectFromFile(
                getApplicationContext(), "offline_conversations");
        List<OfflinePostsAndCommentsBean> arrOfflineList;
        if (objOffline != null) {
            arrOfflineList = (List<OfflinePostsAndCommentsBean>) objOffline;
        } else {
            arrOfflineList = new ArrayList<>();
        }
        OfflinePostsAndCommentsBean bean = new OfflinePostsAndCommentsBean();
        bean.setPostText(pstData);
        // Entries are marked as posts, and the anonymous flag is taken from the write tab check
        // box at the moment of saving.
        bean.setConPostAndCommentEnum(ConPostAndCommentEnum.POST);
        bean.setAnon(chkAnon.isChecked());
        bean.setPicturePath(picPath);
        arrOfflineList.add(bean);

        VeeConstants.writeObjectToFile(getApplicationContext(), arrOfflineList,
                "offline_conversations");
        // The dialog is the last step; its OK closes the screen.
        showOfflinePostDailog();
    }

    private void showOfflinePostDailog() {
        // Not cancelable, so back or an outside tap cannot dismiss it; OK is the only way out, and
        // it finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(WritePostScreen.this);
        builder.setTitle("No internet connection");
        builder.setMessage("Uh Oh! It seems like you don't have an internet connection at the moment. Your Conversation would be visible once your are connected");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog ad = builder.create();
        ad.setCancelable(false);
        ad.show();
    }


    /**
     * Voice fragment
     */
    class AudioRecordFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Builds the voice tab into the activity's fields; inflating with a null parent gives
            // the view no container layout parameters.
            View v = inflater.inflate(R.layout.post_audio_layout, null);
            llPlayAudio = (LinearLayout) v.findViewById(R.id.ll_playaudio);
            llRecordAudio = (LinearLayout) v.findViewById(R.id.ll_recordaudio);
            // The record controls show first; stopTimer swaps to playback once a recording counted
            // at least one second, and recordAgain swaps back.
            llRecordAudio.setVisibility(View.VISIBLE);
            llPlayAudio.setVisibility(View.GONE);

            mVisualizerView = (VisualizerView) v.findViewById(R.id.audio_visualizerview);
            txtChangeVoice = (TextView) v.findViewById(R.id.txt_changevoice);
            btnRecordAgain = (Button) v.findViewById(R.id.btn_recordagain);
            txtChangeVoice.setTypeface(tFGauthamMedium);
            btnRecordAgain.setTypeface(tFGauthamMedium);

            seekFreq = (SeekBar) v.findViewById(R.id.seekbar_freq);
            // Every seek bar change goes to changeFreq, which also updates a sound that is already
            // playing.
            seekFreq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {


                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    changeFreq(progress);

                }
            });


            edtAudioCap = (EditText) v.findViewById(R.id.edt_postaudio);
            edtAudioCap.setTypeface(tFGauthamMedium);

            txtRecordInfo = (TextView) v.findViewById(R.id.txt_recordinfo);
            txtTimer = (TextView) v.findViewById(R.id.txt_timer);
            txtRecordInfo.setTypeface(tFGauthamMedium);
            txtTimer.setTypeface(tFGauthamMedium);

            imgPlayPause = (ImageView) v.findViewById(R.id.img_play_pause);
            // Toggles playback: playRecord runs on a new thread and posts its own UI changes back,
            // while stopping runs directly on the UI thread.
            imgPlayPause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isPlaying) {
                        imgPlayPause.setImageResource(R.drawable.stop_btn);
                        isPlaying = true;

                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                playRecord();
                            }
                        }).start();

                    } else {
                        imgPlayPause.setImageResource(R.drawable.play_btn);
                        stopPlayRecord();
                    }
                }
            });

            imgRecord = (ImageView) v.findViewById(R.id.img_record);
            // Press-and-hold recording: a press starts recording if the microphone permission is
            // granted and otherwise asks for it, and a release stops. Returning true keeps this
            // view receiving the rest of the gesture, which the ACTION_UP stop depends on.
            imgRecord.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (RuntimePermissionHanlder.getInstance().isPermissionGranted(WritePostScreen.this, Manifest.permission.RECORD_AUDIO)) {
                            startTimer();
                        } else {
                            RuntimePermissionHanlder.getInstance().requestPermissions(WritePostScreen.this, Manifest.permission.RECORD_AUDIO, R.string.record_audio, RECORD_AUDIO, R.string.read_audio_title);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        stopTimer();

                    }
                    return true;
                }

            });

            return v;
        }

    }

    /**
     * Maps the seek bar level to the playback rate
     */
    private void changeFreq(int level) {
        // Each seek bar step adds a tenth to a base rate of 1: level 0 gives 1.0, level 5 gives
        // 1.5 and level 10 gives 2.0. The new rate reaches the sound at once only while playing;
        // otherwise the next playback and the voice post use it.
        sampleFreq = 1 + (((float) level)) / 10;

        if (soundpool != null && isPlaying)
            soundpool.setRate(soundId, sampleFreq);

        System.out.println(sampleFreq + ">>>>>>>");
    }

    public void closeHelp(@SuppressWarnings("unused") View v) {
        rlHelp.setVisibility(View.GONE);
        // Saving false keeps the overlay from showing on later visits.
        VeeDB.saveShowWritePostHelpFlag(getApplicationContext(), false);
    }

    /**
     * Starts recording and the timer that stops it after 60 seconds
     */
    private void startTimer() {
        // Starts a recording and a one-second ticker that ends it at 60 seconds.
        isRecording = true;
        imgRecord.setImageResource(R.drawable.audio_recording_btn_pressed);

        // The recorder starts after a 300 ms pause and only if isRecording is still true, so a
        // press released within that time records nothing.
        Thread recordThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    if (isRecording)
                        startRecord();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        });
        recordThread.start();

        // A previous ticker is interrupted so only one counts, and ticks it already queued exit
        // early on the identity check below.
        if (threadTimer != null)
            threadTimer.interrupt();
        threadTimer = new Thread() {
            public void run() {
                final Thread self = this;
                try {
                    // Each tick runs on the UI thread. While recording and below 60 it adds a
                    // second and shows minutes : seconds, e.g. 7 as 0 : 7 and 60 as 1 : 0; once
                    // the count is 60 or recording has stopped, it interrupts this thread, which
                    // ends the loop at its next sleep, and calls stopTimer.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (threadTimer != self) return;
                                System.out.println(audioLengthInSeconds);
                                if ((audioLengthInSeconds < 60 && isRecording)) {
                                    audioLengthInSeconds++;
                                    txtTimer.setText(audioLengthInSeconds / 60 + " : " + audioLengthInSeconds % 60);
                                } else {
                                    interrupt();
                                    stopTimer();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        threadTimer.start();
    }

    private void stopTimer() {
        // Stops and releases the recorder and resets the button, the timer text and the seek bar;
        // setting progress to 5 reaches changeFreq through the listener when the value changes,
        // giving a rate of 1.5.
        isRecording = false;
        stopRecording();
        imgRecord.setImageResource(R.drawable.audio_recording_btn);
        txtTimer.setText("00:00");
        seekFreq.setProgress(5);
        // The layout switches to playback only if at least one second was counted, so a press
        // shorter than the first tick keeps the record controls.
        if (audioLengthInSeconds > 0) {
            llRecordAudio.setVisibility(View.GONE);
            llPlayAudio.setVisibility(View.VISIBLE);
        }
        audioLengthInSeconds = 0;

    }

    private void startRecord() {
        // The file is named by the current time in milliseconds with an .aac extension, in a
        // folder under external storage, matching the ADTS AAC output set below.
        audioFileName = String.valueOf(System.currentTimeMillis());
        audioFile = new File(Environment.getExternalStorageDirectory() + "/.Vee/Vee audio", audioFileName + ".aac");
        // Set before prepare(); it is cleared again when prepare or start fails.
        isAudioAttached = true;
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then output file and
        // encoder, all before prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setOutputFile(audioFile.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e("media", "prepare() failed");
            isAudioAttached = false;
        }
    }

    private void stopRecording() {
        if (mRecorder != null) {

            // stop() throws when no valid audio was captured, as after a very short recording; the
            // exception is caught so the recorder is still released and cleared.
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();

            mRecorder = null;
        }
    }

    /**
     * Plays the recorded audio at the selected rate
     */
    private void playRecord() {

        // Opens the file once with MediaPlayer only to read its duration and then releases it;
        // playback itself goes through SoundPool so the rate can change. A file that cannot be
        // opened clears isPlaying and resets the button on the UI thread.
        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(audioFile.getAbsolutePath()));
        if (mp == null) {
            isPlaying = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imgPlayPause.setImageResource(R.drawable.play_btn);
                }
            });

        } else {
            int duration = mp.getDuration();
            mp.release();
            // Ends playback after the file's duration in milliseconds; audioHandler was made on
            // the UI thread when the activity was built, so runnable runs there although this call
            // comes from the playback thread.
            audioHandler.postDelayed(runnable, duration);

            // One stream on the music stream type; loading is asynchronous, so play happens in the
            // load-complete callback.
            soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
            soundId = soundpool.load(audioFile.getAbsolutePath(), 1);


            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is the music stream's current level over its maximum, e.g. 6 of 15 gives 0.4
            // for both channels.
            float volume = actualVolume / maxVolume;

            soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {

                    // Plays once (loop 0) at priority 1, at the rate current when loading
                    // finishes.
                    soundpool.play(soundId, volume, volume, 1, 0, sampleFreq);

                }
            });
        }
    }

    /**
     * Created during activity construction, on the UI thread, so runnables posted to it run there.
     */
    private Handler audioHandler = new Handler();
    /**
     * Fires when the recording's duration has passed: it resets the button and stops playback.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            imgPlayPause.setImageResource(R.drawable.play_btn);
            stopPlayRecord();
        }
    };

    private void stopPlayRecord() {
        // Cancelling the pending end-of-playback callback first keeps it from firing later; the
        // pool is then stopped and released.
        audioHandler.removeCallbacks(runnable);
        isPlaying = false;
        if (soundpool != null) {
            soundpool.stop(soundId);
            soundpool.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        stopPlayRecord();
    }

    private void recordAction() {
    }

    public void recordAgain(@SuppressWarnings("unused") View v) {
        // Stops the recording from being posted and shows the record controls again; the next
        // recording gets a new file name.
        isAudioAttached = false;
        stopPlayRecord();
        llPlayAudio.setVisibility(View.GONE);
        llRecordAudio.setVisibility(View.VISIBLE);
    }

    private VeeListener fileUploadListener = new VeeListener() {
        @Override
        public void OnResults(Object results) {
            if (results != null) {
                String mediaObjectStr = (String) results;
                mediaObject = VeeObjectMapper.parseJson(mediaObjectStr, MediaDTO.class);
                sendMediaPost();
            }
        }

        @Override
        public void OnErrors() {
            notificationProgressBar.setVisibility(View.GONE);
            saveOfflinePost(postData, picturePath);

        }
    };

    /**
     * Sends the indulge check-in once the bill picture is uploaded
     */
    private VeeListener indulgeFileUploadListener = new VeeListener() {
        @Override
        public void OnResults(Object results) {
            // The result is the uploaded bill's URL. The check-in uses the saved place for its poi
            // id, and the chosen place with the current coordinates as its location.
            String fileUploadUrl = (String) results;

            IndulgeDTO indulge = new IndulgeDTO();
            indulge.setUserId(VeeDB.getUserId(WritePostScreen.this));
            indulge.setMessage(postData);
            indulge.setPoiId(VeeDB.getSavedPOI(WritePostScreen.this));
            indulge.setImageUrl(fileUploadUrl);
            // Stored coordinates that are missing or not numbers are skipped, leaving the
            // location's coordinates as they were.
            try {
                indulgeLocationInfo.setLatitude(Double.parseDouble(VeeDB.getCurrentLat(WritePostScreen.this)));
                indulgeLocationInfo.setLongitude(Double.parseDouble(VeeDB.getCurrentLong(WritePostScreen.this)));
            } catch (Exception e) {

            }
            indulge.setIndulgeLocation(indulgeLocationInfo);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.POST, VeeConstants.INDULGE_ADD_SERVICE_URL,
                    VeeObjectMapper.convertToJsonObj(indulge),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {

                                VeeConstants.printLogs("board post response ",
                                        response.toString());
                                // Success resets the chosen place and the inputs, shows the
                                // confirmation and closes the screen.
                                notificationProgressBar.setVisibility(View.GONE);
                                indulgeLocationInfo = new IndulgeLocation();
                                autoCompleteCheckinPlace.setText(null);
                                edtCaption.setText("");
                                rlCreatePost.setVisibility(View.GONE);
                                Toast.makeText(WritePostScreen.this, "Yo! Check-in done and your bill is received. Your wallet would ring soon with Coins once the bill is verified.", 1).show();
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {

                // Errors only hide the spinner and show a message; the check-in is not queued
                // offline.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    notificationProgressBar.setVisibility(View.GONE);
                    VolleyLog.e("Error: ", error.getMessage());
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "error",
                            Toast.LENGTH_SHORT).show();
                }
            }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

            // Setting timeout for the request
            jsObjRequest.setShouldCache(false);
            jsObjRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            VeeConstants.VOLLEY_TIMEOUT, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding request to request queue
            ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
                    VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_API);

        }

        @Override
        public void OnErrors() {
            notificationProgressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),
                    "file upload error", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Check-in tab: a place field with server suggestions, a message caption and a bill picture
     * area. Its view writes into the same activity fields as the write tab, such as the caption,
     * the picture views and screenWidth, so those fields refer to whichever of the two views was
     * built last.
     */
    private class IndulgeFragment extends Fragment {
        /**
         * Cleared when a suggestion is picked, so the text change the pick causes skips one
         * search; that skipped check sets it back to true.
         */
        private boolean autoCompleteFlag = true;
        /**
         * Latest suggestion response; drop-down positions index into its poi list.
         */
        private POIAutoSuggestResponse checkins;
        private IndulgeCheckinAdapter adapter;
        private TextView howItWorks;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.indulge_ui, null);


            autoCompleteCheckinPlace = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteCheckinView);
            howItWorks = (TextView) v.findViewById(R.id.link);
            edtCaption = (EditText) v.findViewById(R.id.edt_indulge_caption);
            rlCreatePost = (RelativeLayout) v.findViewById(R.id.rl_con_addimage);
            imgMediaPost = (ImageView) v.findViewById(R.id.img_board_mediapost);
            imgCloseMedia = (ImageView) v.findViewById(R.id.img_media_close);
            screenWidth = new ScreenDisplayMatrices(getActivity()).getScreenWidth();
            // The picture area starts at a third of the screen width, its height with no picture.
            rlCreatePost.getLayoutParams().height = screenWidth / 3;
            indulgeLocationInfo = new IndulgeLocation();
            new ArrayList<>();
            adapter = new IndulgeCheckinAdapter(WritePostScreen.this, R.layout.indulge_checkin_item, checkins);
            setTypeface(v);
            autoCompleteCheckinPlace.setAdapter(adapter);


            autoCompleteCheckinPlace.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Each text change schedules its own check 200 ms later; it searches only when
                    // the trimmed text has more than 3 characters, so "cafe" searches and "caf"
                    // does not.
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            SearchRequestBean homeScreenRequestBean = new SearchRequestBean();

                            if (!autoCompleteFlag) {
                                autoCompleteFlag = true;
                            } else if (autoCompleteCheckinPlace.getText().toString().trim().length() > 3 && autoCompleteFlag) {
                                searchCheckings(homeScreenRequestBean);
                            }
                        }
                    }, 200);
                }
            });

            autoCompleteCheckinPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    autoCompleteFlag = false;
                    // The position indexes the latest results, from which the current adapter was
                    // built.
                    POIData poiInfo = checkins.getPoiDatas().get(position);
                    indulgeLocationInfo.setName(poiInfo.getName());
                    indulgeLocationInfo.setLocationPoiId(poiInfo.getPoiId());
                }
            });

            // Shows a dialog explaining the three check-in steps.
            howItWorks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WritePostScreen.this);
                    // set title
                    alertDialogBuilder.setTitle("Indulge in 3 simple steps");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Get back what you spend, as Coins on Vee! And its simple\n\n1. Indulge in your favourite hangout place. Check yourself in!\n\n" +
                                    "2. Express what you liked or didn't like about the place\n\n3. Upload the image of your bill. Get Coins back as Indulge reward!")
                            .setCancelable(true)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            });
            return v;
        }

        private void setTypeface(View v) {
            // Each id here must be a TextView or a subclass of it; the place field and the caption
            // are both subclasses.
            int[] ids = {R.id.indulgeHeading, R.id.textView1, R.id.textView2, R.id.textView3, R.id.autoCompleteCheckinView, R.id.edt_indulge_caption};
            for (int i : ids) {
                TextView t = (TextView) v.findViewById(i);
                t.setTypeface(TypeFaceUtils.getGothamRndBook(WritePostScreen.this));
            }
        }

        /**
         * Searches check-in places for the typed text
         */
        public void searchCheckings(SearchRequestBean homeScreenRequestBean) {


            // Sends the typed text, the user id and, when both stored coordinates are present, the
            // location. A reply replaces the suggestions and the adapter and opens the drop-down;
            // an error hides the spinner and shows a message.
            homeScreenRequestBean.setQuery(autoCompleteCheckinPlace.getText().toString());
            homeScreenRequestBean.setUserId(VeeDB.getUserId(getApplicationContext()));
            String lat = VeeDB
                    .getCurrentLat(getApplicationContext());
            String longitude = VeeDB
                    .getCurrentLong(getApplicationContext());

            // Coordinates are sent only when neither stored string is empty, and they are parsed
            // with Double.valueOf.
            if (!lat.equals("") && !longitude.equals("")) {
                homeScreenRequestBean.setLat(Double.valueOf(lat));
                homeScreenRequestBean.setLon(Double.valueOf(longitude));

            }

            JsonObjectRequest jsObj = new JsonObjectRequest(
                    Request.Method.POST, VeeConstants.SEARCH_CHEKINS,
                    VeeObjectMapper.convertToJsonObj(homeScreenRequestBean),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                checkins = VeeObjectMapper.parseJson(response.toString(), POIAutoSuggestResponse.class);
                                VeeConstants.printLogs("Checkins places resposen ", response.toString());
                                adapter = new IndulgeCheckinAdapter(WritePostScreen.this, R.layout.indulge_checkin_item, checkins);
                                autoCompleteCheckinPlace.setAdapter(adapter);
                                autoCompleteCheckinPlace.showDropDown();

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    notificationProgressBar.setVisibility(View.GONE);
                    VolleyLog.e("Error: ", error.getMessage());
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), "error",
                            Toast.LENGTH_SHORT).show();
                }
            }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

            // Setting timeout for the request
            jsObj.setShouldCache(false);
            jsObj.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.VOLLEY_TIMEOUT, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            ApplicationController.getInstance().addToRequestQueue(jsObj,
                    VeeConstants.SEARCH_CHEKINS);

        }

    }

    class AskAQuesFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Binds the question and the four answer fields into the activity so postClicked can
            // read them; the question gets tFGauthamMedium and the answers tFGauthamBook.
            View v = inflater.inflate(R.layout.ask_a_ques_layout, null);

            edtQuestion = (EditText) v.findViewById(R.id.edt_aaq_ques);
            edtAns1 = (EditText) v.findViewById(R.id.edt_aaq_ans1);
            edtAns2 = (EditText) v.findViewById(R.id.edt_aaq_ans2);
            edtAns3 = (EditText) v.findViewById(R.id.edt_aaq_ans3);
            edtAns4 = (EditText) v.findViewById(R.id.edt_aaq_ans4);

            edtQuestion.setTypeface(tFGauthamMedium);
            edtAns1.setTypeface(tFGauthamBook);
            edtAns2.setTypeface(tFGauthamBook);
            edtAns3.setTypeface(tFGauthamBook);
            edtAns4.setTypeface(tFGauthamBook);

            return v;
        }
    }

    /**
     * Write tab view: the text editor, anonymous check box, picture area and caption, all stored
     * in activity fields. Shared content is taken here: a picture goes to CropActivity through the
     * activity, so the crop result reaches onActivityResult, and text fills the editor. A picture
     * wins over text, and each is cleared after use so a rebuilt view does not take it again.
     */
    class SharePostFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Log.e("share post frag ", "created");
            View v = inflater.inflate(R.layout.share_express_layout, null);
            llAnon = (LinearLayout) v.findViewById(R.id.ll_anonpost);
            chkAnon = (CheckBox) v.findViewById(R.id.check_anonpost);
            chkAnon.setTypeface(tFGauthamBook);
            postDataEditText = (EditText) v.findViewById(R.id.post_et);
            postDataEditText.setTypeface(tFGauthamMedium);
            rlCreatePost = (RelativeLayout) v.findViewById(R.id.rl_con_addimage);
            imgCloseMedia = (ImageView) v.findViewById(R.id.img_media_close);
            screenWidth = new ScreenDisplayMatrices(getActivity()).getScreenWidth();
            // The picture area starts at a third of the screen width, its height in text mode.
            rlCreatePost.getLayoutParams().height = screenWidth / 3;
            edtCaption = (EditText) v.findViewById(R.id.post_et_withmedia);
            edtCaption.setTypeface(tFGauthamBook);
            imgMediaPost = (ImageView) v.findViewById(R.id.img_board_mediapost);

            if (shareImageUri != null) {
                VeeConstants.printLogs("write post ", shareImageUri.toString());
                Intent cropIntent = new Intent(getActivity(), CropActivity.class);
                cropIntent.setData(shareImageUri);
                getActivity().startActivityForResult(cropIntent, 111);
                shareImageUri = null;
            } else if (sharedText != null && !sharedText.equals("")) {
                postDataEditText.setText(sharedText);
                sharedText = null;
            } else {
                VeeConstants.printLogs("write post ", "uri data null");
            }

            return v;
        }
    }

}
