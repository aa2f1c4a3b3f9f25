/*
 * Shows the user's chat pairs as a list, loaded from the local database off the main thread on
 * every start and again whenever a "com.privaria.notification" broadcast arrives. LoadSliderData
 * reads and orders the pairs, then its onPostExecute replaces the shared arrMemberList, binds a
 * ChatMembersAdapter and registers the broadcast receiver and the SDK listener, which onPause and
 * onDestroy unregister. Each row shows a pair's name, picture, a last-message preview read from
 * per-channel shared preferences and a last-activity time. Tapping a row opens the chat screen and
 * forwards any stream Uri the activity was started with. Chat states go to every listed pair on
 * start and on back press, and an interstitial ad loaded in onCreate is shown when the activity is
 * destroyed.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovex.CleverTapEventTask;
import com.velvovex.listeners.VeeChatSDKListener;
import com.velvovex.listeners.VeeChatSDKListenersManager;
import com.velvovex.listeners.VeeChatSDKMessageListener;
import com.velvovex.models.MessageStatus;
import com.velvovex.xmpp.chat.ChatClientManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elrevik.vee.chat.ChatSocketManager;
import com.squareup.picasso.Picasso;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.tasks.SendAppLogs;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.Logging;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConnections extends Activity implements
		VeeChatSDKMessageListener, VeeChatSDKListener {

	private ListView listView;
	private Typeface tf, tfGothamRounded;
	private ArrayList<PairDetailBean> arrMemberList;
	private ChatMembersAdapter memberAdapter;
	private MenuItem activityItem;
	private ArrayList<String> arrConnectedIds;
	private InterstitialAd mInterstitialAd;
	private Uri uriData;

	/**
	 * Matches the action the receiver listens for; it is registered only after a load that
	 * produced at least one pair.
	 */
	IntentFilter filter = new IntentFilter("com.privaria.notification");

	/**
	 * Does nothing until the ad loaded in onCreate has finished loading; only onDestroy calls
	 * this.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reloads the whole list on each broadcast; the thread pool executor lets the load run
			// beside other AsyncTasks instead of waiting in the serial queue.
			new LoadSliderData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	};

	/**
	 * Builds a map from userMongoId to either "online" or that entry's loginTimeInUTC string, then
	 * copies the value into each bean with a matching pair user id. Because the map is filled
	 * before any bean is touched, a malformed entry raises JSONException in the first loop and
	 * leaves every bean unchanged.
	 */
	private void updateConnectedUserPresenceList(JSONArray jArray) {
		try {
			HashMap<String, String> hashMap = new HashMap<>();
			String status;
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObjInLoop = jArray.getJSONObject(i);

				if (jObjInLoop.getString("status").equals("online")) {
					status = "online";
				} else {
					status = jObjInLoop.getString("loginTimeInUTC");
				}
				hashMap.put(jObjInLoop.getString("userMongoId"), status);
			}

			for (int j = 0; j < arrMemberList.size(); j++) {
				String userMongoId = arrMemberList.get(j).getPairUserId();
				if (hashMap.containsKey(userMongoId)) {
					arrMemberList.get(j).setUserStatus(hashMap.get(userMongoId));
					memberAdapter.notifyDataSetChanged();
				}
			}
		}catch (JSONException e) {
			Logging.log("Exception while parsing user presence list");
		}
	}

	@Override
	public void onBackPressed() {
		// Tells every listed pair the user is "gone" before closing; the action bar home button
		// also ends up here.
		sendUserStatus("gone");
		finish();
	}

	private void sendUserStatus(String status) {
		// arrMemberList stays null until the first LoadSliderData finishes, so calls made before
		// then send nothing.
		if(arrMemberList != null){
			for (PairDetailBean user : arrMemberList) {
				// The chat address is the pair's user id joined to a fixed server domain.
				ChatClientManager.sendState(user.getPairUserId() + "@chat-server.example", status);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create an ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId( getString(R.string.ad_interstitial_unit_id) );

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
		// The listener takes no action when the ad is closed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}
		});

		CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("chatlist_page");
		new SendAppLogs(getApplicationContext(),"chatlist_page");

		VeeConstants.turnOnOffScreenShots(this);

		// The layout must be set before initUI, which looks up the list view in it.
		setContentView(R.layout.chat_slider);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		android.widget.ImageView homeIcon = (android.widget.ImageView) findViewById(android.R.id.home);
		homeIcon.setPadding(6, 0, 12, 0);

		 SpannableString s = new SpannableString("Chat");
		    s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
		            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    getActionBar().setTitle(s);

		// initUI assigns listView, which the click listener set below depends on.
		initUI();


		// Null unless the activity was started with a shared stream; a non-null value changes both
		// the click behaviour and whether the fixed-id pair is put back into the list.
		uriData = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

		if(uriData != null){
			VeeConstants.printLogs("my con ", uriData.toString());
		}else{
			VeeConstants.printLogs("my con ", "uri data null");
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getApplicationContext(), VeeChatSDKChatScreen.class);
				// The bean is passed by serialization, so the chat screen receives its own copy of
				// the tapped row's data.
				intent.putExtra("pair_Detail_bean_key", (Serializable) arrMemberList.get(arg2));
				// When sharing, this screen is finished before the chat opens, so back from the
				// chat does not return to the list.
				if(uriData != null){
					intent.putExtra("image_share_uri_key", uriData);
					finish();
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Prefixes each title with three spaces so that the first character can be replaced by the
	 * ImageSpan over range 0 to 1, while the typeface span covers the whole title.
	 */
	private void setIconsForMenuItems(Menu menu){
		// Change the profile icon
		MenuItem item = menu.findItem(R.id.action_profile);
		if(item != null){
			ImageSpan imageSpan = new ImageSpan(this, R.drawable.profile_menu);
			CharSequence title = "   "+item.getTitle();
			SpannableString ss = new SpannableString(title);
			ss.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(imageSpan, 0, 1, 0);
			item.setTitle( ss );
		}

		// Change the settings icon
		item = menu.findItem(R.id.action_settings);
		if(item != null){
			ImageSpan imageSpan = new ImageSpan(this, R.drawable.setting_menu);
			CharSequence title = "   "+item.getTitle();
			SpannableString ss = new SpannableString(title);
			ss.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(imageSpan, 0, 1, 0);
			item.setTitle( ss );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Routes menu selections through onOptionsItemSelected so both paths share one switch.
		return MyConnections.this.onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_profile:
				Intent intent = new Intent(getApplicationContext(),
						EditProfile.class);

				// CLEAR_TOP reuses an existing EditProfile in the task and removes any activities
				// above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			case R.id.action_settings:
				Intent SearchPreferencesScreenIntent = new Intent(this,
						SearchPreferencesScreen.class);
				SearchPreferencesScreenIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(SearchPreferencesScreenIntent);
				break;

			case R.id.action_notification:
				Intent notificationScreenIntent = new Intent(this,
						NotificationScreen.class);
				notificationScreenIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(notificationScreenIntent);
				break;
			case android.R.id.home:
				// The home arrow behaves like the back key, including sending the "gone" state.
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	private void initUI() {

		// Both typefaces are kept in fields because the adapter applies them to every newly
		// inflated row.
		tf = TypeFaceUtils.getGothamBook(this);
		tfGothamRounded = TypeFaceUtils.getGothamRndMedium(this);

		listView = (ListView) findViewById(R.id.listView_chatSlider);

		listView.setSelector(R.drawable.list_selector);
	}

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	static class ViewHolder {
		protected TextView txtMember, txtMsgOrLocation, txtLastActive;
		protected RoundedImageView imgMember;
		protected ImageView imgOnline;


	}

	/**
	 * Binds rows from the list it was built with; onPostExecute passes the activity's own
	 * arrMemberList, so changes to those beans show after notifyDataSetChanged.
	 */
	private class ChatMembersAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<PairDetailBean> arrMemberList;

		public ChatMembersAdapter(Context context,
				ArrayList<PairDetailBean> arrMemberList) {
			super();
			this.context = context;
			this.arrMemberList = arrMemberList;
		}

		@Override
		public int getCount() {
			return arrMemberList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// New views are inflated and styled only when there is no recycled view to reuse;
			// recycled rows keep their typefaces.
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				rowView = inflater.inflate(R.layout.chat_member_inflater, null);

				ViewHolder viewHolder = new ViewHolder();

				viewHolder.txtMember = (TextView) rowView
						.findViewById(R.id.txt_chatmember);
				viewHolder.txtMsgOrLocation = (TextView) rowView
						.findViewById(R.id.txt_chatmemberLocation);
				viewHolder.txtLastActive = (TextView) rowView
						.findViewById(R.id.txt_cm_lastactive);
				viewHolder.imgMember = (RoundedImageView) rowView
						.findViewById(R.id.imageView_chatMember);
				viewHolder.imgOnline = (ImageView) rowView
						.findViewById(R.id.chatMember_online_indicator);

				viewHolder.txtMember.setTypeface(tfGothamRounded, Typeface.NORMAL);
				viewHolder.txtMsgOrLocation.setTypeface(tf);
				viewHolder.txtLastActive.setTypeface(tfGothamRounded, Typeface.BOLD);

				rowView.setTag(viewHolder);
			}
			ViewHolder holder = (ViewHolder) rowView.getTag();
			String status = arrMemberList.get(position).getUserStatus();
			// A null status leaves the indicator as the recycled row last set it.
			if(status != null) {
				if (status.equals("online")) {
					holder.imgOnline.setVisibility(View.VISIBLE);
				}else{
					holder.imgOnline.setVisibility(View.GONE);
				}
			}

			// A non-empty picture value that differs from the fixed id is loaded by Picasso with
			// the chat icon as placeholder and error image. Otherwise a row whose channel id
			// equals that fixed id loads its picture value with the chat_vee image, and any other
			// row gets the default icon directly.
			if (!arrMemberList.get(position).getPairProfilePic().equals("") && !arrMemberList
					.get(position).getPairProfilePic().equals("54357f9b5c3051876d3cc67f") ){
				Picasso.with(getApplicationContext())
						.load(arrMemberList.get(position).getPairProfilePic())
						.placeholder(R.drawable.sidebar_chat_icon)
						.error(R.drawable.sidebar_chat_icon)
						.into(holder.imgMember);
			}else {
				if(arrMemberList.get(position).getChannelId().equals("54357f9b5c3051876d3cc67f")){
					Picasso.with(getApplicationContext())
							.load(arrMemberList.get(position).getPairProfilePic())
							.placeholder(R.drawable.chat_vee)
							.error(R.drawable.chat_vee)
							.into(holder.imgMember);
				} else {
					holder.imgMember.setImageResource(R.drawable.sidebar_chat_icon);
				}
			}


			holder.txtMember.setText(arrMemberList.get(position).getPairName());

			// Each channel has its own preferences file named after the channel id plus "_last",
			// holding the latest message under "last_message".
			SharedPreferences spref = context.getSharedPreferences(""+arrMemberList.get(position).getChannelId() + "_last", Context.MODE_PRIVATE);

			String str = spref.getString(  "last_message", null );

			// Tagged messages are shortened for the preview: with the image or coupon tag removed,
			// "<veeimage>abc;xyz" shows "abc"; a button message keeps the text before the first
			// '-', a search message shows its JSON "message" field, a video shows "Video", and
			// untagged text is rendered as HTML.
			if (str != null ){
				//set the last message textview with the last saved message

				if(str.contains( "<veeimage>" )){
					try{
						str = str.replaceAll("<veeimage>", "");
						// If this fails, the catch shows "Image" instead.
						holder.txtMsgOrLocation.setText( str.split(";")[0] );
					}catch ( Exception exc){
						holder.txtMsgOrLocation.setText("Image");
					}
				}else if(str.contains("<veecoupon>")){
					str = str.replaceAll("<veecoupon>", "");
					holder.txtMsgOrLocation.setText( str.split(";")[0] );
				}else if(str.contains("<veevideo>")){
					holder.txtMsgOrLocation.setText("Video");
				}else if(str.contains("<veebutton>")){
					str = str.replaceAll("<veebutton>", "");
					holder.txtMsgOrLocation.setText( str.split("-")[0] );
				}else if(str.contains("<veesearch>")){
					str = str.replaceAll("<veesearch>", "");
					try {
						JSONObject jobj = new JSONObject(str);
						holder.txtMsgOrLocation.setText(jobj.getString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
						holder.txtMsgOrLocation.setText("");
					}
				}else{
					holder.txtMsgOrLocation.setText(Html.fromHtml(str));
				}

			}else if(!arrMemberList.get(position).getLastMessage().equals("")) {
				holder.txtMsgOrLocation.setText(arrMemberList.get(position).getLastMessage());
			} else {
				holder.txtMsgOrLocation.setText(arrMemberList.get(position).getPairLocation());
			}

			// A last-activity value stored in VeeDB for this channel takes precedence over the one
			// carried by the bean.
			String lastActivity = VeeDB.getLastActivity(getApplicationContext(), arrMemberList.get(position).getChannelId());

			String pairLastActivity;
			if (lastActivity != null) {
				pairLastActivity = lastActivity;
			} else {
				pairLastActivity = arrMemberList.get(position).getPairLastActivity();
			}

			if (pairLastActivity != null
					&&  !pairLastActivity.equals("") ) {
				try {
					// Date(String) throws IllegalArgumentException for text it cannot parse, which
					// the catch below turns into an empty label.
					Date dateOld = new Date(pairLastActivity);
					Date dateToday = new Date(System.currentTimeMillis());
					// Any difference in day, month or year shows a date; getMonth is zero-based
					// and getYear counts from 1900, hence the +1 and +1900 below.
					if (dateOld.getDate() != dateToday.getDate()
							|| dateOld.getMonth() != dateToday.getMonth()
							|| dateOld.getYear() != dateToday.getYear()) {
						String date = dateOld.getDate() + "/" + (dateOld.getMonth() + 1)
								+ "/" + (dateOld.getYear() + 1900);

						holder.txtLastActive.setText(date);
					} else {
						// Same-day activity shows a 12-hour time: 14:05 becomes "14:5", which
						// parses as H:mm and formats as "2:05 PM"; if parsing fails the raw "14:5"
						// is shown.
						String time = dateOld.getHours() + ":"
								+ dateOld.getMinutes();

						try{
							SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
							Date dateObj = sdf.parse(time);
							time = new SimpleDateFormat("K:mm aa").format(dateObj);
						} catch (final ParseException e) {
							e.printStackTrace();
						}

						holder.txtLastActive.setText(time);
					}
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
					holder.txtLastActive.setText("");
				}
			} else {
				holder.txtLastActive.setText("");
			}

			return rowView;
		}
	}

	/**
	 * Loads and orders the pairs on a worker thread, then hands the result to the UI thread
	 * through loadedList.
	 */
	private class LoadSliderData extends AsyncTask<String, String, String> {
		private ArrayList<PairDetailBean> loadedList;

		@Override
		protected String doInBackground(String... params) {

			// The database is opened for this read and closed straight after, before any sorting.
			ArrayList<PairDetailBean> arrMemberList = ChatHistoryDataSource.getAllPairDetails( DatabaseManager.getInstance( getApplicationContext()).openDatabase() );
			DatabaseManager.getInstance( getApplicationContext() ).closeDatabase();

			// Rebuilt on each load from the user ids of the pairs that get sort values, so it
			// excludes the pair removed below.
			arrConnectedIds = new ArrayList<String>();
			
			if (arrMemberList.size() > 0) {
				PairDetailBean loveGuruBean = null;

				for(int i = 0 ; i < arrMemberList.size() ; i++){
					// Takes out only the first pair whose user id equals the fixed id, so it is
					// not sorted with the others.
					if(arrMemberList.get(i).getPairUserId().equals( "54357f9b5c3051876d3cc67f") ){
						loveGuruBean = arrMemberList.get(i);
						arrMemberList.remove(i);
						break;
					}
				}

				for (int i = 0; i < arrMemberList.size(); i++) {
					if( VeeDB.getLastActivity(getApplicationContext(), arrMemberList.get(i).getChannelId()) != null ){
						arrMemberList.get(i).setSortBydate(VeeDB.getLastActivity(getApplicationContext(), arrMemberList.get(i).getChannelId()));
					}else{
						// Pairs with no stored activity get a fixed fallback value, so the
						// comparator never sees a null for them.
						arrMemberList.get(i).setSortBydate("25 Oct 1990 4:00:00 am");
					}
					arrConnectedIds.add(arrMemberList.get(i).getPairUserId());
				}
				Collections.sort(arrMemberList, new MyComparator());

				// The removed pair goes back at the top only when no shared stream is pending, so
				// share mode never lists it.
				if(loveGuruBean != null ){
					if(uriData == null){
						arrMemberList.add(0, loveGuruBean);
					}
				}

			} 

			// The worker thread stores the result here instead of writing arrMemberList, which
			// onPostExecute replaces on the UI thread.
			loadedList = arrMemberList;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			arrMemberList = loadedList;

			// An empty result leaves the adapter, visibility, receiver and listener as they were,
			// so the list stays hidden after an onPause.
			if (arrMemberList.size() > 0) {
				memberAdapter = new ChatMembersAdapter( getApplicationContext(), arrMemberList);
				listView.setAdapter(memberAdapter);

				listView.setVisibility(View.VISIBLE);


				// Registration waits for data because the receiver's reloads are only useful once
				// there is a list to refresh.
				registerReceiver(receiver, filter);

				VeeChatSDKListenersManager.getInstance().registerListener(MyConnections.class.getName().toString(), MyConnections.this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides the list until the next load, started in onStart, succeeds with at least one pair.
		listView.setVisibility(View.GONE);

		// unregisterReceiver throws if the receiver was never registered, which happens when no
		// load produced pairs; the SDK listener call inside the same try is skipped in that case.
		try{
			unregisterReceiver(receiver);
			VeeChatSDKListenersManager.getInstance().unRegisterListener(MyConnections.class.getName().toString());
		}catch (Exception exc){

		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new ChatSocketManager is created for this activity on every start.
		new ChatSocketManager(MyConnections.this);
		// Each start reloads the list, then sends "active" using whatever list the previous load
		// left in arrMemberList.
		new LoadSliderData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		sendUserStatus("active");
	}

	/**
	 * Orders pairs by their sort values, newest first per the note below; when either side has no
	 * value the pair counts as equal.
	 */
	private class MyComparator implements Comparator<PairDetailBean> {

		@Override
		public int compare(PairDetailBean lhs, PairDetailBean rhs) {
			if (rhs.getSortBydate() != null && lhs.getSortBydate() != null) {

				// Descending order of the sortBydate dates.
				// Collections.sort is stable, so ties keep database order.
				return rhs.getSortBydate().compareTo(lhs.getSortBydate());
			}

			return 0;
		}

	}

	/**
	 * None of the listener callbacks from either interface take any action in this activity.
	 */
	@Override
	public void onChatMessageRecieved(String message) {

	}

	@Override
	public void onUserTyping(Map<String, String> message) {

	}

	@Override
	public void onChatMessageDeliveryStatus(String xmlMessage, MessageStatus s) {

	}

	@Override
	public void userPresenceStateUpdates(Map<String, String> message) {

	}

	@Override
	public void onOpen() {

	}

	@Override
	public void onClose(int code, String reason) {

	}

	@Override
	public void onTextMessage(String payload) {

	}

	@Override
	protected void onDestroy() {
		// Shows the interstitial only if it finished loading before the activity was destroyed.
		showInterstitial();
		// The receiver may already be unregistered by onPause or never registered, so the
		// exception is ignored.
		try{
			unregisterReceiver(receiver);
		}catch (Exception exc){

		}
		VeeChatSDKListenersManager.getInstance().unRegisterListener(MyConnections.class.getName().toString());
		super.onDestroy();
	}

}
