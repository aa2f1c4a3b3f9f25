/*
 * Shows the home screen with a Facebook login button and keeps the screen on while it is visible.
 * A tap on the button opens the active Facebook session with the login screen allowed, and the
 * result that screen returns comes back through onActivityResult.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.Session;

public class VeeHome extends Activity implements View.OnClickListener
{
	private Button loginButton;
	String savedText;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Passing the result to the active session lets it finish opening; without this the
	    // session would not learn how the login screen ended.
	    Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
	}
	
	@Override
	public void onClick(View v)
	{
			switch (v.getId()) {
			
			case R.id.btn_fblogin:	 
						Session.openActiveSession(this, true, new FacebookLoginCallback(this));
						break;
			}			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vee_home);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loginButton = (Button) findViewById(R.id.btn_fblogin);
		loginButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vee_home, menu);
		return true;
	}	
}
