/*
 * Settings screen activity that lets the user change search filters (an age range and a distance),
 * privacy and chat toggles, and run account deactivation. onCreate sets the layout and calls
 * initUI, which binds the views and seeds every switch from VeeDB before attaching its listeners;
 * onResume then refreshes the age and distance labels from the stored values. The picker dialogs
 * save new limits through VeeDB and set searchFilterChanged, which onBackPressed reads to decide
 * whether to restart StaggeredHomeScreen. The hide-me and hide-name switches post to the server
 * with Volley and write their stored flag only when a response arrives. Deactivation goes from a
 * notice dialog to a reason list, a reason report and a server call; on success,
 * clearApplicationData wipes local preferences, notifications, database contents and data
 * directories.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.velvovex.xmpp.chat.ChatClientManager;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.tasks.ReportStatusTask;
import com.privaria.tasks.SendAppLogs;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.CustomTypefaceSpan;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*This class is used for user to change the search preferences*/

public class SearchPreferencesScreen extends Activity {

	/**
	 * Lower age label. Together with agePicekrUp it shows the stored age range; onResume refreshes
	 * both from VeeDB, and a valid pick in launchAgePicker updates them.
	 */
	private TextView agePickerLL;
	private TextView agePicekrUp;
	private TextView distancePicekrUp;
	/**
	 * Lower distance label; onResume always sets it to "0", while distancePicekrUp shows the
	 * stored distance.
	 */
	private TextView distancePickerLL;
	private TextView agePickerSeparator;
	private TextView distancePickerSeparator;
	private TextView distanceTv;
	private TextView ageTv;
	/**
	 * Working copies of the stored age bounds, loaded in onResume and used as the start values of
	 * the age pickers; an invalid pick resets them to 60 and 18 without saving anything.
	 */
	private int maxAge;
	private int minAge;
	private TextView veeVersionTV;
	/**
	 * Set to true only when a picker saves a new age or distance during this visit; onBackPressed
	 * reads it to decide whether to return to the home screen.
	 */
	private boolean searchFilterChanged = false;
	

	/**
	 * Holds the stored distance after onResume, but after a Done in the distance picker it holds
	 * the picker value, not the distance; picking "50" sets it to 3.
	 */
	private int distanceLimit = 0;
	private TextView txtChangePoi;

	private Switch switchNotification;
	private Switch switchChatSound;
	private Switch switchChatHead;
	/**
	 * Only one of this switch and imgFSecSwitch is visible at a time: the image when the number is
	 * verified, the switch otherwise.
	 */
	private Switch switchFSecret;
	private ImageView imgFSecSwitch;
	private TextView txtFSec;
	private TextView txtFSecMessage;
	private TextView txtFSecDetail;

	private TextView txtContact;
	private TextView txtDeactivate;
	private TextView txtRate;
	private TextView txtSerach;
	private TextView txtPrivacyHeading;

	private TextView txtHideMeMessage;
	private TextView txtHidenameMessage;
	private TextView txtChatSoundMessage;
	private TextView txtNotificationMessage;
	private TextView txtHideChatHead;

	/**
	 * Its checked state is loaded from the stored hide-me flag, and each change sends a server
	 * request through hideMeMethod.
	 */
	private Switch switchHideme;
	private Switch switchHideName;
	private RelativeLayout rlDistAge;
	private RelativeLayout rlInvisibleHideName;

