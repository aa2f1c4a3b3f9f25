package com.velvovex.baseui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvovex.googleoauth.GoogleOAuthAccessTokenUtils;
import com.privaria.utils.VeeDB;

/**
 * Base class for Activities
 */
public abstract class VeeBaseActivity  extends FragmentActivity{

	/**
	 * Set the UI or layout
	 */
	public void setUI() {
		
	} 
	
	/**
	 * initUI runs before initTypeface, so subclasses must create their views in initUI before
	 * fonts are applied to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set the UI or layout
		initUI();
		//Initialize the UI elements for set the font of UI elements
		initTypeface();
		//adding condition if google auth expire then one time we will check
		//if its getting refreshed from google or not
		if (VeeDB.getGoogleAuthExpiresInTimeInSec(this) - System.currentTimeMillis() <= 0) {
			// Fetches a fresh OAuth token when the stored expiry value is at or before the current
			// time.
			GoogleOAuthAccessTokenUtils.getInstance(this).fetchAndSaveOAuthToken();
		}
	}
	
	/**
	 * Initialize the Font for the UI elements inside or outside the activity
	 * abstract method
	 */
	public abstract void initTypeface();

	/**
	 * Initialize the UI elements inside or outside the activity
	 * abstract method
	 */
	public abstract void initUI();
}
