/*
 * Shows a paged, pull-to-refresh list of recommended posts for one point of interest, together
 * with a trending question box, a strip of keyword tags and a phone-verification prompt.
 * getAllRecommendedPost posts socialOffset, mLimit, poid and the selected tag to getAllPostsUrl.
 * parseAllRecommendedPostData reads the reply, sets up the first-page extras when socialOffset is
 * 0, advances socialOffset and hands the posts to updateMyPostList, which appends them or builds a
 * new adapter. Scrolling to the threshold row calls pullMoreData for the next page, while swipe
 * refresh, a tag tap, an answered trending question and refreshFragment reset the offset and list
 * before fetching again. The flags dataFetchingTaskStarted and listFullyLoaded stop the scroll
 * listener from starting another page while one is loading or after the last page.
 */
package com.velvovex.boards.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.adapters.RecommendedPostAdapter;
import com.velvovex.boards.model.RecommendedPostDataBean;
import com.velvovex.boards.model.RecommendedPostResult;
import com.velvovex.boards.model.TrendingAnswerDTO;
import com.velvovex.boards.model.TrendingQuestionDTO;
import com.velvovex.boards.parsers.RecommendedPostParser;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.errorreporting.dto.constant.ApplicationName;
import com.velvovex.exception.ExceptionHandler;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.PhoneNumberVerificationDialog;
import com.elrevik.vee.R;
import com.privaria.utils.FlowLayout;
import com.privaria.utils.Logging;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RecommendedPostsFragment extends Fragment{

    /**
     * Root layout inflated in initUI and returned from onCreateView; every findViewById in initUI
     * searches inside it.
     */
    View view;
    ChatBoardFragmentActivity parentActivity;

    ImageButton writePostButton;
    RelativeLayout noRecommentedPost;

    private ListView mListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout notificationProgressBar;
    private RecommendedPostAdapter mRecommendedDataAdapter;
    /**
     * String form of the last request parameters built in getParams, kept so a parsing failure can
     * be reported together with the request that caused it.
     */
    private String requestObj;
    private View loadingView;
    private String poid;
    private String getAllPostsUrl;
    private RelativeLayout rlQuesTren,rlVP;
    private TextView txtQuesTren,txtVP1,txtVP2;
    private EditText edtAnsTren;
    private Button btnAnsTren, btnVerify;
    private FlowLayout listViewTags;
    private Typeface tFGauthamBold,tFGauthamRndMd,tFGauthamRndBook,tFGauthamBook;
    private List<String> arrTrenTags;
    private boolean isPostCreationEnabled;
    private TrendingQuestionDTO trendingQuestionDTO;
    /**
     * Text of the selected keyword tag, sent as the "keyowrd" parameter; refreshFragment with
     * refreshTags true resets it to empty.
     */
    private String tagString = "";
    /**
     * Index of the selected child in listViewTags; it starts at 0 because updateTagsLayout paints
     * the first tag black as the selected one.
     */
    private int tagSelectedIndex = 0;
    /**
     * When false, first-page responses keep the current tag strip instead of rebuilding it, so a
     * tag tap does not wipe out the tags the user is choosing from.
     */
    private boolean refreshTags = true;

    /**
     * Page size sent as "limit"; parseAllRecommendedPostData advances socialOffset by a fixed 10,
     * so the two agree only while this stays 10.
     */
    private int mLimit = 10;
    private int latLongOffset = 0;
    private int socialOffset = 0;
    /**
     * Recomputed on every scroll event as the first-visible index at which the next page is
     * requested.
     */
    private int threshold = 10;
    private int prevVisibleItem = 0;
    /**
     * Set once the server answers with code 201, meaning there are no more pages; reset by every
     * refresh path.
     */
    private boolean listFullyLoaded = false;
    /**
     * True from pullMoreData until the response or error arrives, so repeated scroll events at the
     * threshold start only one page request.
     */
    private boolean dataFetchingTaskStarted = false;

	private List<RecommendedPostDataBean> mRecommendedPostList = new ArrayList<RecommendedPostDataBean>();
    /**
     * First visible row recorded by the scroll listener and restored after the adapter is set
     * again in notifyDataSetChanged.
     */
    private int topOffset = 0;



    public RecommendedPostsFragment() {
    }

    /**
     * A fragment recreated by the system goes through the empty constructor, so getAllPostsUrl
     * and poid are saved with the instance state and read back in onCreate.
     */
    public RecommendedPostsFragment(String url, String poid) {
        getAllPostsUrl=url;
        this.poid = poid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "poiId" key is present only if onSaveInstanceState ran, which tells a recreated
        // fragment apart from a fresh one built with the empty constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey("poiId")) {
            getAllPostsUrl = savedInstanceState.getString("url");
            poid = savedInstanceState.getString("poiId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", getAllPostsUrl);
        outState.putString("poiId", poid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cast requires the fragment to be hosted by ChatBoardFragmentActivity;
        // isCanContribute on it decides whether the write-post button and detail contributions are
        // allowed.
        parentActivity = (ChatBoardFragmentActivity) getActivity();

        initUI(inflater, container);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity is checked because this hint can arrive before the fragment is attached,
        // when no analytics context exists.
        if (isVisibleToUser && getActivity() != null) {
            // fragment is visible and have been created
            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("conv_recommended");
        }
    }

    public void tagSelected(View v) {

        // The tag on the tapped view is the index stored by updateTagsLayout, so tapping the
        // selected tag again does nothing.
        if (((Integer) v.getTag()) != tagSelectedIndex ) {
            // Each child of the flow layout is the inflated trending_tags_view root, a
            // LinearLayout whose first child is the tag text; the old selection goes back to the
            // hash tag colour.
            LinearLayout ll = (LinearLayout) listViewTags.getChildAt(tagSelectedIndex);
            TextView txtTag = (TextView) ll.getChildAt(0);
            txtTag.setTextColor(getResources().getColor(R.color.hash_tag));

            tagSelectedIndex = (Integer) v.getTag();
            TextView txtSelected = (TextView) v;
            tagString = txtSelected.getText().toString();

            txtSelected.setTextColor(getResources().getColor(android.R.color.black));
            // Passing false keeps the tag strip and the new selection while the post list reloads
            // from offset 0 with the chosen keyword.
            refreshFragment(poid, false);
        }
    }

    private void updateTagsLayout() {

        // Builds one tag view per keyword in arrTrenTags and appends it, so the caller must clear
        // listViewTags first or the tags appear twice.
        for (int i = 0; i < arrTrenTags.size(); i++) {
            View view = LayoutInflater.from(parentActivity).inflate(R.layout.trending_tags_view, null);

            TextView txt = (TextView) view.findViewById(R.id.txt_trentags);
            // The first tag is painted black to match the default tagSelectedIndex of 0.
            if( i == 0 ) {
                txt.setTextColor(getResources().getColor(android.R.color.black));
            }
            txt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Book.otf"));

            txt.setText(arrTrenTags.get(i));
            // The position index stored here is what tagSelected compares against and uses as the
            // new tagSelectedIndex.
            txt.setTag(i);
            listViewTags.addView(view);
        }
    }

    private void initUI(LayoutInflater inflater, ViewGroup container){
        view = inflater.inflate(R.layout.recommended_post_list, container, false);
        ImageView imgVPClose = (ImageView) view.findViewById(R.id.img_vpn_close);

        // Closing the verification banner only hides it until the next first-page response decides
        // its visibility again.
        imgVPClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlVP.setVisibility(View.GONE);
            }
        });

        rlVP = (RelativeLayout) view.findViewById(R.id.rl_verifynum);
        txtVP1 = (TextView) view.findViewById(R.id.txt_vpf_txt1);
        txtVP2 = (TextView) view.findViewById(R.id.txt_vpf_txt2);
        btnVerify =(Button) view.findViewById(R.id.btn_verify);

        txtVP1.setTypeface(TypeFaceUtils.getGothamRndMedium(getActivity()));
        txtVP2.setTypeface(TypeFaceUtils.getGothamRndMedium(getActivity()));
        btnVerify.setTypeface(TypeFaceUtils.getGothamRndMedium(getActivity()));

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlVP.setVisibility(View.GONE);

                // The dialog is created with a listener that ignores both results, so the list is
                // not reloaded after verification.
                new PhoneNumberVerificationDialog(getActivity(), new VeeListener() {
                    @Override
                    public void OnResults(Object value) {
                    }

                    @Override
                    public void OnErrors() {

                    }
                });
            }
        });

        ImageView imgClose = (ImageView)view.findViewById(R.id.img_rec_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the trending question still posts an answer of a single space;
                // sendAnsTrending treats that value as a dismissal and does not reload the list.
                VeeUtils.hideKeyboard(parentActivity,edtAnsTren);
                sendAnsTrending(" ");
                rlQuesTren.setVisibility(View.GONE);
            }
        });

        btnAnsTren = (Button)view.findViewById(R.id.btn_sendtag);
        btnAnsTren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trim, text made only of spaces becomes empty and is ignored, so a real
                // answer can never be the single-space dismissal value.
                String ansText = edtAnsTren.getText().toString().trim();
                if(ansText != null && !ansText.equals("")){
                    sendAnsTrending(ansText);
                    // The list is reset here, but the reload itself happens in sendAnsTrending's
                    // callbacks, so posts are fetched only after the answer request finishes or
                    // fails.
                    socialOffset=0;
                    listFullyLoaded = false;
                    mRecommendedPostList = null;
                    mListView.setAdapter(null);
                    // The spinner stays visible until parseAllRecommendedPostData or the fetch
                    // error handler hides it.
                    notificationProgressBar.setVisibility(View.VISIBLE);
                    VeeUtils.hideKeyboard(parentActivity,edtAnsTren);
                    rlQuesTren.setVisibility(View.GONE);
                }
            }
        });

        rlQuesTren = (RelativeLayout)view.findViewById(R.id.ll_sendtags);
        txtQuesTren = (TextView)view.findViewById(R.id.txt_questrending);
        edtAnsTren = (EditText)view.findViewById(R.id.edt_sendtag);

        txtQuesTren.setTypeface(TypeFaceUtils.getGothamRndMedium(getActivity()));
        edtAnsTren.setTypeface(TypeFaceUtils.getGothamBook(getActivity()));

        listViewTags = (FlowLayout) view.findViewById(R.id.list_trending_tags);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_down_color1, R.color.swipe_down_color2,
                R.color.swipe_down_color3, R.color.swipe_down_color4);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging but leaves the old list on screen; updateMyPostList or the 201
                // branch drops it when the new first page arrives while isRefreshing is still
                // true.
                socialOffset=0;
                listFullyLoaded = false;
                getAllRecommendedPost();
            }
        });

        noRecommentedPost = (RelativeLayout)view.findViewById(R.id.no_recommented_post);
        writePostButton = (ImageButton)view.findViewById(R.id.recommended_send_recommended_post_button);
        writePostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parentActivity != null){
                    Intent writePostActivityInent=new Intent(getActivity(),WritePostScreen.class);
                    writePostActivityInent.putExtra("poiId",poid);
                    // Started through the activity, so the result with request code 261 goes to
                    // the activity's onActivityResult.
                    getActivity().startActivityForResult(writePostActivityInent,261);
                }
            }
        });

        mListView = (ListView)view.findViewById(R.id.list_recommended_posts_feeds);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if(parentActivity != null){
                        // Rows of type KEYWORD_QUESTION do not open the detail screen; the
                        // position indexes mRecommendedPostList directly because the list has no
                        // header views.
                        if(mRecommendedPostList.get(position).getPostType() != PostType.KEYWORD_QUESTION) {
                            Intent detailPostScreenInent = new Intent(getActivity(), DetailPostScreen.class);
                            detailPostScreenInent.putExtra("canContribute", parentActivity.isCanContribute());
                            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(RecommendedPostsFragment.this.getActivity()).event.push("conversation_click_event_recommended");


                            RecommendedPostDataBean userData = mRecommendedPostList.get(position);
                            Bundle postBundle = new Bundle();
                            postBundle.putString("postId", String.valueOf(userData.getPostId()));
                            // The key is the string "1", produced by String.valueOf(1).
                            postBundle.putInt(String.valueOf(1), userData.getIsProfileViewable());
                            postBundle.putString("user_id", userData.getUserId());

                            if (userData.getMedias() != null) {
                                postBundle.putBoolean("is_media", true);
                            }

                            // The position is sent to the detail screen and returned as "pos",
                            // which onActivityResult uses to update the vote counts of this row.
                            postBundle.putInt("pos", position);

                            // last_tab is 0 when the stored gender is "male" in any letter case
                            // and 1 otherwise.
                            if (VeeDB.getGender(RecommendedPostsFragment.this.getActivity()).equalsIgnoreCase("male")) {
                                postBundle.putInt("last_tab", 0);
                            } else {
                                postBundle.putInt("last_tab", 1);
                            }
                            detailPostScreenInent.putExtras(postBundle);
                            getActivity().startActivityForResult(detailPostScreenInent, 200);
                        }
                }
            }
        });

        notificationProgressBar = (RelativeLayout)view.findViewById(R.id.notification_spinner);

        // Without a network connection the first page is never requested and the offline message
        // replaces the spinner; a later swipe refresh can still fetch.
        if (!VeeUtils.isNetworkConnected(getActivity())) {
            RelativeLayout errorLayout = (RelativeLayout)view.findViewById(R.id.recommended_no_internet_msg);
            errorLayout.setVisibility(View.VISIBLE);
            notificationProgressBar.setVisibility(View.GONE);
        }
        else{
            getAllRecommendedPost();
        }
        // This initial visibility is overridden after each successful response by the
        // isPostCreationEnabled check in parseAllRecommendedPostData.
        writePostButton.setVisibility(parentActivity.isCanContribute() ? View.VISIBLE : View.GONE);
    }

    private void notifyDataSetChanged(int lastPosition){
        if(mListView != null){

            // The adapter is set while a footer is attached, so ListView wraps it in a
            // HeaderViewListAdapter; the cast below relies on that wrapper to reach the
            // RecommendedPostAdapter.
            mListView.addFooterView(loadingView, null, false);
            mListView.setAdapter(mRecommendedDataAdapter);
            mListView.removeFooterView(loadingView);

            ((RecommendedPostAdapter)((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            // Callers pass topOffset or 0, both non-negative, so the list always returns to the
            // row that was first visible before the adapter was set again.
            if(lastPosition > -5) {
                mListView.setSelectionFromTop(topOffset, 0);
            }
        }
    }

    private void sendAnsTrending(final String ansText){

        final TrendingAnswerDTO reqObject =  new TrendingAnswerDTO();
        // Reads trendingQuestionDTO set by the last first-page response; the question box is shown
        // only when that value was non-null.
        reqObject.setQuestionId(trendingQuestionDTO.getQuestionId());
        reqObject.setAnswer(ansText);
        reqObject.setUserId(VeeDB.getUserId(parentActivity));
        reqObject.setPoiId(poid);

        final JSONObject jObjReq = VeeObjectMapper.convertToJsonObj(reqObject);
        VeeConstants.printLogs("tren ans req ", jObjReq.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, VeeConstants.TRENDING_ANS_API, jObjReq, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The single-space value marks a dismissal, after which the list is not
                    // reloaded; any other answer reloads the first page whether the post succeeded
                    // or failed, since the answer button already cleared the list.
                    if(!ansText.equals(" ")) {
                        getAllRecommendedPost();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(!ansText.equals(" ")) {
                        getAllRecommendedPost();
                    }
            }
        },VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        jsObjRequest.setShouldCache(false);
        // Zero retries with the default backoff multiplier means the answer is sent once and a
        // timeout goes straight to the error listener.
        jsObjRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        VeeConstants.IDEAL_TIMEOUT,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest,VeeConstants.TRENDING_ANS_API);
    }

    private void getAllRecommendedPost(final String ... params){
        // Kept only to log how long the request and parsing took; the duration is logged in
        // nanoseconds, since toNanos leaves the value unchanged.
        long startTime = System.nanoTime();

        StringRequest req = new StringRequest(Request.Method.POST,
                getAllPostsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("all recom post ",response);
                // The flag is cleared before parsing so a later scroll can request the next page
                // even if parsing throws.
                dataFetchingTaskStarted = false;
                long endTime   = System.nanoTime();

                parseAllRecommendedPostData(response);
                long duration = endTime - startTime;

                Logging.log("!!!RecommendedPostsFragment ", response.toString());
                Logging.log("time taken by :- parseAllMyPostData", String.valueOf(TimeUnit.NANOSECONDS.toNanos(duration)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // socialOffset is not advanced on error, so the next refresh or scroll asks for
                // the same page again.
                VolleyLog.e("Error: ", error.getMessage());
                Logging.log("RecommendedPostsFragment:- Error: ", error.getMessage());
                error.printStackTrace();
                dataFetchingTaskStarted = false;
                // Stops the pull-to-refresh indicator and the spinner, which would otherwise stay
                // on after a failed fetch.
                swipeRefreshLayout.setRefreshing(false);
                notificationProgressBar.setVisibility(View.GONE);
            }
        },VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

            @Override
            protected Map<String, String> getParams() {
                // These values are sent as the POST form body; if the fragment is detached an
                // empty map is sent.
                Activity activity = getActivity();
                Map<String, String> headers = new HashMap<>();
                if (activity != null) {
                    headers.put("userId", VeeDB.getUserId(activity));
                    headers.put("latitude", String.valueOf(VeeDB.getCurrentLat(activity)));
                    headers.put("longitude", String.valueOf(VeeDB.getCurrentLong(activity)));
                    headers.put("limit", String.valueOf(mLimit));
                    // socialOffset is read when Volley builds the body, so a value changed between
                    // queuing and sending is the one the server gets.
                    headers.put("offset", String.valueOf(socialOffset));
                    headers.put("distance", String.valueOf(VeeDB.getDistance(activity)));
                    headers.put("minAge", String.valueOf(VeeDB.getMinAge(activity)));
                    headers.put("maxAge", String.valueOf(VeeDB.getMaxAge(activity)));
                    headers.put("poiId",poid);
                    headers.put("keyowrd",tagString);
                    // Saved for the error report sent when parsing the reply fails.
                    requestObj = headers.toString();
                    VeeConstants.printLogs("recom re ", headers.toString());
                }
                return headers;
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };

        req.setShouldCache(false);
        // No retries, with the timeout from VOLLEY_TIMEOUT.
        req.setRetryPolicy(new DefaultRetryPolicy(
                VeeConstants.VOLLEY_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, getAllPostsUrl);
    }

    private void createNoRecommendedPostUI(View view) {

        TextView tv1 = (TextView) view.findViewById(R.id.no_rc_post_text_1);
        TextView tv2 = (TextView) view.findViewById(R.id.no_rc_post_text_2);
        TextView tv3 = (TextView) view.findViewById(R.id.no_rc_post_text_3);
        TextView tv4 = (TextView) view.findViewById(R.id.no_rc_post_text_4);
        TextView tv5 = (TextView) view.findViewById(R.id.no_rc_post_text_5);



        // Typefaces are loaded again on every call, which happens each time the empty-state layout
        // is shown.
        tFGauthamRndBook = Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Book.otf");
        tFGauthamRndMd = Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Medium.otf");
        tFGauthamBold = TypeFaceUtils.getGothamBold(getActivity());
        tFGauthamBook = TypeFaceUtils.getGothamBook(getActivity());


        tv1.setTypeface(tFGauthamBold);
        tv2.setTypeface(tFGauthamRndBook);
        tv3.setTypeface(tFGauthamRndBook);
        tv4.setTypeface(tFGauthamRndBook);
        tv5.setTypeface(tFGauthamRndBook);
    }

    private void parseAllRecommendedPostData(String response){
        //call this on network response

        //check if getActivity() is null or not.
        Activity activity = getActivity();

        // Replies that arrive after the fragment has been detached are dropped, since resources
        // and views would need a context.
        if(activity != null){
            LayoutInflater inflater= LayoutInflater.from(activity);
            if(inflater != null) {
                //inflate only when inflater is available
                if(loadingView == null) {
                    // Inflated lazily so removeFooterView below always has a view to remove.
                    loadingView = inflater.inflate(R.layout.list_loading_view, null);
                }
                Logging.log("c_RecommendedPostsFragment:m_parseAllMyPostData:- removeFooterView OnResults data called OFFSET ");
                mListView.removeFooterView(loadingView);
                notificationProgressBar.setVisibility(View.GONE);

                //parse only when there's data
                if(response != null) {
                    try {
                        RecommendedPostResult myPostResult = new RecommendedPostParser().getAllMyPosts(response).getResult();

                        if (myPostResult != null && myPostResult.getData() != null) {

                            // Only the first page carries the phone popup flag and the trending
                            // question; later pages leave those views as they are.
                            if(socialOffset == 0) {

                                Boolean showVerifypop = myPostResult.getData().getShowPhonePopup();
                                if (showVerifypop != null && showVerifypop) {
                                    rlVP.setVisibility(View.VISIBLE);
                                } else {
                                    rlVP.setVisibility(View.GONE);
                                }

                                trendingQuestionDTO = myPostResult.getData().getTrendingQuestionDTO();
                                if (trendingQuestionDTO != null) {
                                    rlQuesTren.setVisibility(View.VISIBLE);
                                    txtQuesTren.setText(trendingQuestionDTO.getQuestion());

                                    List<String> arrKeywords = trendingQuestionDTO.getKeywords();
                                    if( arrKeywords != null ) {

                                        // Builds the keyword suffix with a leading space and a
                                        // space after each word, e.g. keywords "a" and "b" give "
                                        // a b ".
                                        String strKeywords = " ";

                                        for( int i = 0; i < arrKeywords.size(); i++ ) {

                                            strKeywords = strKeywords + arrKeywords.get(i) + " ";
                                        }

                                        String completeText = trendingQuestionDTO.getQuestion() + strKeywords;
                                        Spannable wordtoSpan = new SpannableString(completeText);

                                        // The colour span runs from the end of the question text
                                        // to the end of the full string, so only the appended
                                        // keywords are coloured.
                                        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hash_tag)), trendingQuestionDTO.getQuestion().length(), completeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        txtQuesTren.setText(wordtoSpan);
                                    }
                                    // Clears any previous answer whenever a new trending question
                                    // is shown.
                                    edtAnsTren.setText(null);

                                } else {
                                    rlQuesTren.setVisibility(View.GONE);
                                }
                            }


                            // The tag strip is rebuilt only for a first page requested with
                            // refreshTags true; a list of null leaves the existing tags in place.
                            if(socialOffset == 0 && refreshTags ) {
                            arrTrenTags = myPostResult.getData().getKeywords();
                            if (arrTrenTags != null) {
                                listViewTags.removeAllViews();
                                listViewTags.setVisibility(View.VISIBLE);
                                updateTagsLayout();
                            }
                            }

                            isPostCreationEnabled = myPostResult.getData().isPostCreationEnabled();
                            // The flag is stored in VeeDB as well as kept here for the adapter and
                            // the write-post button.
                            VeeDB.setPostCreationEnabledFlag(getActivity(), isPostCreationEnabled);

                            int resultCode = myPostResult.getResponse_code();
                            // The offset advances by 10 before the response code is checked, so a
                            // reply with any code moves paging forward; for example requests use
                            // offsets 0, 10 and 20 for three pages.
                            socialOffset += 10;

                            Logging.log("!!! REcommended response code " + response);
                            // Code 200 means a page with more to follow; code 201 means the last
                            // page; any other code is only logged and leaves the list unchanged.
                            if (resultCode == 200) {

                                //list was previously empty now having data so remove show no account msg
                                noRecommentedPost.setVisibility(View.GONE);
                                List<RecommendedPostDataBean> myPostList = myPostResult.getData().getDataArr();

                                // An empty page under code 200 changes nothing, and
                                // listFullyLoaded stays false so scrolling may ask again.
                                if (myPostList != null && myPostList.size() > 0 ) {
                                    noRecommentedPost.setVisibility(View.GONE);
                                    updateMyPostList(myPostList);
                                }

                                if (isPostCreationEnabled) {
                                    writePostButton.setVisibility(parentActivity.isCanContribute() ? View.VISIBLE : View.GONE);
                                }else{
                                    writePostButton.setVisibility(View.GONE);
                                }

                            } else if (resultCode == 201) {

                                List<RecommendedPostDataBean> myPostList = myPostResult.getData().getDataArr();

                                if (myPostList != null && myPostList.size() > 0 ) {
                                    updateMyPostList(myPostList);
                                    noRecommentedPost.setVisibility(View.GONE);
                                } else {
                                    // An empty last page during swipe refresh means the server has
                                    // no posts now, so the old list is dropped before the empty
                                    // state check.
                                    if (swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                        mRecommendedPostList = null;
                                        mListView.setAdapter(null);
                                    }
                                    // The empty-state layout is shown only when nothing is listed;
                                    // an empty last page after earlier pages keeps the existing
                                    // posts.
                                    if(mRecommendedPostList == null || mRecommendedPostList.size() == 0) {

                                        createNoRecommendedPostUI(noRecommentedPost);
                                        noRecommentedPost.setVisibility(View.VISIBLE);

                                    }
                                }

                                if (isPostCreationEnabled) {
                                    writePostButton.setVisibility(parentActivity.isCanContribute() ? View.VISIBLE : View.GONE);
                                }else{
                                    writePostButton.setVisibility(View.GONE);
                                }

                                // Stops the scroll listener from requesting more pages until a
                                // refresh path resets the flag.
                                listFullyLoaded = true;
                                Logging.log("MyPostscreen:- error in fetching MyAllPost Data");

                            } else
                                Logging.log("MyPostscreen:- error in fetching MyAllPost Data");

                        }
                    } catch (Exception e) {
                        // Any exception while parsing or updating the views is reported with the
                        // request parameters and the raw response.
                        ExceptionHandler.getInstance().sendErrorReport(MyPostFragment.class.toString(),
                                requestObj, response, e, "201", ApplicationName.VEE_ANDORID_APP
                                , "","addSocialInfoJson");
                    }
                }
            }
        }
    }

    private void updateMyPostList(List<RecommendedPostDataBean> myPostList){

        // A swipe refresh is in progress, so the incoming page replaces the old list instead of
        // being appended to it.
        if( swipeRefreshLayout.isRefreshing() ) {

            mRecommendedPostList = null;
            swipeRefreshLayout.setRefreshing(false);
        }

        // Appending adds to the same list object the adapter was built with, so re-setting the
        // adapter in notifyDataSetChanged shows the new rows.
        if(mRecommendedPostList != null && mRecommendedPostList.size() > 0 ){
            if(myPostList != null){
                mRecommendedPostList.addAll(myPostList);
                notifyDataSetChanged(topOffset);
            }
        }else {
            // A new adapter is built when the list is empty or was cleared by a reset, and it
            // shares this list object with the fragment.
            mRecommendedPostList = myPostList;
            mRecommendedDataAdapter = new RecommendedPostAdapter(getActivity(), mRecommendedPostList, isPostCreationEnabled);
            mListView.setAdapter(mRecommendedDataAdapter);

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    topOffset = firstVisibleItem;
                    Logging.log("!!! data firstVisibleItem" + firstVisibleItem);
                    // For example, with 30 items in total and 6 visible, threshold is 23, so the
                    // next page is requested when row 23 becomes the first visible row.
                    threshold = (totalItemCount - visibleItemCount) - 1;
                    Logging.log("!!! data threshold" + threshold);
                    // The exact equality means the request fires only on the scroll event that
                    // lands on that row; fast scrolling past it does not trigger a fetch.
                    if (firstVisibleItem == threshold && !dataFetchingTaskStarted && !listFullyLoaded) {
                        prevVisibleItem = firstVisibleItem;
                        pullMoreData();
                    }
                }
            });
            notifyDataSetChanged(topOffset);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Handles the detail screen's result for request code 200 only while a list exists, using
        // "pos" to find the row.
        if (mRecommendedPostList != null && requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            // The detail screen's result is applied only when it carries "last_tab".
            if (data.hasExtra("last_tab")) {

                int position = data.getIntExtra("pos", 0);
                int postActionCount = data.getIntExtra("detail_post_like_count", 0);

                // Without the like-action extra no vote count is changed, but the list is still
                // redrawn.
                if (data.hasExtra("detail_post_is_action_like")) {
                    boolean isActionLike = data.getBooleanExtra("detail_post_is_action_like", false);
                    if (isActionLike) {
                        mRecommendedPostList.get(position).setUpvote(postActionCount);
                    } else {
                        mRecommendedPostList.get(position).setDownvote(postActionCount);
                    }
                }
                notifyDataSetChanged(0);
            }
        }
    }

    private void pullMoreData(){
        // Set before the request is queued so scroll events that arrive while the request is
        // running do not queue a second page request.
        dataFetchingTaskStarted = true;

        //populate the list with the next page of items.
        getAllRecommendedPost();
        Logging.log("!!! REcommended pullMoreData ");
        // The loading row is inflated here if no response has inflated it yet.
        LayoutInflater inflater= LayoutInflater.from(getActivity()); //for circular progress

        if(loadingView == null)
            loadingView = inflater.inflate(R.layout.list_loading_view, null);

        // After a failed page the loading row is still there, and it is not added twice.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(loadingView, null, false);
        }
    }

    public void refreshFragment(String poid, boolean refreshTags){

        // Stored so parseAllRecommendedPostData knows whether to rebuild the tag strip from the
        // next first page.
        this.refreshTags = refreshTags;
        // A true value clears the keyword filter and the tag views, so the next first page
        // rebuilds the tags with the first one selected.
        if( refreshTags ) {
            this.tagString = "";
            this.tagSelectedIndex = 0;
            this.listViewTags.removeAllViews();
        }
        this.poid = poid;
        socialOffset=0;
        listFullyLoaded = false;
        // Clearing the list makes updateMyPostList build a fresh adapter and scroll listener for
        // the new results.
        mRecommendedPostList = null;
        mListView.setAdapter(null);

        notificationProgressBar.setVisibility(View.VISIBLE);
        getAllRecommendedPost();
    }
}
