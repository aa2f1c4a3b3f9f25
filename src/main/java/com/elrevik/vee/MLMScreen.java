/*
 * Shows a referral screen with a message from the server, the user's personal short link, and
 * buttons that send an invite text through other apps or copy it to the clipboard. onCreate builds
 * the action bar and views first, then starts two independent async loads: the message over Volley
 * and the link from Branch. Their callbacks write into views found in initUI. Both callbacks
 * report to loadFinished, which hides the progress overlay after the second one arrives. Only a
 * successful link creation fills branchIOString and wires the share buttons, each of which logs an
 * analytics event and launches a send intent carrying that text.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.List;

public class MLMScreen extends Activity {
	
	/**
	 * Counts finished async loads: the referral text and the Branch link. The progress overlay
	 * is hidden only when both have finished, in either order. Failures increment it too.
	 */
	private int progressMutex=0;
	private TextView referHeader;
	private TextView txtInfo, txtHyperLink;
	/**
	 * Shows only the bare link, not the whole invite text.
	 */
	private EditText branchIOUrl;
	private TextView copyToClipboard;
	/**
	 * Full invite text with the short link appended; null until link creation succeeds, and it is
	 * what both the share buttons and the copy label use.
	 */
	private String branchIOString;
	private TextView shareEarnText;
	private RelativeLayout progressLayout;
	private ShareSheetStyle shareSheetStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wedlock_share_and_earn);
		initActionBar();
		// Must run before the two loads below, because their callbacks write into the views this
		// method assigns.
		initUI();
		initBranchIO();
		
		fetchUIText();
	}
	/**
	 * Loads the referral message shown above the link. On failure a toast appears and the counter
	 * is still advanced.
	 */
	private void fetchUIText() {
		
		String url = VeeConstants.GET_REFERAL_MESS_API;
		
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The response body is shown as-is, as plain text.
						shareEarnText.setText(response);
						loadFinished();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
						loadFinished();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		
		// Not cached, so each opening of the screen fetches the message afresh.
		stringRequest.setShouldCache(false);
		// Zero retries: one attempt within the configured timeout, after which the error listener
		// fires.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(stringRequest,url);
	}
	private void initBranchIO() {
		// referral link tied to the current user's id
				BranchUniversalObject buo =
				  new BranchUniversalObject()
					.setCanonicalIdentifier(VeeDB.getUserId(this))
					.setTitle("Vee")
					.setContentDescription("Ultimate college hangout app.")
					.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
					
					.addContentMetadata("referrerUserId", VeeDB.getUserId(this));

				// Channel and feature label the link as created for sharing; the same link is used
				// by every share button and by the clipboard.
				LinkProperties lp = new LinkProperties()
					.setChannel("facebook")
					.setFeature("sharing");

				// Link creation is asynchronous; the listener below runs with either a url or an
				// error.
				buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
					  @Override
					  public void onLinkCreate(String url, BranchError error) {
					    // On error a toast is shown, branchIOString stays null and
					    // veeSharingWidgetInit is never called.
					    loadFinished();
					    if (error == null) {
							// The link goes at the end of a fixed invite text, so every share
							// target and the clipboard receive identical text.
							branchIOString = "Try Vee, its really interesting! Get started anonymously. And we both earn coins which can be redeemed for amazing goodies. Use this link to download the app - " + url;
							
					    	// The field gets only the url, while branchIOString keeps the full
					    	// message.
					    	branchIOUrl.setText(url);
							// Share buttons are wired only here, after the text exists, so their
							// listeners capture the finished message.
							veeSharingWidgetInit();
					      Log.i("MyApp", "got my Branch link to share: " + url);
					    } else {
							Toast.makeText(getApplicationContext(), "Could not create your referral link", Toast.LENGTH_SHORT).show();
					    }
					  }
					});
	}
	/**
	 * Counts one finished load. Whichever of the two finishes second brings the count to 2 and
	 * hides the overlay.
	 */
	private void loadFinished() {
		progressMutex++;
		// With two loads, the count reaches 2 only once both callbacks have run; for example, link
		// first gives 1, then text second gives 2 and the overlay is hidden.
		if(progressMutex>1)
			progressLayout.setVisibility(View.GONE);
	}
	private void initActionBar() {
		
		SpannableString s = new SpannableString("Free Coins");
        // The span runs from 0 to the full length, so the custom font applies to every character
        // of the title.
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
				
		// Looks up the platform's home view to pad the back arrow; padding is in pixels, 6 on the
		// left and 12 on the right.
		ImageView back_arrow = (ImageView)findViewById(android.R.id.home);
		back_arrow.setPadding(6, 0, 12, 0);
		// Enabling home as up shows the arrow and routes its clicks to onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	}
	private void initUI() {
		
		txtInfo = (TextView)findViewById(R.id.txt_refer_info);
		txtHyperLink = (TextView)findViewById(R.id.txt_refer_howitworks);
		
		txtInfo.setTypeface(TypeFaceUtils.getGothamRndBold(this));
		txtHyperLink.setTypeface(TypeFaceUtils.getGothamRndBook(this));
		
		shareEarnText = (TextView) findViewById(R.id.share_earn_text);
		branchIOUrl = (EditText)findViewById(R.id.share_url_edittext);
		progressLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		referHeader = (TextView)findViewById(R.id.refer_header);
		copyToClipboard = (TextView)findViewById(R.id.link);
				
		shareEarnText.setTypeface(TypeFaceUtils.getGothamRndBold(this));
		branchIOUrl.setTypeface(TypeFaceUtils.getGothamRndBook(this));
		referHeader.setTypeface(TypeFaceUtils.getGothamRndBold(this));
		// ORs in the underline flag so the label looks like a link while keeping the existing
		// paint flags.
		copyToClipboard.setPaintFlags(copyToClipboard.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		copyToClipboard.setText("[Copy to clipboard]");
		
		copyToClipboard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies whatever branchIOString holds at click time, not the text in the url
				// field.
				setClipboard(MLMScreen.this, branchIOString);
			}
		});
	}
	public void howItWorks(View v) {
		// Static dialog explaining the reward rules; the Ok button has no listener, so pressing it
		// only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share & Earn");
        builder.setMessage("Share your unique invite with your friends. Once they register on Vee, you all earn 100 coins each. You also earn 30 coins when your friends start their first Conversation on Vee");
        builder.setPositiveButton("Ok", null);
        AlertDialog ad = builder.create();
        ad.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; returning true lets the menu be shown.
		return true;
	}
	private void veeSharingWidgetInit() {
		
		// Captured once into a final local, so every listener below sends the text as it was when
		// the link was made.
		final String msg = branchIOString;
        	
	    	ImageView whatsapp = (ImageView)findViewById(R.id.whatsapp_share);
	    	ImageView fbMessenger = (ImageView)findViewById(R.id.fb_messenger_share);
	    	ImageView fb = (ImageView)findViewById(R.id.fb_share);
	    	ImageView more = (ImageView)findViewById(R.id.more_share);
	    	
	    	ImageView sms = (ImageView)findViewById(R.id.sms_share);
	    	// SMS and email buttons are shown unconditionally, with no check for installed apps.
	    	sms.setVisibility(View.VISIBLE);
	    	
	    	ImageView email = (ImageView)findViewById(R.id.email_share);
	    	email.setVisibility(View.VISIBLE);
	    	
	    	PackageManager pm = getPackageManager();
	    	Intent sendIntent = new Intent(Intent.ACTION_SEND);   
	    	sendIntent.setType("text/plain");
	    	// Lists activities that accept plain-text ACTION_SEND; the loop reveals the three
	    	// app-specific buttons only when a matching package appears.
	    	List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
	    	int delay   = 0;
	    	for (int i = 0; i < resInfo.size(); i++) {
	    	    // show the share buttons of the installed apps
	    	    ResolveInfo resolveInfo = resInfo.get(i);
	    	    String packageName = resolveInfo.activityInfo.packageName;
	    	    // Uses contains rather than equals, so any package name including this string
	    	    // matches; the else-if chain means each entry reveals at most one button.
	    	    if(packageName.contains("com.whatsapp")){
	    	    	whatsapp.setVisibility(View.VISIBLE);
	    	    	delay++;
	    	    }
	    	    else if(packageName.contains("com.facebook.katana")){
	    	        fb.setVisibility(View.VISIBLE);
	    	        delay++;
	    		    }
	    	    else if(packageName.contains("com.facebook.orca")){
	    		    fbMessenger.setVisibility(View.VISIBLE);
	    		    delay++;
		    	    }
	    	  }
	    	// The generic share button is always shown, as a fallback when no targeted app is
	    	// found.
	    	more.setVisibility(View.VISIBLE);
			
	    	whatsapp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every button first pushes the same ReferralCodeShared event, so the event
					// alone does not record which target was chosen.
					CleverTapEventTask.geCleverTapEventTask().
					   getCleverTapInstance(MLMScreen.this).
					   event.push("ReferralCodeShared");
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					// setPackage sends the intent straight to that app, skipping the system
					// chooser.
					shareIntent.setPackage("com.whatsapp");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					shareIntent.setType("text/plain");
					startActivity(shareIntent);
				}
			});
	    	
	    	fbMessenger.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CleverTapEventTask.geCleverTapEventTask().
					   getCleverTapInstance(MLMScreen.this).
					   event.push("ReferralCodeShared");
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage("com.facebook.orca");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					shareIntent.setType("text/plain");
					startActivity(shareIntent);
				}
			});
	    	
	    	fb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CleverTapEventTask.geCleverTapEventTask().
					   getCleverTapInstance(MLMScreen.this).
					   event.push("ReferralCodeShared");
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setPackage("com.facebook.katana");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					shareIntent.setType("text/plain");
					startActivity(shareIntent);
				}
			});
	    	
	    	sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CleverTapEventTask.geCleverTapEventTask().
					   getCleverTapInstance(MLMScreen.this).
					   event.push("ReferralCodeShared");
					Intent sendIntent;
					// From API 19 the platform exposes a default SMS app; the intent is pinned to
					// it when one is set, otherwise any ACTION_SEND handler may take it.
					if(android.os.Build.VERSION.SDK_INT >= 19) {
						String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(MLMScreen.this);
						sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

					    if (defaultSmsPackageName != null)
					    {
					        sendIntent.setPackage(defaultSmsPackageName);
					    }
					}
					else
					{
					    // Below API 19 the SMS app is opened through the mms-sms view type, with
					    // the text passed in the sms_body extra.
					    sendIntent = new Intent(Intent.ACTION_VIEW);
					    sendIntent.setType("vnd.android-dir/mms-sms");
					    sendIntent.putExtra("sms_body", msg);
					}


					startActivity(sendIntent);
				}
			});
	    	
	    	email.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CleverTapEventTask.geCleverTapEventTask().
					   getCleverTapInstance(MLMScreen.this).
					   event.push("ReferralCodeShared");
					Intent i = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type narrows the chooser to apps that handle email.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_SUBJECT, "Vee - Ultimate College Hangout");
					i.putExtra(Intent.EXTRA_TEXT   , msg);
					try {
					    // A chooser lets the user pick the mail app; if no activity can handle the
					    // intent, the catch shows a toast instead.
					    startActivity(Intent.createChooser(i, "Send email..."));
					} catch (android.content.ActivityNotFoundException ex) {
					    Toast.makeText(getApplicationContext(), 
					    		"There are no email clients installed.", 
					    		Toast.LENGTH_SHORT).show();
					}
				}
			});
	    	
	    	more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CleverTapEventTask.geCleverTapEventTask().
					   getCleverTapInstance(MLMScreen.this).
					   event.push("ReferralCodeShared");
					// No package is set, so the system offers every app that takes plain text.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					shareIntent.setType("text/plain");
					startActivity(shareIntent);
				}
			});
	    	
	}
	
	@SuppressWarnings("deprecation")
	private void setClipboard(Context context, String text) {
	    // Below Honeycomb only the older text clipboard class exists, hence the deprecation
	    // suppression.
	    if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
	        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
	        clipboard.setText(text);
	    } else {
	        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
	        // "Copied Text" is the clip's label; the clip itself carries the text as plain text.
	        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
	        clipboard.setPrimaryClip(clip);
	    }
	   // The toast appears after the copy in both branches.
	   Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // The up arrow behaves like the back key.
	        onBackPressed();
	        return true;
	    default:
	        // Any other item falls through to the default handling.
	        return super.onOptionsItemSelected(item);
	    }
	}
}
