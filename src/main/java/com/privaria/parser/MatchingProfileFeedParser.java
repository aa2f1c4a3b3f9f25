/*
 * Turns a JSON string with a "result" object into a MatchingProfileBeanCategory. The constructor
 * parses the string once and keeps both "result" and its "data" array, and getSearchResponseType
 * and getFeeds only read that stored state, so either can be called first or more than once.
 * getFeeds builds one MatchingProfileBean per element of "data", then reads the required "widget"
 * object and the optional "debit_data" and "gifting_flag" keys. Missing required keys throw
 * JSONException out of getFeeds, while optional profile sections sit in try/catch blocks and
 * mostly fall back to empty strings.
 */
package com.privaria.parser;

import com.privaria.utils.DigitalGiftsBean;
import com.privaria.utils.MatchingProfileBean;
import com.privaria.utils.MatchingProfileBeanCategory;
import com.privaria.utils.VeeConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchingProfileFeedParser {

	private JSONArray mJsonArray;
	private JSONObject jobjresult;

	/**
	 * Throws JSONException if the text is not valid JSON, "result" is not an object or "data" is
	 * not an array.
	 */
	public MatchingProfileFeedParser(String mJsonString) throws JSONException {
		
	    JSONObject mJsonAllObj = new JSONObject(mJsonString);
		jobjresult = mJsonAllObj.getJSONObject("result");
		mJsonArray = jobjresult.getJSONArray("data");
	}
	
	/**
	 * Returns "" when "searchType" is absent; if reading it throws, the stack trace is printed and
	 * "" is still returned.
	 */
	public String getSearchResponseType(){
		 String searchResponseType="";
	        if (jobjresult.has("searchType")) {
				try {
					searchResponseType=jobjresult.getString("searchType");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	        return searchResponseType;
	}

	// Parsing Method
	public MatchingProfileBeanCategory getFeeds() throws JSONException {

		MatchingProfileBeanCategory mpbc = new MatchingProfileBeanCategory();
		ArrayList<MatchingProfileBean> feeds = new ArrayList<MatchingProfileBean>();

		JSONObject mJsonObj;
		JSONArray jArrayAlbum, commonFriendsJArray, commonInterestJArray, jArray;
		JSONArray userInterestMusicJArray;
		JSONArray userInterestMoviesJArray;
		JSONArray userInterestFoodJArray;
		String[] albumArr;

		// Any required key missing from one entry throws before setFeeds runs, so the whole parse
		// fails and no partial list comes back.
		for (int i = 0; i < mJsonArray.length(); i++) {
			mJsonObj = mJsonArray.getJSONObject(i);
			MatchingProfileBean beans = new MatchingProfileBean();

			// 1. user album array
			jArrayAlbum = mJsonObj.getJSONArray("user_album");
			// The String array has the same length as "user_album", so an empty album gives a
			// zero-length array, not null.
			albumArr = new String[jArrayAlbum.length()];
			for (int j = 0; j < jArrayAlbum.length(); j++) {
				albumArr[j] = jArrayAlbum.getString(j);
			}
			beans.setUserAlbum(albumArr);
			beans.setUserId(mJsonObj.getJSONObject("user_id").getString("$id"));
			beans.setUserName(mJsonObj.getString("user_fullname"));
			beans.setUserLocation(mJsonObj.getString("user_location"));
			beans.setUserProfilePic(mJsonObj.getString("user_profile_pic"));
			beans.setUserDOB(mJsonObj.getString("user_dob"));
			// "is_hidden" is only set when the key exists; otherwise the bean keeps whatever
			// default it has.
			if(mJsonObj.has("is_hidden"))
				beans.setIsHidden(mJsonObj.getString("is_hidden"));
			
			// The three work fields are read together: if "work_details_two" is missing, work
			// status 1 has already been set but the catch resets all three to "".
			try {
				JSONObject jObjProf = mJsonObj.getJSONObject("user_work_details");
				beans.setUserWorkStatus1(jObjProf.getString("work_details_one"));
				beans.setUserWorkStatus2(jObjProf.getString("work_details_two"));
				beans.setUserWorkStatus3(jObjProf.getString("work_details_three"));
			} catch (JSONException e) {
				e.printStackTrace();
				beans.setUserWorkStatus1("");
				beans.setUserWorkStatus2("");
				beans.setUserWorkStatus3("");
			}

			// Age and distance share one try: if "user_age" is missing, distance is never read,
			// and neither gets a fallback value.
			try {
				beans.setUserAge(mJsonObj.getString("user_age"));
				beans.setUserDistance(mJsonObj.getString("user_distance_in_km"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A missing or unreadable "is_featured" is ignored silently, with no log and no
			// fallback.
			try {
				beans.setIsFeatured(mJsonObj.getString("is_featured"));				
			} catch (JSONException e) {
			
			}
			
			// Reads stop at the first missing key with no reset, so earlier sun-sign fields stay
			// set; this parser reads "search_user_sunsign" for the match.
			try {
				beans.setSunSignCompatibilityText(mJsonObj.getString("sunsign_compatibility_text"));
				beans.setMySunSign(mJsonObj.getString("logged_in_user_sunsign"));
				beans.setMatchSunSign(mJsonObj.getString("search_user_sunsign"));
				beans.setPunchingWord(mJsonObj.getString("sunsign_punching_word"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The key is required; for "12.97,77.59" lastLat becomes "12.97" and lastLong "77.59",
			// and an empty string skips both setters.
			if (mJsonObj.getString("user_last_activity_lat_lon").length() > 0) {
				beans.setLastLat(mJsonObj.getString("user_last_activity_lat_lon").split(",")[0]);
				beans.setLastLong(mJsonObj.getString("user_last_activity_lat_lon").split(",")[1]);
			}
			beans.setLastLocation(mJsonObj.getString("user_last_activity_address"));
			beans.setLastTime(mJsonObj.getString("user_last_activity_date_and_time"));
			beans.setUserAbout(mJsonObj.getString("user_about_me"));

			// Stores the array's JSON text when it has elements, and "" when it is empty or the
			// key is absent.
			try {				
				commonFriendsJArray = mJsonObj.getJSONArray("common_friends");
				if (commonFriendsJArray.length() > 0)
					beans.setCommonFriendsJArray(commonFriendsJArray.toString());
				else
					beans.setCommonFriendsJArray("");
			} catch (JSONException e) {
				e.printStackTrace();
				beans.setCommonFriendsJArray("");
			}

			try {
				commonInterestJArray = mJsonObj.getJSONArray("common_intrest");
				if (commonInterestJArray.length() > 0)
					beans.setCommonInterestJArray(commonInterestJArray.toString());
				else
					beans.setCommonInterestJArray("");
			} catch (JSONException e) {
				e.printStackTrace();
				beans.setCommonInterestJArray("");
			}

			// All three sub-arrays are fetched before any setter runs, so if "Movie" is missing
			// none is set and the catch puts "" in all three.
			try {
				JSONObject jobjUserInterest = mJsonObj.getJSONObject("user_intrest");
				userInterestMusicJArray = jobjUserInterest.getJSONArray("Musician/band");
				userInterestMoviesJArray = jobjUserInterest.getJSONArray("Movie");
				userInterestFoodJArray = jobjUserInterest.getJSONArray("Food/beverages");

				if (userInterestMusicJArray.length() > 0)
					beans.setUserInterestMusicJArray(userInterestMusicJArray.toString());
				else
					beans.setUserInterestMusicJArray("");

				if (userInterestMoviesJArray.length() > 0)
					beans.setUserInterestMoviesJArray(userInterestMoviesJArray.toString());
				else
					beans.setUserInterestMoviesJArray("");
				
				if (userInterestFoodJArray.length() > 0)
					beans.setUserInterestFoodJArray(userInterestFoodJArray.toString());
				else
					beans.setUserInterestFoodJArray("");
				
			} catch (JSONException e) {
				e.printStackTrace();
				beans.setUserInterestMusicJArray("");
				beans.setUserInterestMoviesJArray("");
				beans.setUserInterestFoodJArray("");
			}
			// Each education field holds the JSON text of its sub-object; if any of the three is
			// missing, all three become "", overwriting any already set.
			try {
				JSONObject eduMain = mJsonObj.getJSONObject("user_education_details");
				beans.setEducation1(eduMain.getJSONObject("graduate_school").toString());
				beans.setEducation2(eduMain.getJSONObject("college").toString());
				beans.setEducation3(eduMain.getJSONObject("high_school").toString());
				
			} catch (JSONException e) {				
				beans.setEducation1("");
				beans.setEducation2("");
				beans.setEducation3("");
			}
			
			// A missing "imageFlag" leaves an empty list, never null; if present it must be an
			// array, or getFeeds throws.
			ArrayList<String> arrListRollingCons = new ArrayList<String>();
			if(mJsonObj.has("imageFlag")){
				jArray = mJsonObj.getJSONArray("imageFlag");
				for (int j = 0; j < jArray.length(); j++) {
					arrListRollingCons.add(jArray.getString(j));
				}
			}			
			beans.setRollingiconsArray(arrListRollingCons);
			
			feeds.add(beans);
		}
		mpbc.setFeeds(feeds);
		
		// "widget" and its boolean are required, so a missing one throws after every profile was
		// parsed and discards them all.
		JSONObject jobjWidget=jobjresult.getJSONObject("widget");
		boolean isWidgetAvail=jobjWidget.getBoolean("is_widget_available");
		VeeConstants.printLogs("", "widget_type" +isWidgetAvail);
		
		// "widget_data" and "widget_type" are read only when the flag is true; otherwise they stay
		// unset on mpbc.
		if(isWidgetAvail){
			mpbc.setWidgetData(jobjWidget.getString("widget_data"));
			mpbc.setWidgetType(jobjWidget.getString("widget_type"));
		
			VeeConstants.printLogs("", "widget_data" +jobjWidget.getString("widget_data")+" widget_type"+jobjWidget.getString("widget_type"));
		}
		// When "debit_data" is present, "total_balance", "data" and all four keys of every gift
		// are required, or getFeeds throws.
		if(jobjresult.has("debit_data"))
		{
			JSONObject jObjGifts=jobjresult.getJSONObject("debit_data");
			mpbc.setBalanceCoin(jObjGifts.getInt("total_balance"));
			JSONArray jaArray=jObjGifts.getJSONArray("data");
			ArrayList<DigitalGiftsBean> arrayGifts=new ArrayList<DigitalGiftsBean>();
			for (int i = 0; i < jaArray.length(); i++) {
				DigitalGiftsBean digiBean=new DigitalGiftsBean();
				JSONObject jobj=jaArray.getJSONObject(i);
				digiBean.setAction(jobj.getString("action"));
				digiBean.setThumbUrl(jobj.getString("thumb_url"));
				digiBean.setImageUrl(jobj.getString("image"));
				digiBean.setGiftPrice(jobj.getInt("gift_price"));
				arrayGifts.add(digiBean);
			}
			mpbc.setGiftsArray(arrayGifts);
		}
		
		// Optional; when absent, mpbc's gifting flag is left at its default.
		if(jobjresult.has("gifting_flag"))
		{
			mpbc.setPersonalGiftingFlag(jobjresult.getString("gifting_flag"));
		}

		return mpbc;

	}// end of getFeeds method

}
