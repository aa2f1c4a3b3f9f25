/*
 * Shows the signed-in user's coin balance, level badge and level text, with a three-tab pager for
 * how coins work, coins earned and coins used. onCreate builds the views and then sends one GET
 * through Volley for the user's transaction history. The response listener parses it into coinsDTO
 * and fills the balance, the badge and the help points, then binds the list adapters. The inner
 * fragment classes write the activity's list and help fields when their views are inflated, and
 * bind from coinsDTO if it already exists, so data reaches the lists in either order. Back first
 * closes the levels overlay, then leaves and cancels the request by its tag.
 */
package com.elrevik.vee;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.squareup.picasso.Picasso;
import com.privaria.model.usertransaction.CoinsCommonResponse;
import com.privaria.model.usertransaction.CoinsDTO;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.text.MessageFormat;
import java.util.List;

public class VeeCredit extends FragmentActivity {

	private String score;
	private TextView txtScoreText, txtScore,txtPosition;
	/**
	 * Null until a tab view assigns them; the response listener only binds adapters to lists that
	 * are already set.
	 */
	private ListView listCoinEarned,listCoinUsed;
	/**
	 * Assigned by HowItWorksFragment when its view is inflated and read by the response listener
	 * to show the level heading and up to four help points.
	 */
	private TextView txtH1,txtH2,txtH3,txtH4,helpHeading1;
	private ImageView imgBadge,imgLevelHelp,imgOops;
	private Button btnRedeem,btnRefer;
	private RelativeLayout rlWait;
	/**
	 * Tab titles in page order; its length is the page count, and index 0, 1 and 2 match the
	 * Status, Earned and Used fragments that getItem returns.
	 */
	private static final String[] CONTENT = new String[] { "STATUS","EARNED", "USED"};

	/**
	 * Loaded once in initUi and shared by the header views, the fragments and both list adapters,
	 * so initUi must run before any of them.
	 */
	private Typeface tfMedium,tfBook;

	@Override
	protected void onStart() {
		super.onStart();
		// Pushes an analytics event each time the activity becomes visible, not only on first
		// creation.
		CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(VeeCredit.this).event.push("YOUR_ANALYTICS_APP_ID");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// While the levels image is open, back only hides it and restores the "Vee Coins" title
		// that the help link replaced with "Levels"; the activity stays open.
		if(imgLevelHelp.getVisibility()==View.VISIBLE){
			imgLevelHelp.setVisibility(View.GONE);
			SpannableString s = new SpannableString("Vee Coins");
			s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			getActionBar().setTitle(s);
		}else{
			super.onBackPressed();
			// The tag is the unformatted URL template, the same string used in addToRequestQueue,
			// so it matches the request whatever ids were put into the URL.
			ApplicationController.getInstance().cancelPendingRequests(VeeConstants.BASE_URL + "/userDataService/getUserTransactionHistory/{0}/{1}");


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are bound to this screen and cannot be made on their own, so the saved ones are
		// not handed back: the pager makes them anew for this screen.
		super.onCreate(null);
		setContentView(R.layout.credit_screen);
		CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(VeeCredit.this).event.push("credit_page");
		VeeConstants.turnOnOffScreenShots(this);
		/**
		 * Getting user score and list feeds for credit and debit
		 */
		initUi();
		// Runs after initUi because the response and error listeners use rlWait, txtScore,
		// imgBadge and the other views that initUi looks up.
		getCreditScoreAndFeeds(
				VeeDB.getUserId(getApplicationContext()),
				VeeDB.getGender(getApplicationContext()));

	}

	/**
	 * Sets the styled title and up navigation, shows the wait overlay until the request ends,
	 * loads the typefaces and wires the pager to the tab indicator.
	 */
	private void initUi() {
		SpannableString s = new SpannableString("Vee Coins");
		s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		getActionBar().setTitle(s);
		ImageView actionBarTitle = (ImageView)findViewById(android.R.id.home);
		actionBarTitle.setPadding(6, 0, 12, 0);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		rlWait = (RelativeLayout) findViewById(R.id.progressBar_credit);
		rlWait.setVisibility(View.VISIBLE);
		tfBook = Typeface.createFromAsset(getAssets(), "GothamRnd-Book.otf");
		tfMedium = Typeface.createFromAsset(getAssets(), "GothamRnd-Medium.otf");

		txtScore = (TextView) findViewById(R.id.txt_credit_balance);
		txtScoreText = (TextView) findViewById(R.id.txt_credit_balancetext);
		txtScore.setTypeface(tfBook);
		txtScoreText.setTypeface(tfBook);

		txtPosition = (TextView) findViewById(R.id.txt_credit_position);
		txtPosition.setTypeface(tfBook);
		imgLevelHelp = (ImageView)findViewById(R.id.img_level_help);

		imgBadge = (ImageView) findViewById(R.id.img_credit_badge);

		btnRedeem = (Button) findViewById(R.id.btn_redeem);
		btnRedeem.setVisibility(View.GONE);
		btnRefer = (Button) findViewById(R.id.btn_refer);
		btnRedeem.setTypeface(tfMedium);
		btnRefer.setTypeface(tfMedium);

		imgOops = (ImageView) findViewById(R.id.img_credit);

		FragmentPagerAdapter adapter = new CreditPagerAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager)findViewById(R.id.credit_pager);
		// With three pages, a limit of 3 keeps every tab's fragment alive, so the list and help
		// fields they assign stay bound as the user swipes.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.credit_indicator);
		indicator.setViewPager(pager);
		btnRedeem.setText("Vee Shop");

	}

