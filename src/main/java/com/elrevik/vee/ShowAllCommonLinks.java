/*
 * Shows the chain of common links that connects the current user to another person. onCreate reads
 * three Intent extras: a JSON array string, the other person's picture URL and their name. It sets
 * a headline and hands the parsed array to FillAdapter. Each outer element is itself an array of
 * linking friends, and getView turns it into a row of four name and picture slots: the user, up to
 * two friends and the other person. Pictures load asynchronously through Picasso Targets that sit
 * in arrTarget until their callback fires; the close button finishes the activity.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description A screen which shows all common links.
 */
public class ShowAllCommonLinks extends Activity{

	/** A list View to show list of all common links */
	private ListView		listView;
	
	/** A textview to bind initial text */
	private TextView		txtTitle;
	
	/** A button to close the screen */
	private Button			btnClose;
	
	/** Medium Typeface for textview */
	private Typeface 		tfMedium;
	
	/** Keeps strong references to the Picasso targets so they are not garbage collected while loading */
	private ArrayList<Target> arrTarget = new ArrayList<Target>();
	
	/** {@inheritDoc} */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VeeConstants.turnOnOffScreenShots(this);
		setContentView(R.layout.show_all_common_links);
		// initUI must run before the extras are handled, because it assigns txtTitle, listView and
		// tfMedium, which the lines below and every FillAdapter row use.
		initUI();
		