	/**
	 * Reason dialog built by deactivateReasonsView; the deactivate* reason handlers cancel it
	 * first, so they depend on it having been created.
	 */
	private AlertDialog addeactivateReason;

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; the home screen is started after that only
		// when a filter changed, and FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
		// existing home instance in the task.
		super.onBackPressed();
		if(searchFilterChanged){
			VeeDB.setSendSettingParamsFlag(getApplicationContext(), false);
			Intent intent = new Intent(this, StaggeredHomeScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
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


	//On btn Click method to show phone verification view
		public void verifyPhoneNumber(View view){
			// Opens the verification dialog only when the number is not verified yet; for a
			// verified user a click does nothing.
			if(!VeeDB.isNumVerFlag(getApplicationContext())){
				new PhoneNumberVerificationDialog(this, new VeeListener() {
					
					@Override
					public void OnResults(Object value) {
						if(VeeDB.isNumVerFlag(getApplicationContext())){
							txtFSecDetail.setText("Number verified");
							imgFSecSwitch.setVisibility(View.VISIBLE);
							switchFSecret.setVisibility(View.GONE);
						}else{
							imgFSecSwitch.setVisibility(View.GONE);
							switchFSecret.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void OnErrors() {
						if(VeeDB.isNumVerFlag(getApplicationContext())){
							txtFSecDetail.setText("Number verified");
							imgFSecSwitch.setVisibility(View.VISIBLE);
							switchFSecret.setVisibility(View.GONE);
						}else{
							imgFSecSwitch.setVisibility(View.GONE);
							switchFSecret.setVisibility(View.VISIBLE);
						}
					}
				});
			}

		}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Logs the screen visit and pushes a named event before any layout work.
		new SendAppLogs(getApplicationContext(), "settings_page");
		CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("settings_page");


		// The screenshot setting is applied to the window before the content view is set.
		VeeConstants.turnOnOffScreenShots(this);
		setContentView(R.layout.search_preferences);
		// initUI must come after setContentView because it looks up views in that layout;
		// onResume, which runs next, writes to the label fields that initUI assigns.
		initUI();

	}

	//open the Distance picker dialog
	public void launchDistancePicker(View v) {
		// Builds a one-wheel dialog for the upper distance; nothing is saved until Done is
		// pressed.
		View dialoglayout = getLayoutInflater().inflate(R.layout.distance_picker, null);
		final NumberPicker distanceToPicker = (NumberPicker) dialoglayout.findViewById(R.id.distance_to_number_picker);
		TextView distanceRangeToTV = (TextView) dialoglayout.findViewById(R.id.distance_range_to);
		distanceRangeToTV.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		// Distance steps. Because the picker's minimum value is 1, picker value v displays entry
		// v-1, and the Done handler reads that same entry.
		final String[] distanceRangeArray = { "1", "25", "50", "100",
				"500", "1000", "1500", "2000", "2500", "3000" };

		// The range is 1..9, so entries 0..8 can be picked, and the wheel always opens on value 9
		// ("2500"), whatever distance is stored.
		distanceToPicker.setMinValue(1);
		distanceToPicker.setMaxValue(distanceRangeArray.length - 1);
		distanceToPicker.setValue(distanceRangeArray.length - 1);
		distanceToPicker.setDisplayedValues(distanceRangeArray);
		distanceToPicker.setWrapSelectorWheel(true);
		// Empty listener; the value is read only when Done is pressed.
		distanceToPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);
		SpannableString sTitle = new SpannableString(getResources().getString(R.string.distance_picker_header)); 
		sTitle.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setTitle(sTitle);
		SpannableString sDone = new SpannableString("Done"); 
		sDone.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sDone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setPositiveButton(sDone,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Example: the user picks "100", so getValue returns 4, index 3 is "100",
						// and 100 is saved and shown. The save is skipped once
						// deactivateAccountMethod has set ACCOUNT_DEACTIVATEED to 1.
						distanceLimit = distanceToPicker.getValue();
						if (VeeConstants.ACCOUNT_DEACTIVATEED == 0 &&distanceLimit != 0) {
							VeeDB.saveDistance(getApplicationContext(), Integer
									.valueOf(distanceRangeArray[distanceLimit - 1]));
							distancePicekrUp.setText(distanceRangeArray[distanceLimit - 1]);
							distancePicekrUp.invalidate();
							searchFilterChanged = true;
						}

					}
				});
		SpannableString sCancel = new SpannableString("Cancel"); 
		sCancel.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sCancel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setNegativeButton(sCancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		// The Cancel listener is empty; the dialog closes on either button by default.
		builder.show();
	}

	/**
	 * <p>This function called by xml on button click</p>
	 * This function initiates the process of deactivating account and 
	 * show a dialog to tell user about this process
	 * @param v View
	 */
	public void deactivateAccount(View v) {
		SpannableString sNotice = new SpannableString("Notice"); 
		sNotice.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString sTxtString = new SpannableString("Why to deactivate when you can go invisible to everyone? No one would see your profile but you can still browse."); 
		sTxtString.setSpan(new TypefaceSpan(this, "GothamRnd-Book.otf"), 0, sTxtString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString sDeactivate = new SpannableString("Still want to deactivate?"); 
		sDeactivate.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sDeactivate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString sCancle = new SpannableString("Turn me invisible"); 
		sCancle.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sCancle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AlertDialog.Builder builder = new AlertDialog.Builder(SearchPreferencesScreen.this);
		builder.setTitle(sNotice);
		builder.setMessage(sTxtString);
		// Deactivate moves on to the reason list. "Turn me invisible" checks the hide-me switch
		// instead; if it was unchecked, this fires its listener and sends a hide-me request, and
		// if it was already checked, nothing is sent.
		builder.setPositiveButton(sDeactivate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				//show pop_up for deactivate account
				deactivateReasonsView();
			}
		});
		builder.setNegativeButton(sCancle,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switchHideme.setChecked(true);
			}
		});

		AlertDialog ad = builder.create();
		ad.show();  
	}

	/**
	 * <p>this function called by deactivateAccount function</p>
	 * This function shows list of reasons for deactivate account
	 */
	private void deactivateReasonsView(){
		// Inflates the reason list and gives every reason view the same font; the dialog is stored
		// in addeactivateReason so the handlers below can close it.
		View view = LayoutInflater.from(SearchPreferencesScreen.this).inflate(R.layout.deactivate_pop_up, null);
		TextView txta =(TextView)view.findViewById(R.id.dec_a);
		TextView txtb =(TextView)view.findViewById(R.id.dec_b);
		TextView txtc =(TextView)view.findViewById(R.id.dec_c);
		TextView txtd =(TextView)view.findViewById(R.id.dec_d);
		TextView txte =(TextView)view.findViewById(R.id.dec_e);
		TextView txtf =(TextView)view.findViewById(R.id.dec_f);
		TextView txtMatchFound =(TextView)view.findViewById(R.id.dec_matchfound);
		TextView txtMovWhatsApp =(TextView)view.findViewById(R.id.dec_movewhatsapp);
		txta.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtb.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtc.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtd.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txte.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtf.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtMatchFound.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtMovWhatsApp.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		SpannableString sNotice = new SpannableString("Reason"); 
		sNotice.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder builder = new AlertDialog.Builder(SearchPreferencesScreen.this);
		builder.setTitle(sNotice);
		builder.setView(view);
		// Must be assigned before any reason handler runs, since each handler starts by cancelling
		// it.
		addeactivateReason=builder.create();
		addeactivateReason.show();

	}

	/**
	 * Closes the reason list and reports the text of the chosen view as the reason.
	 * View.findViewById returns v itself when v has this id, otherwise it searches v's children.
	 * It then shows the wait overlay and sends the deactivation request. The report and the
	 * deactivation are separate requests, and neither waits for the other.
	 */
	public void deactivateMatchFound(View v){
		addeactivateReason.cancel();
		TextView txt = (TextView)v.findViewById(R.id.dec_matchfound);
		//send reason to server
		new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), txt.getText().toString());
		// The overlay stays visible until the deactivation error listener hides it or the activity
		// finishes on success.
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);

		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}

	/**
	 * Same sequence as deactivateMatchFound, using the text of the dec_movewhatsapp view as the
	 * reason.
	 */
	public void deactivateMoveToWhatsApp(View v){
		addeactivateReason.cancel();
		TextView txt = (TextView)v.findViewById(R.id.dec_movewhatsapp);
		//send reason to server
		new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), txt.getText().toString());
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);

		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}



	/**
	 * Same sequence with the text of dec_a as the reason; deactivateB, deactivateC and deactivateD
	 * differ only in the view id they read.
	 */
	public void deactivateA(View v){
		addeactivateReason.cancel();
		TextView txt = (TextView)v.findViewById(R.id.dec_a);
		//send reason to server
		new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), txt.getText().toString());
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);

		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}

	public void deactivateB(View v){
		addeactivateReason.cancel();
		TextView txt = (TextView)v.findViewById(R.id.dec_b);
		//send reason to server
		new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), txt.getText().toString());
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);

		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}

	public void deactivateC(View v){
		addeactivateReason.cancel();
		TextView txt = (TextView)v.findViewById(R.id.dec_c);
		//send reason to server
		new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), txt.getText().toString());
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);

		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}

	public void deactivateD(View v){
		addeactivateReason.cancel();
		TextView txt = (TextView)v.findViewById(R.id.dec_d);
		//send reason to server
		new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), txt.getText().toString());
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);

		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}

	/**
	 * Unlike the other reasons, this one sends no reason report and goes straight to deactivation.
	 */
	public void deactivateE(View v){
		addeactivateReason.cancel();
		findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);
		//deactivate account on server
		deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
	}

	/**
	 * Replaces the reason list with a free-text dialog; nothing is sent until that dialog's
	 * Deactivate button is pressed.
	 */
	public void deactivateF(View v){
		addeactivateReason.cancel();
		writeSpecificresonPopUp();

	}		

	//text box for deactivating Account
	private void writeSpecificresonPopUp(){
		// Free-text reason dialog. Its Deactivate button reports the typed text and then starts
		// deactivation.
		View view = LayoutInflater.from(SearchPreferencesScreen.this).inflate(R.layout.write_specific_reason, null);
		final EditText edt=(EditText)view.findViewById(R.id.edt_specificreason);
		edt.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		SpannableString sNotice = new SpannableString("Report the problem"); 
		sNotice.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder builder = new AlertDialog.Builder(SearchPreferencesScreen.this);
		builder.setTitle(sNotice);
		builder.setView(view);
		SpannableString sDeactivate = new SpannableString("Deactivate"); 
		sDeactivate.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sDeactivate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString sCancle = new SpannableString("Cancel"); 
		sCancle.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sCancle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setPositiveButton(sDeactivate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				// Empty or whitespace-only input sends nothing and leaves the account active.
				// Non-blank input is reported as typed, without trimming.
				if(edt.getText().toString().trim().length()>0){
					new ReportStatusTask("deactivate").reportStatusMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), edt.getText().toString());
					findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.VISIBLE);
					deactivateAccountMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()));
				}
			}
		});
		// A null listener makes Cancel just dismiss the dialog.
		builder.setNegativeButton(sCancle,null);
		AlertDialog ad = builder.create();
		ad.show();

	}


	/**
	 * Function to make Volley request to deactivate the account
	 * 
	 * @param String access_token
	 * @param String user_mongo_id
	 * */

	private void deactivateAccountMethod(final String... params) {
		// params[0] is the access token and params[1] the user id. They are read only when Volley
		// calls getParams to build the POST body.
		final StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.DEACTIVATE_API,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Any successful response counts as deactivated; the response body is not
				// inspected.
				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchPreferencesScreen.this).event.push("deactivate_event");

				// Local data is wiped before the static flag is raised and the screen is closed.
				// The flag stays set for the process, and both picker handlers skip saving while
				// it is 1.
				clearApplicationData(getApplicationContext());
				VeeConstants.ACCOUNT_DEACTIVATEED = 1;
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				// On failure the wait overlay is hidden so the user can try again. No automatic
				// retry happens, because the retry count below is 0.
				findViewById(R.id.rl_deactivate_account_wait).setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),"Newtwork Down. Try again!", Toast.LENGTH_SHORT).show();

			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("access_token", params[0]);
				values.put("user_mongo_id", params[1]);
				VeeConstants.printLogs("request ", values.toString());
				return values;
			}
		};
		/**
		 * we dont need to cache anything here
		 * Setting the timeout and no of tries for request
		 */
		req.setShouldCache(false);
		// Sets a single attempt with timeout VOLLEY_TIMEOUT; with zero retries the backoff
		// multiplier never takes effect.
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		/**
		 * Adding request to request queue
		 */
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.DEACTIVATE_API);
	}

	/**
	 * <p>This function Clears the Data present in shared preferences</p>
	 * <p>cancels all notifications</p>
	 * <p>This function also removes the app's data directories except lib</p>
	 * @param context context of an application
	 */
	public static void clearApplicationData(Context context) {
		// Clearing through an editor also empties the SharedPreferences instance that this process
		// keeps in memory, which deleting the file further down would not do. commit writes
		// synchronously.
		SharedPreferences preferences = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();

		/**clearing all notifications**/
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app currently has posted.
		mNotificationManager.cancelAll();

		//clearing the shared preferences of each chat channel
		SQLiteDatabase dbLocal= DatabaseManager.getInstance(context).openDatabase();
		ArrayList<String> arrList = ChatHistoryDataSource.getAllPairChannels(dbLocal);
		for(int i=0; i<arrList.size(); i++){
			// Each channel name is also the name of a preferences file, and that file is cleared
			// the same way as the main one.
			SharedPreferences preferences1 = context.getSharedPreferences(arrList.get(i), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = preferences1.edit();
			editor1.clear();
			editor1.commit();
		}

		//clear database
		ChatHistoryDataSource.deactivateAccount(dbLocal);
		DatabaseManager.getInstance(context).closeDatabase();

		// The app data directory is taken as the parent of the cache directory. Every top-level
		// entry except "lib" is deleted: for example, with cache, databases, shared_prefs and lib
		// present, the first three are removed.
		File cache = context.getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			// deleteDir results are ignored, so one failed entry does not stop the loop from
			// trying the rest.
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteDir(new File(appDir, s));
				}
			}
		}
	}

	/**
	 * This function delete file path
	 * @param dir File value
	 * @return returns the value of success
	 */
	public static boolean deleteDir(File dir) {
		// Deletes depth-first, because File.delete fails on a directory that is not empty. At the
		// first child that fails it returns false and leaves the remaining siblings and the parent
		// in place. A plain file goes straight to delete.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * This function is called by xml
	 * @param v View
	 * 
	 */ 
	AlertDialog contactUsDialog;
	/**
	 * Stores the dialog in contactUsDialog so that repostAnIssue, makeASuggestion and joinUs can
	 * dismiss it before sending mail.
	 */
	public void contactUsAction(View v){
		View dialoglayout = getLayoutInflater().inflate(R.layout.contact_us_layout, null);
		TextView txtReport = (TextView) dialoglayout.findViewById(R.id.report_an_issue);
		TextView txtSujjestion = (TextView) dialoglayout.findViewById(R.id.make_a_suggestion);
		TextView txtJoin = (TextView) dialoglayout.findViewById(R.id.txt_joinus);
		//set font for textview
		txtReport.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtSujjestion.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtJoin.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		AlertDialog.Builder contactUsDialogbuilder = new AlertDialog.Builder(this);
		contactUsDialogbuilder.setView(dialoglayout);
		SpannableString s = new SpannableString("Contact Us"); 
		s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contactUsDialogbuilder.setTitle(s);
		// Cancelable, so back or an outside touch closes it without choosing an option.
		contactUsDialogbuilder.setIcon(R.drawable.vee_logo_navbar);
		contactUsDialogbuilder.setCancelable(true);
		contactUsDialog = contactUsDialogbuilder.create();
		contactUsDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the labels show whatever a picker or another screen last
		// saved. Example: a stored range of 21 to 35 shows "21" and "35".
		distanceLimit = VeeDB.getDistance(getApplicationContext());
		minAge = VeeDB.getMinAge(getApplicationContext());
		maxAge = VeeDB.getMaxAge(getApplicationContext());
		agePickerLL.setText(minAge + "");
		agePicekrUp.setText(maxAge + "");
		distancePickerLL.setText("0");
		distancePicekrUp.setText(distanceLimit + "");

		agePickerLL.invalidate();
		agePicekrUp.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		VeeConstants.printLogs("Vee", "on pause");
	}

	public void repostAnIssue(View v) {
		//Dismiss the dialog and send email
		if(contactUsDialog != null && contactUsDialog.isShowing()){
			contactUsDialog.hide();
			contactUsDialog.cancel();
		}
		// The string passed is the kind of mail being sent; joinUs and makeASuggestion pass their
		// own.
		VeeUtils.sendEmail(this, "Issue");
	}

	public void makeASuggestion(View v) {
		//Dismiss the dialog and send email
		if(contactUsDialog != null && contactUsDialog.isShowing()){
			contactUsDialog.hide();
			contactUsDialog.cancel();
		}
		VeeUtils.sendEmail(this, "Suggestion");
	}

	public void joinUs(View v) {
		//Dismiss the dialog and send email
		if(contactUsDialog != null && contactUsDialog.isShowing()){
			contactUsDialog.hide();
			contactUsDialog.cancel();
		}
		VeeUtils.sendEmail(this, "Join Our Team");
	}

	public void rateThisAppAction(View v){
		VeeUtils.launchAppMarketUrl(getPackageName(), this);
	}


	public void launchAgePicker(View view) {
		View dialoglayout = getLayoutInflater().inflate(R.layout.age_picker,
				null);
		final NumberPicker ageToPicker = (NumberPicker) dialoglayout
				.findViewById(R.id.age_to_number_picker);
		// Both wheels cover 18..60 and wrap around. They open on the current minAge and maxAge,
		// and their values are read only when Done is pressed.
		ageToPicker.setMaxValue(60);
		ageToPicker.setMinValue(18);
		ageToPicker.setValue(maxAge);
		ageToPicker.setWrapSelectorWheel(true);
		ageToPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

			}
		});
		final NumberPicker ageFromrPicker = (NumberPicker) dialoglayout
				.findViewById(R.id.age_from_number_picker);
		TextView ageRangeFromTV = (TextView) dialoglayout.findViewById(R.id.age_range_from);
		TextView ageRangeToTV = (TextView) dialoglayout.findViewById(R.id.age_range_to);
		ageRangeFromTV.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		ageRangeToTV.setTypeface(TypeFaceUtils.getGothamRndMedium(this));

		ageFromrPicker.setMaxValue(60);
		ageFromrPicker.setMinValue(18);
		ageFromrPicker.setValue(minAge);
		ageFromrPicker.setWrapSelectorWheel(true);
		ageFromrPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);
		SpannableString sTitle = new SpannableString(getResources().getString(R.string.age_picker_header)); 
		sTitle.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setTitle(sTitle);
		SpannableString sDone = new SpannableString("Done"); 
		sDone.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sDone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setPositiveButton(sDone,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Example: from 25 to 30 saves and shows 25 and 30. From 30 to 25, or 30
						// to 30, shows a toast and resets the fields to 18 and 60 without saving
						// or changing the labels, so the next open starts from the full range.
						maxAge = ageToPicker.getValue();
						minAge = ageFromrPicker.getValue();
						if (minAge >= maxAge) {
							SpannableString serror = new SpannableString("please select valid range"); 
							serror.setSpan(new TypefaceSpan(SearchPreferencesScreen.this, "GothamRnd-Medium.otf"), 0, serror.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							Toast.makeText(getApplicationContext(),serror, Toast.LENGTH_SHORT).show();
							// set default values
							maxAge = 60;
							minAge = 18;

						} else {
							if (VeeConstants.ACCOUNT_DEACTIVATEED == 0) {
								VeeDB.saveMinAge(getApplicationContext(), minAge);
								VeeDB.saveMaxAge(getApplicationContext(), maxAge);
								agePicekrUp.setText(String.valueOf(maxAge));
								agePickerLL.setText(String.valueOf(minAge));
								searchFilterChanged=true;
							}
						}

					}
				});
		SpannableString sCancel = new SpannableString("Cancel"); 
		sCancel.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, sCancel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setNegativeButton(sCancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Explicit cancel; the dialog would close on this button even without it.
						dialog.cancel();
					}
				});
		builder.show();
	}


	/**
	 * Needs every view field assigned first, which is why initUI calls it only after all of its
	 * lookups.
	 */
	private void updateTypeface()
	{
		txtChangePoi.setTypeface(TypeFaceUtils.getOpenSansLight(this));
		txtPrivacyHeading.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		switchHideme.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		switchHideName.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		switchNotification.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		switchChatSound.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		switchChatHead.setTypeface(TypeFaceUtils.getGothamRndMedium(this));

		txtFSecMessage.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtFSec.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtFSecDetail.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtContact.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtDeactivate.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtRate.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtSerach.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtChatSoundMessage.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtHideMeMessage.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtHidenameMessage.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtNotificationMessage.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		txtHideChatHead.setTypeface(TypeFaceUtils.getGothamRndMedium(this));

		agePickerLL.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		agePicekrUp.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		agePickerSeparator.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		distancePickerLL.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		distancePicekrUp.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		distancePickerSeparator.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
		veeVersionTV.setTypeface(TypeFaceUtils.getGothamRndMedium(this));
	}

	private void initUI()
	{
		// Runs once from onCreate. Visibility rules and stored values are applied first, listeners
		// are attached later, and fonts and the action bar are set last.
		txtChangePoi = (TextView) findViewById(R.id.txt_changepoi);

		if(VeeDB.getCanPOIChangeFlag(getApplicationContext()))
			txtChangePoi.setVisibility(View.VISIBLE);
		else
			txtChangePoi.setVisibility(View.GONE);

		rlDistAge = (RelativeLayout) findViewById(R.id.rl_dist_age);
		rlInvisibleHideName = (RelativeLayout) findViewById(R.id.rl_invisible_hidemyname);

		// The distance and age section and the invisible and hide-name section appear only when
		// both the people and the tribe visibility flags are true.
		if(VeeDB.getPeopleVisibility(getApplicationContext()) && VeeDB.getTribeVisibility(getApplicationContext())){
			rlDistAge.setVisibility(View.VISIBLE);
			rlInvisibleHideName.setVisibility(View.VISIBLE);
		}else{
			rlDistAge.setVisibility(View.GONE);
			rlInvisibleHideName.setVisibility(View.GONE);
		}

		String age = getResources().getString(R.string.search_options_age);
		Spannable ageSpannable = new SpannableString(age);
		// The first 4 characters of the age string, and the first 9 of the distance string, get
		// the darker grey and the rest the lighter grey. Both resource strings must be at least
		// that long, or setSpan throws IndexOutOfBoundsException.
		ageSpannable.setSpan(new CustomTypefaceSpan("#666666", "sans-serif", TypeFaceUtils.getGothamRndMedium(this)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ageSpannable.setSpan(new CustomTypefaceSpan("#A3A3A3", "sans-serif", TypeFaceUtils.getGothamRndMedium(this)), 4, age.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ageTv = (TextView) findViewById(R.id.searchpreference_age_textview);
		ageTv.setText(ageSpannable);

		String distance = getResources().getString(R.string.search_options_distance);
		Spannable distanceSpannable = new SpannableString(distance);
		distanceSpannable.setSpan(new CustomTypefaceSpan("#666666", "sans-serif", TypeFaceUtils.getGothamRndMedium(this)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		distanceSpannable.setSpan(new CustomTypefaceSpan("#A3A3A3", "sans-serif", TypeFaceUtils.getGothamRndMedium(this)), 9, distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		distanceTv = (TextView) findViewById(R.id.search_preference_distance__textview);
		distanceTv.setText(distanceSpannable);

		agePickerLL = (TextView) findViewById(R.id.searchpreference_age_lower_limit_textview);
		agePicekrUp = (TextView) findViewById(R.id.setting_age_upper_limit_textview);
		agePickerSeparator = (TextView) findViewById(R.id.searchpreference_age_separator_textview);
		distancePickerLL = (TextView) findViewById(R.id.searchpreference_distance_lower_limit_textview);
		distancePicekrUp = (TextView) findViewById(R.id.setting_distance_upper_limit_textview);
		distancePickerSeparator = (TextView) findViewById(R.id.searchpreference_distance_separator_textview);

		veeVersionTV = (TextView) findViewById(R.id.vee_version_textview);
		// If the package lookup fails, the label keeps its text from the layout.
		try {
			veeVersionTV.setText("Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		switchFSecret = (Switch) findViewById(R.id.switch_fsecret);
		txtFSec = (TextView) findViewById(R.id.txt_fsecret);
		txtFSecMessage = (TextView) findViewById(R.id.txt_fsecretinfo);
		txtFSecDetail = (TextView) findViewById(R.id.txt_fsecretmessage);
		imgFSecSwitch = (ImageView) findViewById(R.id.img_fsecretswitch);

		// Same verified-number toggling as in verifyPhoneNumber's callbacks.
		if(VeeDB.isNumVerFlag(getApplicationContext())){
			txtFSecDetail.setText("Number verified");
			imgFSecSwitch.setVisibility(View.VISIBLE);
			switchFSecret.setVisibility(View.GONE);
		}else{
			imgFSecSwitch.setVisibility(View.GONE);
			switchFSecret.setVisibility(View.VISIBLE);					
		}

		txtContact = (TextView) findViewById(R.id.contactus_heading_textview);
		txtDeactivate = (TextView) findViewById(R.id.deactivate_account_heading_textview);
		txtRate = (TextView) findViewById(R.id.rateus_heading_textview);
		txtSerach = (TextView) findViewById(R.id.setting_heading_textview);
		txtPrivacyHeading = (TextView) findViewById(R.id.privacy_heading_textview);

		txtChatSoundMessage = (TextView) findViewById(R.id.txt_chatsound_message);
		txtHideMeMessage = (TextView) findViewById(R.id.txt_hideme_message);
		txtHidenameMessage = (TextView) findViewById(R.id.txt_hidename_message);
		txtNotificationMessage = (TextView) findViewById(R.id.txt_stopnotification_message);
		txtHideChatHead = (TextView) findViewById(R.id.txt_stopnchathead_message);

		switchHideme = (Switch) findViewById(R.id.switch_hideme);
		switchHideName = (Switch) findViewById(R.id.switch_hidename);
		switchNotification = (Switch) findViewById(R.id.switch_stopnotification);
		switchChatSound = (Switch) findViewById(R.id.switch_chatsound);
		switchChatHead = (Switch) findViewById(R.id.switch_stopchathead);

		// Checked states are set before any listener is attached below, so loading the stored
		// values sends no hide-me or hide-name request.
		switchHideme.setChecked(VeeDB.getHideMeFlag(getApplicationContext()));
		switchNotification.setChecked(VeeDB.getShowNotificationFlag(getApplicationContext()));
		switchChatSound.setChecked(VeeDB.getChatSoundFlag(getApplicationContext()));
		switchHideName.setChecked(VeeDB.getHideNameFlag(getApplicationContext()));
		switchChatHead.setChecked(VeeDB.getChatHeadShowFlag(getApplicationContext()));

		// The hide-me and hide-name messages are visible when their flags are true.
		if(VeeDB.getHideMeFlag(getApplicationContext())){
			txtHideMeMessage.setVisibility(View.VISIBLE);
		}else{
			txtHideMeMessage.setVisibility(View.GONE);
		}
		if(VeeDB.getHideNameFlag(getApplicationContext())){
			txtHidenameMessage.setVisibility(View.VISIBLE);
		}else{
			txtHidenameMessage.setVisibility(View.GONE);
		}
		// This message has the opposite sense to hide-me: it shows when the show-notification flag
		// is false. The chat sound message below works the same way.
		if(VeeDB.getShowNotificationFlag(getApplicationContext())){
			txtNotificationMessage.setVisibility(View.GONE);
		}else{
			txtNotificationMessage.setVisibility(View.VISIBLE);
		}
		if(VeeDB.getChatSoundFlag(getApplicationContext())){
			txtChatSoundMessage.setVisibility(View.GONE);
		}else{
			txtChatSoundMessage.setVisibility(View.VISIBLE);
		}
		// The chat-head message is visible when its flag is true, the same sense as hide-me.
		if(VeeDB.getChatHeadShowFlag(getApplicationContext())){
			txtHideChatHead.setVisibility(View.VISIBLE);
		}else{
			txtHideChatHead.setVisibility(View.GONE);
		}

		switchChatHead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the flag only; no server request is made for this switch.
				VeeDB.setChatHeadShowFlag(getApplicationContext(), isChecked);
			}
		});

		switchHideme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Hide-me sends the inverse of the switch: checked sends status "0" and unchecked
				// sends "1". hideMeMethod maps it back when storing.
				int flag;
				if (isChecked) {
					flag = 0;
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchPreferencesScreen.this).event.push("hide_me_on_event");

					txtHideMeMessage.setVisibility(View.VISIBLE);
				} else {
					txtHideMeMessage.setVisibility(View.GONE);
					flag = 1;
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchPreferencesScreen.this).event.push("hide_me_off_event");
				}
				// Fires on every change, including the programmatic setChecked(true) from the
				// deactivation notice.
				hideMeMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), String.valueOf(flag));
			}
		});

		switchHideName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Hide-name uses the direct mapping: checked sends "1" and unchecked sends "0".
				int flag;
				if (isChecked){
					flag=1;
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchPreferencesScreen.this).event.push("hide_name_on_event");

					txtHidenameMessage.setVisibility(View.VISIBLE);
				}else{

					txtHidenameMessage.setVisibility(View.GONE);
					flag = 0;
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchPreferencesScreen.this).event.push("hide_name_off_event");
				}
				hideMyNameMethod("YOUR_ACCESS_TOKEN",VeeDB.getUserId(getApplicationContext()), String.valueOf(flag));
			}
		});

		switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchPreferencesScreen.this).event.push("hide_chat_on_event");
					txtNotificationMessage.setVisibility(View.GONE);
				} else {
					txtNotificationMessage.setVisibility(View.VISIBLE);
				}
				// The same checked value is both stored as the show-notification flag and passed
				// to ChatClientManager.setShowNotification.
				VeeDB.setShowNotificationFlag( getApplicationContext(), isChecked);
				ChatClientManager.setShowNotification(isChecked);
			}
		});

		switchChatSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					txtChatSoundMessage.setVisibility(View.GONE);
				} else {
					txtChatSoundMessage.setVisibility(View.VISIBLE);
				}
				// Stores the flag only; there is no server call and no analytics event.
				VeeDB.setChatSoundFlag(getApplicationContext(), isChecked);
			}
		});

		updateTypeface();


		// set padding for actionbar icon
		ImageView view = (ImageView) findViewById(android.R.id.home);
		if(view != null)
			view.setPadding(6, 0, 12, 0);

		SpannableString s = new SpannableString(getResources().getString(R.string.action_settings)); 
		s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The title gets the same font span as the dialog titles, and the home button is enabled
		// so it reaches onOptionsItemSelected.
		getActionBar().setTitle(s);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	}

	/*
	 * This method gets triggered while the menu is prepared from code
	 * 
	 * @see
	 * android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no menu items of its own; it returns whatever the superclass decides.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Sets the icons for menu items manually and update the title of the menu
	 * items
	 * 
	 * @param menu
	 */
	private void setIconsForMenuItems(Menu menu) {
		// Prepends three spaces to each title and places an image span over the first one. For
		// example, "Chat" becomes "   Chat", with the icon in place of the first space and two
		// spaces before the text.
		final MenuItem notificationItem = menu.findItem(R.id.action_notification);
		if (notificationItem != null) {
			ImageSpan imageSpan = new ImageSpan(this,
					R.drawable.notification_navbar);
			CharSequence title = "   " + notificationItem.getTitle();
			SpannableString spannableString = new SpannableString(title);
			spannableString.setSpan(imageSpan, 0, 1, 0);
			notificationItem.setTitle(spannableString);
		}
		final MenuItem profileItem = menu.findItem(R.id.action_profile);
		if (profileItem != null) {
			ImageSpan profileimageSpan = new ImageSpan(this,
					R.drawable.profile_menu);
			CharSequence title = "   " + profileItem.getTitle();
			SpannableString spannableString = new SpannableString(title);
			spannableString.setSpan(profileimageSpan, 0, 1, 0);
			profileItem.setTitle(spannableString);

		}
		final MenuItem settingItem = menu.findItem(R.id.action_chat);
		if (settingItem != null) {
			ImageSpan settingimageSpan = new ImageSpan(this,
					R.drawable.chat_navbar);
			CharSequence title = "   " + settingItem.getTitle();
			SpannableString spannableString = new SpannableString(title);
			spannableString.setSpan(settingimageSpan, 0, 1, 0);
			settingItem.setTitle(spannableString);
		}

	}

	/*
	 * This method gets called when the options menu is open and a menu item is
	 * being selected (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onMenuItemSelected(int,
	 * android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// switching to the activity corresponding to the current option item
		// selected
		return onOptionsItemSelected(item);
	}

	/**
	 * This method is called when some menu item is selected from the action
	 * bar.
	 * */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// this switch method is used for selecting the activities when the
		// user
		// clicks the activities from the action bar.
		switch (item.getItemId()) {

		// Routing home through onBackPressed gives the action bar the same return-to-home
		// behaviour when filters changed.
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.action_chat:
			Intent intent = new Intent(getApplicationContext(),MyConnections.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.action_notification:
			Intent notificationScreenIntent = new Intent(this,NotificationScreen.class);
			notificationScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(notificationScreenIntent);
			break;
		// Starts this same screen again with FLAG_ACTIVITY_CLEAR_TOP.
		case R.id.action_settings:
			Intent SearchPreferencesScreenIntent = new Intent(this,SearchPreferencesScreen.class);
			SearchPreferencesScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(SearchPreferencesScreenIntent);
			break;
		case R.id.action_profile:
			Intent intent1 = new Intent(getApplicationContext(),EditProfile.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		default:
			// Unknown ids go to the superclass; every handled case falls through to return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	/**
	 * Function to make Volley request to hide me status
	 * 
	 * @param String access_token
	 * @param String user_id
	 * @param String status
	 * */
	private void hideMeMethod(final String... params) {
		// Disabled until a response or an error arrives, so the user cannot start a second toggle
		// while one is in flight.
		this.switchHideme.setEnabled(false);
		// Example: checked sends "0", which gives hideMeOn true; unchecked sends "1", which gives
		// false.
		final boolean hideMeOn  = params[2].equals("1") ? false : true;
		StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.HIDE_ME_API,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs("Search ", response.toString());
				// The stored hide-me flag is written only here, after a response. On error, only
				// the switch is re-enabled and the stored flag is left unchanged.
				if (response != null) {
					switchHideme.setEnabled(true);
					VeeDB.setHideMeFlag(getApplicationContext(),hideMeOn);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				switchHideme.setEnabled(true);
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("access_token", params[0]);
				values.put("user_id", params[1]);
				values.put("status", params[2]);
				// Unlike the hide-name request, this one also carries the current latitude and
				// longitude read from VeeDB.
				values.put("user_location_lat", VeeDB.getCurrentLat(getApplicationContext()));
				values.put("user_location_lon", VeeDB.getCurrentLong(getApplicationContext()));
				VeeConstants.printLogs("", "request " + values);
				return values;
			}
		};
		/**
		 * we dont need to cache anything here
		 * Setting the timeout and no of tries for request
		 */
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		/**
		 * Adding request to request queue
		 */
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.HIDE_ME_API);
	}

	/**
	 * Function to make Volley request to hide name status
	 * 
	 * @param String access_token
	 * @param String user_id
	 * @param String status
	 * */
	private void hideMyNameMethod(final String... params) {
		// Same disable, post and re-enable pattern as hideMeMethod.
		this.switchHideName.setEnabled(false);
		// The opposite of hide-me: "1" means the name is hidden, so checked stores true.
		final boolean hideNameOn  = params[2].equals("1") ? true : false;
		StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.HIDE_NAME_API,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs("Search ", response.toString());
				if (response != null) {
					switchHideName.setEnabled(true);
					VeeDB.setHideNameFlag(getApplicationContext(), hideNameOn);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				switchHideName.setEnabled(true);
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("access_token", params[0]);
				values.put("user_id", params[1]);
				values.put("status", params[2]);
				VeeConstants.printLogs("", "request " + values);
				return values;
			}
		};
		/**
		 * we dont need to cache anything here
		 * Setting the timeout and no of tries for request
		 */
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		/**
		 * Adding request to request queue
		 */
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.HIDE_NAME_API);
	}



	/**
	 * <p>change poi</p>
	 * <p>If user click once he can change the POI</p>
	 * @param v View
	 */
	public void changePoi(View v){
		// Confirms before leaving for ChooseDefaultPOIActivity; "Never mind" just closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Change your space?");
		builder.setMessage("Ok. We will let you change your college/company space. But, you will only be allowed to do this once. "
				+ "Remember, we might cancel your request later if we find any irregularities here.");

		builder.setNegativeButton("Never mind", null);
		builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				// Finishing after the start takes this screen off the back stack, so back from the
				// POI chooser does not return here.
				Intent intent = new Intent(getApplicationContext(), ChooseDefaultPOIActivity.class);
				startActivity(intent);
				finish();
			}
		});
		AlertDialog ad = builder.create();
		// Shows the dialog only while the activity is not finishing, because a dialog cannot be
		// shown on the window of an activity that is going away.
		if(!isFinishing())
			ad.show();
	}

}