	/**
	 * Takes a View so it fits the signature of a click handler; it opens the shop and leaves this
	 * screen on the back stack.
	 */
	public void redeemCoins(View v){
		Intent intent = new Intent(this, VeeShopActivity.class);
		startActivity(intent);
	}
	/**
	 * Unlike most menu items, this opens the referral screen without finishing this activity.
	 */
	public void referAndEarn(View v){
		Intent intentRE = new Intent(getApplicationContext(),
				MLMScreen.class);
		intentRE.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentRE);
	}
	/**
	 * For getting user credit score and lists
	 * @param profileId
	 * @param userType
	 */

	CoinsDTO coinsDTO;
	/**
	 * Builds the URL from the template; for example, profileId "42" and userType "male" give
	 * ".../getUserTransactionHistory/42/MALE", because the type is upper-cased first.
	 */
	private void getCreditScoreAndFeeds(String profileId, String userType) {

		String url = MessageFormat
				.format(VeeConstants.BASE_URL + "/userDataService/getUserTransactionHistory/{0}/{1}", profileId,
						userType.toUpperCase());

		StringRequest req = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs(
						"UerProfile data", response);
				if (response != null) {
					try {
						// Display point i goes to the view at index i; for example, ["a", "", "b"]
						// shows "a" in txtH1, hides txtH2, shows "b" in txtH3 and leaves txtH4 as
						// it was.
						TextView[] poitsTextView = new TextView[] { txtH1, txtH2, txtH3,
								txtH4 };
						coinsDTO = VeeObjectMapper.parseJson(response, CoinsDTO.class);
						txtScore.setText(String.valueOf(coinsDTO.getUserCreditBal()));
						Picasso.with(getApplicationContext())
								.load(coinsDTO.getDisplayPoint().getUserLevelImage()).into(imgBadge);
						txtPosition.setText(coinsDTO.getDisplayPoint().getUserLevelInfo());
						// The heading is replaced only when the server sends a non-blank one;
						// otherwise the layout's text stays.
						if (StringUtils.isNotBlank(coinsDTO.getDisplayPoint().getPointHeader())) {
							helpHeading1.setText(coinsDTO.getDisplayPoint()
									.getPointHeader());
						}

						for (int i = 0; i < coinsDTO.getDisplayPoint().getDisplayPoints()
								.size(); i++) {
							if (!coinsDTO.getDisplayPoint()
									.getDisplayPoints().get(i).equals("")) {
								poitsTextView[i].setText(coinsDTO.getDisplayPoint()
										.getDisplayPoints().get(i));

								poitsTextView[i].setVisibility(View.VISIBLE);
							} else {
								poitsTextView[i].setVisibility(View.GONE);
							}

						}
					} catch (Exception e) {
						// Any parse or view error is logged here, and the list binding and overlay
						// hiding below still run.
						e.printStackTrace();
					}
					// If an Earned or Used tab has not made its view yet, the field is null, and
					// that fragment binds from coinsDTO when it does.
					if (listCoinEarned != null) {
						listCoinEarned.setAdapter(new CreditCoinsearnedFeedsAdapter(coinsDTO.getUserCredits()));
					}
					if (listCoinUsed != null) {
						listCoinUsed.setAdapter(new CreditCoinsSpendsFeedsAdapter(coinsDTO.getUserDebits()));
					}
					rlWait.setVisibility(View.GONE);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				// Hides the wait overlay on failure as well, then shows a centered toast only when
				// the parsed error message is non-null.
				rlWait.setVisibility(View.GONE);
				String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
				if (toastMessage != null) {
					Toast toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
		};

		// Adding request to request queue
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT,
				0,
				1.0f));
		// Uses the same tag string that onBackPressed passes to cancelPendingRequests.
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.BASE_URL + "/userDataService/getUserTransactionHistory/{0}/{1}");
	}


	private class CreditPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter
	{

		public CreditPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives HowItWorks and 1 gives Earned; any other position, in practice 2,
			// gives Used. Each fragment is passed this activity.
			return position == 0 ? new CreditTabs.HowItWorks(VeeCredit.this) : position == 1 ? new CreditTabs.Earned(VeeCredit.this) : new CreditTabs.Used(VeeCredit.this);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within CONTENT. The titles are already upper case, so
			// toUpperCase leaves them as they are.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getIconResId(int index) {
			// Returns 0 for every tab, so no tab is given an icon resource.
			return 0;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		
		// Sends every item to onOptionsItemSelected, whatever the featureId.
		return onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home acts as back, so it closes the levels overlay first. Chat, notifications, settings
		// and profile each start their screen with CLEAR_TOP and finish this one; refer-and-earn
		// keeps it. Ids not handled here fall through to super.
		boolean status=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			status=true;
			break;

		case R.id.action_chat:
			Intent intentChat = new Intent(VeeCredit.this,
					MyConnections.class);
			intentChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentChat);
			finish();
			status=true;
			break;
		case R.id.action_notification:

			Intent notificationScreenIntent = new Intent(VeeCredit.this,
					NotificationScreen.class);
			notificationScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(notificationScreenIntent);
			finish();

			status=true;
			break;

		case R.id.action_settings:

			Intent SearchPreferencesScreenIntent = new Intent(VeeCredit.this,
					SearchPreferencesScreen.class);
			SearchPreferencesScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(SearchPreferencesScreenIntent);
			finish();
			status=true;
			break;

		case R.id.action_referearn:
			Intent intentRE = new Intent(getApplicationContext(),
					MLMScreen.class);
			intentRE.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentRE);
			status=true;
			break;
		case R.id.action_profile:
			Intent intent1 = new Intent(getApplicationContext(),EditProfile.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			status=true;
			break;
		}
		if(!status)
			return super.onOptionsItemSelected(item);
		else
			return status;
	}
	/**
	 * For listing the coins earned by user
	 */
	class CoinsEarnedFragment extends Fragment {

		public CoinsEarnedFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(
					R.layout.credit_coinsearned_list, container, false);
			listCoinEarned = (ListView) view
					.findViewById(R.id.list_credit_coinearned_feeds);
			if (coinsDTO != null) {
				listCoinEarned.setAdapter(new CreditCoinsearnedFeedsAdapter(coinsDTO.getUserCredits()));
			}


			return view;
		}

	}

	/**
	 * Inflates the same layout and list id as the earned tab, but binds the user's debits through
	 * the spends adapter and stores the list in listCoinUsed.
	 */
	class CoinsUsedFragment extends Fragment {

		public CoinsUsedFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(
					R.layout.credit_coinsearned_list, container, false);
			listCoinUsed = (ListView) view
					.findViewById(R.id.list_credit_coinearned_feeds);
			if (coinsDTO != null) {
				listCoinUsed.setAdapter(new CreditCoinsSpendsFeedsAdapter(coinsDTO.getUserDebits()));
			}



			return view;
		}

	}

	/**
	 * For listing the first fragment for how vee coins works.
	 */
	class HowItWorksFragment extends Fragment {

		public HowItWorksFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(
					R.layout.veecoins_tips_inflater, container, false);
			helpHeading1 = (TextView) view.findViewById(R.id.txt_coinstips1);
			TextView txt2 = (TextView) view.findViewById(R.id.txt_coinstips2);
			TextView txtLevelhelp = (TextView) view.findViewById(R.id.txt_level_help);
			txtLevelhelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgLevelHelp.setVisibility(View.VISIBLE);
					SpannableString s = new SpannableString("Levels");
					s.setSpan(new TypefaceSpan(VeeCredit.this, "GothamRnd-Medium.otf"), 0, s.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					getActionBar().setTitle(s);
				}
			});
			txtLevelhelp.setTypeface(tfBook);
			String text = "<u>View other levels</u>";
			txtLevelhelp.setText(Html.fromHtml(text));
			txtH1 = (TextView) view.findViewById(R.id.txt_coinstips3);
			txtH2 = (TextView) view.findViewById(R.id.txt_coinstips4);
			txtH3 = (TextView) view.findViewById(R.id.txt_coinstips5);
			txtH4 = (TextView) view.findViewById(R.id.txt_coinstips6);
			helpHeading1.setTypeface(tfBook);
			txt2.setTypeface(tfMedium);
			txtH1.setTypeface(tfBook);
			txtH2.setTypeface(tfBook);
			txtH3.setTypeface(tfBook);
			txtH4.setTypeface(tfBook);

			return view;
		}

	}

	/**
	 * For listing the user credit feeds for earned coins
	 */
	private class CreditCoinsearnedFeedsAdapter extends BaseAdapter {
		List<CoinsCommonResponse> jArray;

		public CreditCoinsearnedFeedsAdapter(List<CoinsCommonResponse> jArray) {
			this.jArray = jArray;
		}

		@Override
		public int getCount() {

			return jArray != null ? jArray.size() : 0;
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
			// Inflates and fetches child views only for new rows; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(VeeCredit.this);

				rowView = inflater.inflate(
						R.layout.credit_coinsearned_inflater, null);

				ViewHolder viewHolder = new ViewHolder();

				viewHolder.txtValue = (TextView) rowView
						.findViewById(R.id.txt_coin_balance);
				viewHolder.txtFeedText = (TextView) rowView
						.findViewById(R.id.txt_credit_feed);
				viewHolder.txtTime = (TextView) rowView
						.findViewById(R.id.txt_credit_feedtime);

				viewHolder.txtValue.setTypeface(tfBook);
				viewHolder.txtFeedText.setTypeface(tfBook);
				viewHolder.txtTime.setVisibility(View.GONE);

				rowView.setTag(viewHolder);
			}

			// fill data
			ViewHolder holder = (ViewHolder) rowView.getTag();
			// If the lookup or binding throws, the error is logged and a recycled row keeps the
			// text from its earlier item.
			try {

				CoinsCommonResponse jObj = jArray.get(position);

				holder.txtValue.setText(jObj.getActionValue() );
				holder.txtFeedText.setText(jObj.getDisplayMessage());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

	}

	/**
	 * For listing the coins spends by user feeds
	 */
	private class CreditCoinsSpendsFeedsAdapter extends BaseAdapter {
		List<CoinsCommonResponse> jArray;

		public CreditCoinsSpendsFeedsAdapter(List<CoinsCommonResponse> jArray) {
			this.jArray = jArray;
		}

		@Override
		public int getCount() {


			return jArray != null ? jArray.size() : 0;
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
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(VeeCredit.this);

				rowView = inflater.inflate(
						R.layout.credit_coinsearned_inflater, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.txtValue = (TextView) rowView
						.findViewById(R.id.txt_coin_balance);
				viewHolder.txtFeedText = (TextView) rowView
						.findViewById(R.id.txt_credit_feed);
				viewHolder.txtTime = (TextView) rowView
						.findViewById(R.id.txt_credit_feedtime);

				viewHolder.txtValue.setTypeface(tfBook);
				viewHolder.txtFeedText.setTypeface(tfBook);
				viewHolder.txtTime.setTypeface(tfBook);

				rowView.setTag(viewHolder);
			}

			// fill data
			ViewHolder holder = (ViewHolder) rowView.getTag();
			try {

				CoinsCommonResponse jObj = jArray.get(position);


				holder.txtValue.setText(jObj.getActionValue() );
				holder.txtFeedText.setText(jObj.getDisplayMessage());
				holder.txtTime.setText(VeeConstants
						.getTimeDiffernceFromCurrentDate(jObj
								.getActionDate()));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return rowView;
		}

	}

	/**
	 * Static, so it holds no reference to the activity; it caches the three views of one row to
	 * avoid repeated lookups.
	 */
	static class ViewHolder {
		protected TextView txtValue, txtFeedText, txtTime;

	}
}