		Intent intent = getIntent();
		String strJArray = intent.getStringExtra("common_links_jarray");
		// Without the "common_links_jarray" extra no adapter is set and the title keeps its layout
		// text; a string that fails to parse throws JSONException, which is only logged and leaves
		// the same empty state.
		if(strJArray!=null){
			try {
				JSONArray jArray = new JSONArray(strJArray);
				String profileUrl = intent.getStringExtra("profile_url");
				String profileName = intent.getStringExtra("profile_name");
				
				// If "profile_name" is absent the concatenation inserts the text "null" into the
				// headline.
				txtTitle.setText(profileName + " is no stranger! You are connected through the common links below.");
				// One list row is built per element of jArray, and the same URL and name fill the
				// fourth slot of every row.
				listView.setAdapter(new FillAdapter(ShowAllCommonLinks.this,profileUrl,profileName,jArray));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** This method initializes all the UI components from the layout */
	private void initUI(){
		// The typeface is created once here and shared with all four text views of every row built
		// by getView.
		tfMedium 	= Typeface.createFromAsset(getAssets(), "GothamRnd-Medium.otf");
		txtTitle	= (TextView) findViewById(R.id.txt_showallcl);
		listView	= (ListView) findViewById(R.id.list_showallcl);
		btnClose	= (Button) findViewById(R.id.btn_showallcl);
		
		txtTitle.setTypeface(tfMedium);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** 
	 * @description Custom BaseAdapter Class for show 
	 * 				common links of other person.
	 */
	private class FillAdapter extends BaseAdapter{

		private String profileUrl;
		private String profileName;
		private Context context;
		private JSONArray jArray;

		public FillAdapter(Context context, String profileUrl, String profileName,
				JSONArray jArray) {
			super();
			this.context = context;
			this.jArray = jArray;
			this.profileUrl = profileUrl;
			this.profileName = profileName;
		}

		@Override
		public int getCount() {
			// The row count is the length of the outer array, so an empty array gives an empty
			// list.
			return jArray.length();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than a JSON element; getView reads jArray
			// directly by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row showing the chain of common links: the user,
		 * up to two linking friends and the other person.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A new row is inflated on every call and convertView is ignored, so each call also
			// starts fresh image loads for its four slots.
			View view = inflater.inflate(R.layout.common_links_inflater, null);
			
			TextView txt1 = (TextView) view.findViewById(R.id.txt_cl1);
			TextView txt2 = (TextView) view.findViewById(R.id.txt_cl2);
			TextView txt3 = (TextView) view.findViewById(R.id.txt_cl3);
			TextView txt4 = (TextView) view.findViewById(R.id.txt_cl4);
			
			txt1.setTypeface(tfMedium);
			txt2.setTypeface(tfMedium);
			txt3.setTypeface(tfMedium);
			txt4.setTypeface(tfMedium);
			
			final ImageView img1 = (ImageView) view.findViewById(R.id.img_cl1);
			final ImageView img2 = (ImageView) view.findViewById(R.id.img_cl2);
			final ImageView img3 = (ImageView) view.findViewById(R.id.img_cl3);
			final ImageView img4 = (ImageView) view.findViewById(R.id.img_cl4);
			
			
			//setting up 1st name
			txt1.setText(VeeDB.getUserName(context).replaceAll(" ", "\n"));
			// The user's picture comes from a file in the app's private files directory; when that
			// file does not exist no load is started and img1 keeps its layout image.
			final File file = new File(context.getFilesDir().getPath() + "/" + "user_pic_1.png/");
			if(file.exists()){
				// Like every Target here, it crops the bitmap with VeeConstants.getCroppedBitmap
				// at 200 and removes itself from arrTarget on success or failure, so the list
				// holds only loads still in flight.
				Target target = new Target() {
		      		@Override
		      		public void onPrepareLoad(Drawable placeHolderDrawable) {
		      		}        

		      		@Override
		      		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		      			img1.setImageBitmap(VeeConstants.getCroppedBitmap(bitmap,200));
		      			arrTarget.remove(this);
		      		}

		      		@Override
		      		public void onBitmapFailed(Drawable errorDrawable) {
		      			arrTarget.remove(this);
		      		}
		      	};
		      	arrTarget.add(target);
		      	Picasso.with(context).load(file).into(target);
			}
			
			
			//setting up 4th name
			txt4.setText(profileName);
			// The fourth slot always shows the other person, using profileName and profileUrl from
			// the Intent, identically in every row.
			Target target = new Target() {
	      		@Override
	      		public void onPrepareLoad(Drawable placeHolderDrawable) {
	      		}        
	
	      		@Override
	      		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
	      			img4.setImageBitmap(VeeConstants.getCroppedBitmap(bitmap,200));
	      			arrTarget.remove(this);
	      		}
	
	      		@Override
	      		public void onBitmapFailed(Drawable errorDrawable) {
	      			arrTarget.remove(this);
	      		}
	      	};
	      	arrTarget.add(target);
	      	Picasso.with(context).load(profileUrl).into(target);
			
			try {
				// The row's inner array lists the linking friends in order: element 0 fills slot 2
				// and element 1 fills slot 3.
				JSONArray jArrayInside = jArray.getJSONArray(position);
				
				// Only indices 0 and 1 are drawn and any further elements fall to default; with a
				// one-element inner array, slot 3 keeps its layout text and image.
				for(int i=0;i<jArrayInside.length();i++){
					JSONObject jobj = jArrayInside.getJSONObject(i);
					switch(i){
					
						case 0: 
							// Each friend object needs "fbName" and "fbId"; spaces in the name
							// become newlines, so "Ann Lee" shows on two lines.
							txt2.setText(jobj.getString("fbName").replaceAll(" ", "\n"));
							Target target1 = new Target() {
					      		@Override
					      		public void onPrepareLoad(Drawable placeHolderDrawable) {
					      		}

					      		@Override
					      		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					      			img2.setImageBitmap(VeeConstants.getCroppedBitmap(bitmap,200));
					      			arrTarget.remove(this);
					      		}
					
					      		@Override
					      		public void onBitmapFailed(Drawable errorDrawable) {
					      			arrTarget.remove(this);
					      		}
					      	};
					      	
					      	arrTarget.add(target1);
					      	
					      	// The friend id is placed in the Facebook Graph picture path with
					      	// width and height 200, the same size the crop uses.
					      	Picasso.with(context).load("https://graph.facebook.com/"+jobj.getString("fbId")+
					      								"/picture?width=200&height=200").into(target1);
							break;
							
						case 1:
							txt3.setText(jobj.getString("fbName").replaceAll(" ", "\n"));
							Target target2 = new Target() {
					      		@Override
					      		public void onPrepareLoad(Drawable placeHolderDrawable) {
					      		}        

					      		@Override
					      		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					      			img3.setImageBitmap(VeeConstants.getCroppedBitmap(bitmap,200));
					      			arrTarget.remove(this);
					      		}
					
					      		@Override
					      		public void onBitmapFailed(Drawable errorDrawable) {
					      			arrTarget.remove(this);
					      		}
					      	};
					      	arrTarget.add(target2);
					      	Picasso.with(context).load("https://graph.facebook.com/"+jobj.getString("fbId")+
				      								"/picture?width=200&height=200").into(target2);
							break;
						default: 	
							break;
					}
				}
			} catch (JSONException e) {
				// A missing key or index only logs here; the row is still returned with whatever
				// slots were filled before the failure.
				e.printStackTrace();
			}
			
			return view;
		}
	}
}
