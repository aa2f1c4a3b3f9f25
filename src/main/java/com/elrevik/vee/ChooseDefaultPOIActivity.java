/*
 * Lets the user pick a default place (POI) from a list that changes as they type in a search box.
 * The chosen place is then either confirmed and saved, or, if it has no id, sent as a request for
 * a new place, before the screen hands over to ChatBoardFragmentActivity. onCreate runs an initial
 * autosuggest search, and each non-blank edit of the search box runs another. Every response
 * replaces mChooseList and rebuilds the list adapter, and item clicks read back from that same
 * list. Successful saves write the POI into VeeDB and into the shared CUSTOM_HEADERS map used by
 * later requests. Separately, the user's profile picture is loaded from a cached file, or
 * downloaded and written there first, then cropped on a background thread.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.velvovex.adapter.ChooseItemAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.pois.beans.response.POIAutoSuggestResponse;
import com.velvovex.pois.beans.response.POIData;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.privaria.model.JoinRequestDTO;
import com.privaria.tasks.DownloadBitmap;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseDefaultPOIActivity extends Activity  {
	
	/**
	 * Replaced wholesale by each autosuggest response rather than edited in place, so the adapter
	 * is rebuilt each time to keep click positions matching this list.
	 */
	private List<POIData> mChooseList = new ArrayList<POIData>();
	private ListView mListView;
	private ArrayAdapter<POIData> tagsAdapter;
	private Spinner categoriesSpinner;
	private ChooseItemAdapter itemAdapter;	
	private View noInternetView;
	/**
	 * A plain progress view, not the Spinner widget held in categoriesSpinner; it is shown while
	 * POI requests are in flight.
	 */
	private View spinner;
	private List<String> poiList;
	private String selectedPOIData;
	private EditText edtSearch;
	private boolean poiSelected = false;
	
	/**
	 * Cached cropped picture; updateUserProfilePic drops it when the stored profile URL no longer
	 * equals profilePicUrlPre.
	 */
	Bitmap bitmapUserPicCropped; 
	String profilePicUrlPre ;
	Bitmap bitmapUserPic;
	/**
	 * Despite the name, ends up holding the crop size (260 or 200) chosen from the real display
	 * width.
	 */
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_default_poi);
		noInternetView = this.findViewById(R.id.poi_no_internet_connnected_msg);
		spinner = (View) findViewById(R.id.poi_notification_spinner);
		edtSearch = (EditText) findViewById(R.id.edt_choose_interest);
		// Searches with a fixed query before initUI runs. The response handler dereferences
		// mListView, so this order depends on the response being delivered after initUI has set
		// it.
		searchTags(VeeDB.getUserId(getApplicationContext()),"abcxyz");
		initUI();
		// Runs after initUI, which hides the progress view, so when offline only the no-internet
		// message stays visible.
		if(!VeeUtils.isNetworkConnected(getApplicationContext())){
			noInternetView.setVisibility(View.VISIBLE);			
			spinner.setVisibility(View.GONE);
		}
        updateUserProfilePic();
	}

	/**
	 * hideKeyBoard runs first and uses edtSearch, so onCreate must assign edtSearch before calling
	 * this.
	 */
	private void initUI() {
		hideKeyBoard();
		edtSearch.setTypeface(TypeFaceUtils.getOpenSansRegular(getApplicationContext()));
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimming means input such as "  " becomes "", sends no request, and leaves the
				// previous results on screen.
				String str = s.toString().trim();
				if(str.length() >0)
					searchTags(VeeDB.getUserId(getApplicationContext()),str);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mListView = (ListView) findViewById(R.id.poi_feed);
		// The title is set only when no POI has been saved yet, which is an empty string from
		// VeeDB.
		if(VeeDB.getSavedPOI(this).equals("")) { 
			VeeUtils.updateActionbar(this,"Where do you belong?");
		} 
		 
		itemAdapter = new ChooseItemAdapter(this, mChooseList); 
		mListView.setAdapter(itemAdapter); 
		spinner.setVisibility(View.GONE);  
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChooseDefaultPOIActivity.this).event.push("default_poi_selected_event");
				
				// Position indexes mChooseList, which is the same list the current adapter was
				// built from.
				POIData selectedPOI = mChooseList.get(position);
				hideKeyBoard();
				// An entry without a POI id is treated as a place not registered yet, so it goes
				// to the join request instead of the confirm dialog. As a result,
				// confirmPOISelection always receives false here.
				boolean newPoi = StringUtils.isBlank(selectedPOI.getPoiId());
				if(newPoi){
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChooseDefaultPOIActivity.this).event.push("selected_poi_not_exists");
					savePOI(selectedPOI.getName());
					// Shown after the request is queued; insertUserPOI's success and error
					// listeners both hide it again.
					spinner.setVisibility(View.VISIBLE);
				}else{
					confirmPOISelection(selectedPOI,newPoi);
				}
			}
		});


		if(VeeDB.getOverAgeFlag(this))
			VeeUtils.updateActionbar(this,"Where do you belong?");
		else
			VeeUtils.updateActionbar(this,"Where do you belong?");
	}

	/**
	 * A fresh adapter is needed because searchTags swaps mChooseList for a new list object, and
	 * the old adapter still holds the previous one.
	 */
	private void updatetagAdapter() {
		itemAdapter = new ChooseItemAdapter(this, mChooseList);
		mListView.setAdapter(itemAdapter);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button acts as Back; returning false for other items leaves them to default
		// menu handling.
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:  
			onBackPressed();
			break;
		default:
			retVal = false;
			break;
		}
		return retVal;
	}


	/**
	 * params[0] is the user id and params[1] the query; both are URL-encoded and substituted into
	 * {0} and {1} of the SEARCH_POI_AUTOSUGGEST pattern.
	 */
	private void searchTags(String... params){ 

		// The URL pattern doubles as the request tag, so typing "ab" then "abc" cancels the
		// still-pending "ab" search before "abc" is queued. This keeps an older result from
		// overwriting a newer one.
		ApplicationController.getInstance().cancelPendingRequests(VeeConstants.SearchConstants.SEARCH_POI_AUTOSUGGEST);
		String[]queryParams= new String[2];
		try {
			queryParams[0]= URLEncoder.encode(params[0], "utf-8");
			queryParams[1]= URLEncoder.encode(params[1], "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			queryParams[0]= params[0];
			queryParams[1]= params[1];
		}
		String url= MessageFormat.format(VeeConstants.SearchConstants.SEARCH_POI_AUTOSUGGEST, queryParams[0],queryParams[1]);
		VeeConstants.printLogs("tags search ", url);
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,url, null,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if(response!=null){
					POIAutoSuggestResponse poiList= VeeObjectMapper.parseJson(response.toString(), POIAutoSuggestResponse.class);
					VeeConstants.printLogs("searched poi points ", response.toString());
					// On error, only a stack trace is printed and mChooseList keeps its previous
					// contents.
					mChooseList=poiList.getPoiDatas();

					updatetagAdapter();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) { 
				error.printStackTrace();	
			} 
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);



		
		// Uncached, with zero retries: each search is a single network attempt bounded by
		// IDEAL_TIMEOUT.
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));		 
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.SearchConstants.SEARCH_POI_AUTOSUGGEST);
	}
	/**
	 * Takes user id, POI id and POI name. Only the first two go into the URL; the name is used
	 * only after a successful response.
	 */
	private void updateUserPOI(final String... params){
		ApplicationController.getInstance().cancelPendingRequests(VeeConstants.UserDataServiceConstants.UPDATE_DEFAULT_POI);

		final String[]queryParams= new String[2];
		try {
			queryParams[0]= URLEncoder.encode(params[0], "utf-8");
			queryParams[1]= URLEncoder.encode(params[1], "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			queryParams[0]= params[0];
			queryParams[1]= params[1];
		}
		String url=MessageFormat.format(VeeConstants.UserDataServiceConstants.UPDATE_DEFAULT_POI, queryParams[0],queryParams[1]);
		VeeConstants.printLogs("update Poi ", url);
		final StringRequest jsObjRequest = new StringRequest(Request.Method.GET,url,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// VeeDB is written only on success, so a failed update leaves the earlier saved
				// POI in place.
				VeeDB.saveUserPOI(ChooseDefaultPOIActivity.this,queryParams[1]);
				VeeDB.saveUserPOIName(ChooseDefaultPOIActivity.this,params[2]);
				// Copies the saved id into the shared headers so requests built afterwards carry
				// the new poiId.
				VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("poiId", VeeDB.getSavedPOI(ApplicationController.getAppContext()));			
				// open the chat board once the update succeeded
				Intent intent= new Intent(ChooseDefaultPOIActivity.this, ChatBoardFragmentActivity.class);
				// CLEAR_TOP removes activities above an existing chat board instance, and finish
				// keeps Back from returning to this chooser.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a connection failure shows the offline view; other errors are just logged.
				if(error instanceof NoConnectionError){				
					noInternetView.setVisibility(View.VISIBLE);
				}
				error.printStackTrace();			
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);





		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.UserDataServiceConstants.UPDATE_DEFAULT_POI);
	}


	/**
	 * The request type is always "SCHOOL". Only a zero-length name is rejected with a toast; a
	 * name of spaces still passes isEmpty and is sent.
	 */
	public void savePOI(String poiText){
		String poiName=poiText;
		JoinRequestDTO requestDto= new JoinRequestDTO();
		requestDto.setType("SCHOOL");
		requestDto.setUserId(VeeDB.getUserId(this));
		if(poiName.isEmpty()){
			Toast toast = Toast.makeText(this, "Please enter Name", Toast.LENGTH_LONG);
			toast.show();
		}else{
			requestDto.setName(poiName);
			insertUserPOI(requestDto);
		}
	}
	/**
	 * Tagging with the endpoint cancels an earlier pending new-POI request, for example after a
	 * quick second tap.
	 */
	private void insertUserPOI(final JoinRequestDTO requestDto){
		ApplicationController.getInstance().cancelPendingRequests(VeeConstants.SearchConstants.REQUEST_NEW_POI);
		selectedPOIData="";
		// POSTs the DTO as its JSON form; the request has no retries and is never cached.
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,VeeConstants.SearchConstants.REQUEST_NEW_POI, requestDto.toJSON(),
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				VeeConstants.printLogs("User requested poi" , response.toString());
				spinner.setVisibility(View.GONE);
				// The dialog shows the name that was requested, not anything read from the
				// response.
				newPOIAlert(requestDto.getName());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				spinner.setVisibility(View.GONE);
				VolleyLog.e("Error: ", error.getMessage());			
				// The user sees the message that VolleyOnErrorResponseParser extracts from the
				// failed response.
				String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
				Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
			}
		},  VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
		};
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.IDEAL_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest,VeeConstants.SearchConstants.REQUEST_NEW_POI);
	}	
	/**
	 * The dialog cannot be cancelled, so Ok is the only way out, and it always leaves for the chat
	 * board.
	 */
	private void newPOIAlert(String poiName){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);



		// set title
		alertDialogBuilder.setTitle("Sorry! "+poiName+" is not here");

		// set dialog message
		alertDialogBuilder
		.setMessage(poiName+" is not activated yet. Now that you are here, we will activate it ASAP. Meanwhile, explore the secrets of your friends!")
		.setCancelable(false)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				// Stores a fixed, hard-coded POI id, because the requested place has no id yet.
				// The header sync below then makes later requests use it.
				VeeDB.saveUserPOI(getApplicationContext(),"54357f9b5c3051876d3cc67f");
				VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("poiId", VeeDB.getSavedPOI(ApplicationController.getAppContext()));			
				// open the chat board
				Intent intent= new Intent(ChooseDefaultPOIActivity.this, ChatBoardFragmentActivity.class);
				// Unlike updateUserPOI, no CLEAR_TOP flag is set here; this screen is still
				// finished.
				startActivity(intent);
				finish();
			}
		});


		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	/**
	 * The POI's own fields drive the saved settings, and nothing is sent to the server until OK is
	 * pressed.
	 */
	private void confirmPOISelection(final POIData selectedPOI,final boolean newPOI){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Great! Just see this");

		// set dialog message
		alertDialogBuilder
		.setMessage("To guard against spam, we confirm that you belong to "+selectedPOI.getName()+" by verifying your location. Use Vee from "+selectedPOI.getName()+" at least once over the next few days to confirm your identity. Just do it once. We won't bug you again. Ever!")
		.setCancelable(false)
		.setPositiveButton("OK. Cool",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChooseDefaultPOIActivity.this).event.push("default_poi_exits");
				// Tribe and people visibility are reset to false first, so only the types listed
				// by this POI turn them back on. Conversation visibility is only ever set to true
				// here. For example, types [PEOPLE] give people true, tribes false, and
				// conversation unchanged.
				VeeDB.saveTribeVisibility(getApplicationContext(), false);
				VeeDB.savePeopleVisibility(getApplicationContext(), false);
				if(selectedPOI.getCanContribute()!=null)
					VeeDB.saveCanContributeFlag(ChooseDefaultPOIActivity.this, selectedPOI.getCanContribute());
				if(selectedPOI.getVisibleEntityTypes()!=null){
					List<EntityType> visibleEntityTypes=selectedPOI.getVisibleEntityTypes();
					for (EntityType entityType : visibleEntityTypes) {
						if(entityType.equals(EntityType.CONVERSATION))
							VeeDB.saveConversationVisibility(getApplicationContext(), true);
						else if(entityType.equals(EntityType.PEOPLE))
							VeeDB.savePeopleVisibility(getApplicationContext(), true);
						else if(entityType.equals(EntityType.TRIBES))
							VeeDB.saveTribeVisibility(getApplicationContext(), true);
					}

				}
				if(selectedPOI.getCanContribute()!=null)
					VeeDB.saveCanContributeFlag(ChooseDefaultPOIActivity.this, selectedPOI.getCanContribute());

				// Navigation happens only in updateUserPOI's success callback; until then the
				// progress view stays visible.
				updateUserPOI(VeeDB.getUserId(getApplicationContext()),selectedPOI.getPoiId(),selectedPOI.getName());
				spinner.setVisibility(View.VISIBLE);
			}
		})
		.setNegativeButton("Let me reselect",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Dismissing leaves the list and search text as they were, so the user can pick
				// again.
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	/**
	 * Besides hiding the keyboard now, the window's soft-input mode is set so the keyboard does
	 * not open again automatically.
	 */
	private void hideKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
	}
	
	/**
	 * The public (View) signature fits an android:onClick layout attribute; it hides the view that
	 * was tapped.
	 */
	public void closeHelp(View v){
		
		v.setVisibility(View.GONE);		
		
	}


	

	
	/**
	 * Receives the bitmap from DownloadBitmap and writes it as JPEG at quality 80 to the path
	 * updateUserProfilePic checks. It then calls updateUserProfilePic again, so the file-exists
	 * branch decodes and crops it. A null bitmap writes nothing, and OnErrors ignores failures, so
	 * no picture is produced.
	 */
	private VeeListener imageListener=new VeeListener() {
		
		@Override
		public void OnResults(Object value) {

			bitmapUserPic=(Bitmap)value;
			if(bitmapUserPic!=null){
				FileOutputStream out = null;
				try
				{	out = new FileOutputStream(getFilesDir().getPath()+"/user_pic_1.png/");
				bitmapUserPic.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if(out!=null){
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				updateUserProfilePic();
			}		
		}

		@Override
		public void OnErrors() {

		}
	};
	
	 /**
	  * The file on disk acts as a cache. When it exists it is decoded and cropped; otherwise a
	  * non-blank stored URL is downloaded, and imageListener brings control back here once the
	  * file is written.
	  */
	 private void updateUserProfilePic() {
	        
	        File mPath = new File(getFilesDir().getPath()+"/user_pic_1.png/");
	        if(mPath.exists()){
	            // The cached crop is kept only while the stored profile URL still equals
	            // profilePicUrlPre.
	            if(profilePicUrlPre!=null){
	                if(!VeeDB.getUserWorkProfilePic(getApplicationContext()).equals(profilePicUrlPre))
	                    bitmapUserPicCropped=null;
	            }
	            if(bitmapUserPicCropped!=null){
	                Thread thread = new Thread(new Runnable(){
	                    @Override
	                    public void run() {
	                        runOnUiThread(new Runnable(){
	                            @Override
	                            public void run() {
	                            }
	                        });
	                    }
	                });
	                thread.start();
	            }else{
	                bitmapUserPic=BitmapFactory.decodeFile(mPath.getAbsolutePath());
	                if(bitmapUserPic!=null){
	                    WindowManager wm=(WindowManager) getSystemService(WINDOW_SERVICE);
	                    Display display = wm.getDefaultDisplay();
	                    screenWidth= display.getWidth();
	                    // A display wider than 540 px gives a 260 crop size; exactly 540 or less,
	                    // for example 480, gives 200.
	                    if(screenWidth>540)
	                        screenWidth =260;
	                    else
	                        screenWidth =200;
	                    Thread thread = new Thread(new Runnable(){
	                        @Override
	                        public void run() {
	                            // Cropping runs off the main thread; bitmapUserPicCropped is
	                            // written from that worker thread.
	                            bitmapUserPicCropped=VeeConstants.getCroppedBitmap(bitmapUserPic,screenWidth);
	                            // Frees the decoded full-size bitmap once cropping has used it, so
	                            // bitmapUserPic must not be drawn afterwards.
	                            bitmapUserPic.recycle();
	                            runOnUiThread(new Runnable(){
	                                @Override
	                                public void run() {
	                                }
	                            });
	                        }

	                    });
	                    thread.start();
	                } 

	            }


	        }else{
	            // Both null and empty stored URLs skip the download, leaving no picture.
	            if((VeeDB.getUserWorkProfilePic(getApplicationContext())!=null)&&
	                    (!VeeDB.getUserWorkProfilePic(getApplicationContext()).equals(""))
	                    ){
	                new DownloadBitmap(imageListener,
	                        VeeDB.getUserWorkProfilePic(getApplicationContext())).
	                        execute();
	            }
	            

	        }

	    }
}
