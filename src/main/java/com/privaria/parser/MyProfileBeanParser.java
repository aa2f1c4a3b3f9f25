/*
 * Parses a JSON string with "result" and "data" into a MatchingProfileBeanCategory, as
 * MatchingProfileFeedParser does, but reads fewer keys per entry: no hidden, featured, distance,
 * last address, last time or image flags, and no widget or debit data. The constructor keeps only
 * the "data" array, and getFeeds walks it, building one MatchingProfileBean per entry. Missing
 * required keys throw JSONException out of getFeeds; optional sections fall back to empty strings
 * or are skipped.
 */
package com.privaria.parser;

import com.privaria.utils.MatchingProfileBean;
import com.privaria.utils.MatchingProfileBeanCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileBeanParser {

	private JSONArray mJsonArray;
	/**
	 * Holds the entry being parsed; it is reused on every loop pass in getFeeds and is left
	 * holding the last entry afterwards.
	 */
	private JSONObject mJsonObj;

	/**
	 * Throws JSONException if the text is not valid JSON, "result" is not an object or "data" is
	 * not an array.
	 */
	public MyProfileBeanParser(String mJsonString) throws JSONException {
		JSONObject mJsonAllObj = new JSONObject(mJsonString);
		JSONObject jobjresult = mJsonAllObj.getJSONObject("result");
		mJsonArray = jobjresult.getJSONArray("data");
	}

	// Parsing Method
	public MatchingProfileBeanCategory getFeeds() throws JSONException {

		MatchingProfileBeanCategory mpbc = new MatchingProfileBeanCategory();
		ArrayList<MatchingProfileBean> feeds = new ArrayList<MatchingProfileBean>();
		// The feeds list is passed to mpbc before any bean is added, and getFeeds returns mpbc
		// without setting it again.
		mpbc.setFeeds(feeds);

		JSONArray jArrayAlbum, commonFriendsJArray, commonInterestJArray;
		JSONArray userInterestMusicJArray;
		JSONArray userInterestMoviesJArray;
		JSONArray userInterestFoodJArray;
		String[] albumArr;

		// A missing required key in any entry throws out of getFeeds, and no partial result is
		// returned.
		for (int i = 0; i < mJsonArray.length(); i++) {
			mJsonObj = mJsonArray.getJSONObject(i);
			MatchingProfileBean beans = new MatchingProfileBean();

			// 1. user album array
			jArrayAlbum = mJsonObj.getJSONArray("user_album");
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

			// If any of the three work keys is missing, the catch resets all three to "", even
			// ones already set.
			try {
				JSONObject jObjProf = mJsonObj
						.getJSONObject("user_work_details");
				beans.setUserWorkStatus1(jObjProf
						.getString("work_details_one"));
				beans.setUserWorkStatus2(jObjProf
						.getString("work_details_two"));
				beans.setUserWorkStatus3(jObjProf
						.getString("work_details_three"));
			} catch (JSONException e) {
				e.printStackTrace();
				beans.setUserWorkStatus1("");
				beans.setUserWorkStatus2("");
				beans.setUserWorkStatus3("");
			}

			// Only age is read here; a missing "user_age" prints the stack trace and leaves age
			// unset.
			try {
				beans.setUserAge(mJsonObj.getString("user_age"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Uses "paired_user_sunsign" for the match; reading stops at the first missing key,
			// with no log and no reset of earlier fields.
			try {					
				beans.setSunSignCompatibilityText(mJsonObj.getString("sunsign_compatibility_text"));
				beans.setMySunSign(mJsonObj.getString("logged_in_user_sunsign"));
				beans.setMatchSunSign(mJsonObj.getString("paired_user_sunsign"));
				beans.setPunchingWord(mJsonObj.getString("sunsign_punching_word"));
			} catch (JSONException e) {
			
			}
			// Required key; for "12.97,77.59" lastLat is "12.97" and lastLong "77.59", and an
			// empty string skips both.
			if (mJsonObj.getString("user_last_activity_lat_lon").length() > 0) {
				beans.setLastLat(mJsonObj.getString(
						"user_last_activity_lat_lon").split(",")[0]);
				beans.setLastLong(mJsonObj.getString(
						"user_last_activity_lat_lon").split(",")[1]);
			}

			// Unlike the other parser, these catches print nothing: absent or empty arrays just
			// store "".
			try {
				commonFriendsJArray = mJsonObj.getJSONArray("common_friends");
				if (commonFriendsJArray.length() > 0)
					beans.setCommonFriendsJArray(commonFriendsJArray
							.toString());
				else
					beans.setCommonFriendsJArray("");
			} catch (JSONException e) {
				beans.setCommonFriendsJArray("");
			}

			// "user_about_me" is required and throws if missing, even though it is read after the
			// optional friends section.
			beans.setUserAbout(mJsonObj.getString("user_about_me"));

			try {
				commonInterestJArray = mJsonObj
						.getJSONArray("common_intrest");
				if (commonInterestJArray.length() > 0)
					beans.setCommonInterestJArray(commonInterestJArray
							.toString());
				else
					beans.setCommonInterestJArray("");
			} catch (JSONException e) {
				beans.setCommonInterestJArray("");
			}
			// All three interest arrays are fetched before any setter, so one missing key makes
			// all three "".
			try {
				JSONObject jobjUserInterest = mJsonObj
						.getJSONObject("user_intrest");
				userInterestMusicJArray = jobjUserInterest
						.getJSONArray("Musician/band");
				userInterestMoviesJArray = jobjUserInterest
						.getJSONArray("Movie");
				userInterestFoodJArray = jobjUserInterest
						.getJSONArray("Food/beverages");

				if (userInterestMusicJArray.length() > 0)
					beans.setUserInterestMusicJArray(userInterestMusicJArray
							.toString());
				else
					beans.setUserInterestMusicJArray("");

				if (userInterestMoviesJArray.length() > 0)
					beans.setUserInterestMoviesJArray(userInterestMoviesJArray
							.toString());
				else
					beans.setUserInterestMoviesJArray("");

				if (userInterestFoodJArray.length() > 0)
					beans.setUserInterestFoodJArray(userInterestFoodJArray
							.toString());
				else
					beans.setUserInterestFoodJArray("");
			} catch (JSONException e) {
				beans.setUserInterestMusicJArray("");
				beans.setUserInterestMoviesJArray("");
				beans.setUserInterestFoodJArray("");
			}
			// Any missing education sub-object sets all three fields to "", overwriting any value
			// already set.
			try {
				JSONObject eduMain = mJsonObj
						.getJSONObject("user_education_details");
				beans.setEducation1(eduMain.getJSONObject("graduate_school")
						.toString());
				beans.setEducation2(eduMain.getJSONObject("college").toString());
				beans.setEducation3(eduMain.getJSONObject("high_school")
						.toString());

			} catch (JSONException e) {
				beans.setEducation1("");
				beans.setEducation2("");
				beans.setEducation3("");
			}

			feeds.add(beans);
		}

		return mpbc;
	}// end of getFeeds method

}
