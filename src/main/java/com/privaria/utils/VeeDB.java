/*
 * Persists the app's user, session, location, matching and screen-state settings as key-value
 * entries in Android SharedPreferences, with one static save or set method and one get method per
 * setting. Nearly every pair opens the private file "vee_shared_prefrances" through the given
 * Context on each call, so the class itself holds no state. A value written by a setter is what
 * the matching getter returns later. Getters fall back to a fixed default when a key was never
 * written, and the age-range getters derive theirs from the saved gender and date of birth. Chat
 * data lives in separate per-channel files named from an id plus a suffix.
 */
package com.privaria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Has only static methods and no fields. Each setter edits one key string and each getter reads
 * that same string, so changing a key on one side only makes the getter silently return its
 * default. The key string, not the method name, decides which value is shared.
 */
public class VeeDB {

	/**
	 * Opens the shared file, stages the long in an editor and writes it with commit(), which
	 * blocks the calling thread until the write finishes. The boolean that commit() returns is not
	 * checked here or in the other setters of this class.
	 */
	public static void saveDefaultStickerHeadWakeUpTime(Context context,
			long wakeupTime) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putLong("sticker_head_default_wakeup_time", wakeupTime);
		editor.commit();
	}

	/**
	 * Returns 300000 when the key was never written, so callers get a nonzero value before the
	 * first save. Once a value is saved, that value replaces the default, including 0 or negative
	 * values.
	 */
	public static long getDefaultStickerHeadWakeUpTime(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getLong("sticker_head_default_wakeup_time", 300000);
	}

	/**
	 * Stores whatever long the caller passes under "sticker_head_close_time". No time source is
	 * read here, so the caller decides the clock and the unit.
	 */
	public static void saveStickerHeadWakeCloseTime(Context context,
			long currentTime) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putLong("sticker_head_close_time", currentTime);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing was saved. The stored value comes back exactly as written, with no
	 * conversion between units.
	 */
	public static long getStickerHeadWakeCloseTime(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getLong("sticker_head_close_time", 0);
	}

	/**
	 * Stores the path string as given. Android's putString treats a null value as removing the
	 * key, so saving null makes getCurrentHeadPath return its null default again.
	 */
	public static void saveCurrentHeadPath(Context context,
			String stickerHeadPath) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("sticker_head_path", stickerHeadPath);
		editor.commit();
	}

	/**
	 * Returns null when no path was saved, so a caller must check before building a file or URI
	 * from the result.
	 */
	public static String getCurrentHeadPath(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("sticker_head_path", null);
	}

	/**
	 * Stores the user id under "user_id". Passing null removes the entry, and getUserId then falls
	 * back to null.
	 */
	public static void saveUserId(Context context, String userid) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_id", userid);
		editor.commit();
	}

	/**
	 * Returns null until saveUserId has run.
	 */
	public static String getUserId(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_id", null);
	}

	/**
	 * Stores the count as given with no bounds check, so negative values are kept as written. This
	 * key is separate from "con_noti_count", which saveConNotiCount uses.
	 */
	public static void saveNotiCount(Context context, int notiCount) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("noti_count", notiCount);
		editor.commit();
	}

	/**
	 * Returns 0 when never saved. Nothing here increments the count, so a caller reads it, changes
	 * it and saves it back.
	 */
	public static int getNotiCount(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getInt("noti_count", 0);
	}

	/**
	 * Stores the string as given under "password" in the private prefs file.
	 */
	public static void saveUserPassword(Context context, String password) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * Returns null when no password was saved.
	 */
	public static String getUserPassword(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("password", null);
	}

	/**
	 * Stores the id under "user_fb_id". Passing null removes the key, the same as for the other
	 * string setters.
	 */
	public static void saveUserFBId(Context context, String fbId) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_fb_id", fbId);
		editor.commit();
	}

	/**
	 * Returns null when no id was saved.
	 */
	public static String getUserFBId(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_fb_id", null);
	}

	/**
	 * Overwrites the count under "inter_repeat_count" with the given int. Any counting is done by
	 * the caller, which reads with getInterestialRepeatCount, adds to the value and saves it back.
	 */
	public static void saveInterestialRepeatCount(Context context,
			int no_of_time_shown) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("inter_repeat_count", no_of_time_shown);
		editor.commit();
	}

	/**
	 * Returns 0 when the count was never saved.
	 */
	public static int getInterestialRepeatCount(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getInt("inter_repeat_count", 0);
	}

	/**
	 * Writes the count under "detail_screen_launched_count" as given.
	 */
	public static void saveScreenDetailSCreenLaunchedCount(Context context,
			int no_of_time_shown) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("detail_screen_launched_count", no_of_time_shown);
		editor.commit();
	}

	/**
	 * Unlike the other counters here, which start at 0, this one defaults to 4 when nothing was
	 * saved. A fresh install therefore reads 4 on the first call.
	 */
	public static int getScreenDetailSCreenLaunchedCount(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getInt("detail_screen_launched_count", 4);
	}

	/**
	 * Latitude and longitude are kept as strings under separate keys, "last_lat" and "last_long".
	 * A caller saves both to keep the pair consistent, because neither setter touches the other
	 * key.
	 */
	public static void saveCurrentLat(Context context, String latitude) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("last_lat", latitude);
		editor.commit();
	}

	/**
	 * Returns "" rather than null when nothing was saved. Passing that empty default to
	 * Double.parseDouble throws NumberFormatException, so callers check for it before parsing.
	 */
	public static String getCurrentLat(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("last_lat", "");
	}

	/**
	 * Writes the longitude string under "last_long". It is independent of saveCurrentLat.
	 */
	public static void saveCurrentLong(Context context, String longitude) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("last_long", longitude);
		editor.commit();
	}

	/**
	 * Returns "" when no longitude was saved. This is the same empty-string default that
	 * getCurrentLat uses.
	 */
	public static String getCurrentLong(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("last_long", "");
	}

	/**
	 * Stores the location text under "last_location", separately from the latitude and longitude
	 * keys.
	 */
	public static void saveCurrentLocation(Context context, String Location) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("last_location", Location);
		editor.commit();
	}

	/**
	 * Returns "" when absent, so the result can be shown directly without a null check.
	 */
	public static String getCurrentLocation(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("last_location", "");
	}

	/**
	 * Stores the given long under "last_location_time". getLastLocationUpdateTime returns 0 until
	 * this has been called once.
	 */
	public static void saveLastLocationUpdateTime(Context context, long lastTime) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putLong("last_location_time", lastTime);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing was saved. An elapsed-time calculation against this value therefore
	 * measures from 0 on first use.
	 */
	public static long getLastLocationUpdateTime(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getLong("last_location_time", 0);
	}

	/**
	 * Stores the given long under "last_fb_token_update_time". No clock is read here.
	 */
	public static void saveLastFBTokenUpdateTime(Context context, long lastTime) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putLong("last_fb_token_update_time", lastTime);
		editor.commit();
	}

	/**
	 * Returns 0 when the token time was never saved.
	 */
	public static long getLastFBTokenUpdateTime(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getLong("last_fb_token_update_time", 0);
	}

	/**
	 * Stores the gender string as given. getMinAge and getMaxAge later compare it with "female"
	 * using a case-sensitive equals, so "Female" follows their default path.
	 */
	public static void saveGender(Context context, String gender) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("gender", gender);
		editor.commit();
	}
	/**
	 * Falls back to "male" when no gender was saved. For an unsaved gender, getMinAge and
	 * getMaxAge therefore take their non-female branch and default to 18 and 60.
	 */
	public static String getGender(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("gender", "male");
	}

	public static void saveUserBio(Context context, String bio) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_bio", bio);
		editor.commit();
	}

	/**
	 * Returns null when no bio was saved.
	 */
	public static String getUserBio(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_bio", null);
	}

	public static void saveUserName(Context context, String username) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_name", username);
		editor.commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_name", null);
	}

	/**
	 * The DOB string is stored raw. For a female user, getMinAge and getMaxAge split it on "/" and
	 * read parts 0, 1 and 2, so a value saved here needs at least three slash-separated parts, or
	 * those getters throw ArrayIndexOutOfBoundsException.
	 */
	public static void saveUserDOB(Context context, String userDOB) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_dob", userDOB);
		editor.commit();
	}

	/**
	 * Returns null when no DOB was saved. The age getters test for that null and then use their
	 * fixed 18 and 60 defaults.
	 */
	public static String getUserDOB(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_dob", null);
	}

	public static void saveUserRelationship(Context context,
			String userRelationship) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_relationship", userRelationship);
		editor.commit();
	}

	/**
	 * Returns null when no relationship value was saved.
	 */
	public static String getUserRelationship(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_relationship", null);
	}

	public static void saveUserEMAIL(Context context, String userEmail) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_email", userEmail);
		editor.commit();
	}

	/**
	 * Returns null when no email was saved.
	 */
	public static String getUserEMAIL(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_email", null);
	}

	public static void saveUserWork(Context context,
			String userWork) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_work", userWork);
		editor.commit();
	}

	public static String getUserWork(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_work", null);
	}

	/**
	 * Stores the picture URL under "user_profilepic".
	 */
	public static void saveUserWorkProfilePic(Context context,
			String profile_pic_url) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_profilepic", profile_pic_url);
		editor.commit();
	}

	/**
	 * Reads the same "user_profilepic" key that saveUserWorkProfilePic writes, and returns null
	 * when it is absent.
	 */
	public static String getUserWorkProfilePic(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_profilepic", null);
	}

	public static void saveUserConnectedTo(Context context,
			String connectedHostId) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("connected_host_id", connectedHostId);
		editor.commit();
	}

	/**
	 * Returns null when no host id was saved under "connected_host_id".
	 */
	public static String getUserConnectedTo(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("connected_host_id", null);
	}

	public static void saveUserBucketId(Context context, String bucketId) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("bucket_id", bucketId);
		editor.commit();
	}

	/**
	 * Returns "" rather than null when no bucket id was saved.
	 */
	public static String getUserBucketId(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("bucket_id", "");
	}

	/**
	 * Stores the URL under "connected_user_profile", a different key from the user's own
	 * "user_profilepic".
	 */
	public static void saveConnectedUserProfilePic(Context context,
			String profile_url) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("connected_user_profile", profile_url);
		editor.commit();
	}

	/**
	 * Returns null when no connected-user picture was saved.
	 */
	public static String getConnectedUserProfilePic(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("connected_user_profile", null);
	}

	public static void saveConnectedUserName(Context context,
			String connected_user_name) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("connected_user_name", connected_user_name);
		editor.commit();
	}

	public static String getConnectedUserName(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("connected_user_name", null);
	}

	public static void saveConnectedUserLocation(Context context,
			String connected_user_location) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("connected_user_location", connected_user_location);
		editor.commit();
	}

	/**
	 * Returns null when no location was saved. This differs from getCurrentLocation, which returns
	 * "".
	 */
	public static String getConnectedUserLocation(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("connected_user_location", null);
	}
	/**
	 * Stores the server IP string as given, with no format check.
	 */
	public static void saveServerIP(Context context,String serverIp) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("server_ip", serverIp);
		editor.commit();
	}

	/**
	 * Returns null when no IP was saved, so callers must handle an unset server before connecting.
	 */
	public static String getServerIP(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("server_ip", null);
	}

	/**
	 * The like count is kept as a string, not an int.
	 */
	public static void saveUserLike(Context context, String like_count) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("like_count", like_count);
		editor.commit();
	}

	/**
	 * Defaults to "0", so Integer.parseInt on the result succeeds before the first save.
	 */
	public static String getUserLike(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("like_count", "0");
	}

	public static void saveActivityMessage(Context context, String message) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("activity_message", message);
		editor.commit();
	}

	public static String getActivityMessage(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("activity_message", null);
	}

	public static void saveTopScore(Context context, String top_score) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("top_score", top_score);
		editor.commit();
	}

	public static String getTopScore(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to "0" when no top score was saved. The value is stored as a string, so any
		// numeric comparison needs parsing by the caller.
		return appshare.getString("top_score", "0");
	}

	public static void saveFirstLike(Context context, boolean first_like) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_like", first_like);
		editor.commit();
	}

	public static boolean getFirstLike(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveFirstLike(true) has been called.
		return appshare.getBoolean("first_like", false);
	}
	
	public static void saveIsFirstTimePeekHelp(Context context, boolean firstPeekHelp) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_peek_help", firstPeekHelp);
		editor.commit();
	}

	public static boolean getIsFirstTimePeekHelp(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until saveIsFirstTimePeekHelp(false) is
		// written.
		return appshare.getBoolean("first_peek_help", true);
	}

	public static void saveFirstDisLike(Context context, boolean first_dislike) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_dislike", first_dislike);
		editor.commit();
	}

	public static boolean getFirstDisLike(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getBoolean("first_dislike", false);
	}

	/**
	 * Uses the key "last_active" in the main file. This is separate from the "last_activity"
	 * entries kept in the per-channel "_last" files.
	 */
	public static void saveMatchLastActivity(Context context, String last_active) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("last_active", last_active);
		editor.commit();
	}

	public static String getMatchLastActivity(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("last_active", null);
	}

	public static void saveDistance(Context context, int distance) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("distance_limit", distance);
		editor.commit();
	}

	public static int getDistance(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns 2500 when no distance limit was saved. A saved value, including 0, replaces it.
		return appshare.getInt("distance_limit", 2500);
	}

	/**
	 * Once this has been called, getMinAge returns the saved value whatever the gender and DOB
	 * are. The computed age is only the default argument of getInt.
	 */
	public static void saveMinAge(Context context, int min_age) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("min_age", min_age);
		editor.commit();
	}

	// For female users with a known DOB the default is one year below their own age, never under 18.
	public static int getMinAge(Context context) {
		// Holds the floor of 18 that the DOB-derived default is compared against.
		int age=18;
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		String gdr=getGender(context);
		if(gdr!=null){
			// The comparison is case-sensitive, and getGender yields "male" when unsaved, so only
			// the exact string "female" reaches the DOB branch.
			if((gdr).equals("female")){
				String dob=getUserDOB(context);
				if(dob!=null){
					// Splits the DOB on "/" and passes the third, second and first parts to getAge
					// in that order. If getAge returns a string that is not numeric,
					// Integer.valueOf throws NumberFormatException.
					String userAge = VeeConstants.getAge(dob.split("/")[2], dob.split("/")[1], dob.split("/")[0]);
					// If userAge is "25", then 24 is not below 18, so the default becomes 24. If
					// userAge is "18", then 17 is below 18, so the default stays 18. In both cases
					// a saved min_age still wins.
					if(Integer.valueOf(userAge)-1<age){
						return appshare.getInt("min_age", 18);
					}else{
						return appshare.getInt("min_age", Integer.valueOf(userAge)-1);	
					}
				}else{
					return appshare.getInt("min_age", 18);	
				}
				
			}else{
				return appshare.getInt("min_age", 18);
			}
		}else{
			// Nothing here keeps min_age at or below max_age. Both are returned as stored or
			// defaulted independently.
			return appshare.getInt("min_age", 18);
		}
		
	}
	/**
	 * Once this has been called, getMaxAge ignores gender and DOB and returns the saved value.
	 */
	public static void saveMaxAge(Context context, int max_age) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("max_age", max_age);
		editor.commit();
	}

	// For female users with a known DOB the default is five years above their own age, never over 60.
	public static int getMaxAge(Context context) {
		// Holds the ceiling of 60 that the DOB-derived default is compared against.
		int age=60;
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		String gdr=getGender(context);
		if(gdr!=null){
			if((gdr).equals("female")){
				String dob=getUserDOB(context);
				if(dob!=null){
					// Reads the DOB the same way as getMinAge, so the same requirements hold:
					// three slash-separated parts and a numeric age.
					String userAge = VeeConstants.getAge(dob.split("/")[2], dob.split("/")[1], dob.split("/")[0]);
					// If userAge is "30", then 35 is not above 60, so the default becomes 35. If
					// userAge is "58", then 63 exceeds 60, so the default is 60. If userAge is
					// "55", the result is exactly 60 through the else branch.
					if(Integer.valueOf(userAge)+5>age){
						return appshare.getInt("max_age", 60);
					}else{
						return appshare.getInt("max_age", Integer.valueOf(userAge)+5);
					}
					
				}else{
					return appshare.getInt("max_age", 60);
				}
				
			}else{
				return appshare.getInt("max_age", 60);
			}
		}else{
			return appshare.getInt("max_age", 60);
		}
		
	}
	public static void saveWalkThroughFlag1(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("walkthrough1", flag);
		editor.commit();
	}

	public static boolean getWalkThroughFlag1(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveWalkThroughFlag1(true) has been written.
		return appshare.getBoolean("walkthrough1", false);
	}
	
	public static void saveHistoryFlag(Context context, boolean saveHistory){
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("savehistory", saveHistory);
		editor.commit();
	}
	
	public static boolean getsaveHistoryFlag(Context context){
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so history saving is on until saveHistoryFlag(false) is stored.
		return appshare.getBoolean("savehistory", true);
	}
	
	public static void saveMultiChatFlag(Context context, String flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("multi_Chat_flag", flag);
		editor.commit();
	}

	public static String getMultiChatFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns the string "0" when no flag was saved. Callers compare it as a string, not as a
		// boolean.
		return appshare.getString("multi_Chat_flag", "0");
	}
	
	/**
	 * Uses a separate prefs file per channel, named channelId + "_sinkFlag". For example, channel
	 * "42" maps to the file "42_sinkFlag". A null channelId becomes "null_sinkFlag" through string
	 * concatenation, and all such calls share that one file.
	 */
	public static void saveSinkToDBFlag(Context context, String channelId,
			String sink_to_db_flag) {
		SharedPreferences appshare = context.getSharedPreferences(channelId
				+ "_sinkFlag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("sink_to_db_flag", sink_to_db_flag);
		editor.commit();
	}

	public static String getSinkToDBFlag(Context c, String channelId) {
		SharedPreferences appshare = c.getSharedPreferences(channelId + "_sinkFlag",
				Context.MODE_PRIVATE);
		// Defaults to "1" for any channel that has no saved flag. A new channel therefore starts
		// with the flag set.
		return appshare.getString("sink_to_db_flag", "1");
	}
	
	// apply() exists only from API level 9 on; older devices fall back to commit().
	public static void saveLastActivity(Context c, String channelId, String lastActivity) {
		// Builds the per-channel file name: channel "abc" uses "abc_last". The same file also
		// holds "last_message" and possibly "last_activity_time".
		String PREF_NAME = channelId + "_last";
		 SharedPreferences appshare = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorLastMessageAndActivity = appshare.edit();
		editorLastMessageAndActivity.putString("last_activity", lastActivity);
		
		if(Build.VERSION.SDK_INT < 9){
			editorLastMessageAndActivity.commit();
		} else {
			editorLastMessageAndActivity.apply();
		}
	}

	public static String getLastActivity(Context c, String channelId) {
	    String PREF_NAME = channelId + "_last";
		SharedPreferences appshare = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Returns null when no activity was saved for that channel id. Each channel has its own
		// file, so values never leak between channels.
		return appshare.getString("last_activity", null);
	}
	
	public static void saveLastActivityTimeOfPair(Context c, String userId, String lastActivityTime) {
		// Uses the same id + "_last" naming as the per-channel files. A userId equal to a
		// channelId therefore writes into that channel's file under "last_activity_time", a key
		// distinct from "last_activity" and "last_message", so neither entry overwrites the other.
		String PREF_NAME = userId + "_last";
		 SharedPreferences appshare = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorLastMessageAndActivity = appshare.edit();
		editorLastMessageAndActivity.putString("last_activity_time", lastActivityTime);
		
		// apply() updates the in-memory map at once and writes to disk in the background. commit()
		// is only taken below API 9.
		if(Build.VERSION.SDK_INT < 9){
			editorLastMessageAndActivity.commit();
		} else {
			editorLastMessageAndActivity.apply();
		}	
	}

	/**
	 * Reads from channelId + "_last". It finds what saveLastActivityTimeOfPair wrote only when
	 * given the same id string that was passed there as userId, and otherwise returns null.
	 */
	public static String getLastActivityTimeOfPair(Context c, String channelId) {
	    String PREF_NAME = channelId + "_last";
		 SharedPreferences appshare = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return appshare.getString("last_activity_time", null);
	}
	
	/**
	 * Writes "last_message" into the same channelId + "_last" file that saveLastActivity uses.
	 * Writing a null message removes the key.
	 */
	public static void saveLastMessage(Context c, String channelId, String lastMessage) {
		String PREF_NAME = channelId + "_last";		
		SharedPreferences appshare = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorLastMessageAndActivity = appshare.edit();		
		editorLastMessageAndActivity.putString("last_message", lastMessage);
		
		if(Build.VERSION.SDK_INT < 9){
			editorLastMessageAndActivity.commit();
		} else {
			// After apply(), getters in this process see the new message immediately, even before
			// the disk write completes.
			editorLastMessageAndActivity.apply();
		}	
	}
	
	public static void saveSendUserFriendsFlag(Context context, String sendUserFriendsFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("send_user_friendsdata_flag", sendUserFriendsFlag);
		editor.commit();
	}
	
	public static String getSendUserFriendsFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to the string "0" when no flag was saved.
		return appshare.getString("send_user_friendsdata_flag", "0");
	}
	
	public static void saveSendUserPageLikesFlag(Context context, String sendUserPageLikesFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("send_user_pagelikes_flag", sendUserPageLikesFlag);
		editor.commit();
	}
	
	public static String getSendUserPageLikesFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to "0", the same as getSendUserFriendsFlag. The two flags use separate keys.
		return appshare.getString("send_user_pagelikes_flag", "0");
	}

	public static void saveLoveGuruEntryFlag(Context context, boolean loveGuruEntry) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("love_guru_entry_flag", loveGuruEntry);
		editor.commit();
	}
	
	/**
	 * The return type is Boolean, autoboxed from getBoolean's primitive result, so it is never
	 * null. It is false until saved.
	 */
	public static Boolean getLoveGuruEntryFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getBoolean("love_guru_entry_flag", false);
	}
	
	public static void saveNotifiedFriendsId(Context context, String notifiedFriendsId) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("fb_notified_friends", notifiedFriendsId);
		editor.commit();
	}
	
	public static String getNotifiedFriendsId(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns null when no ids were saved. The whole value is a single string, so adding one
		// id means reading, appending and saving the full string back.
		return appshare.getString("fb_notified_friends", null);
	}
	
	/**
	 * Serializes the list into one string with ObjectSerializer and stores it under
	 * "save_widget_type". putString and commit run only after serialize succeeds, so an
	 * IOException leaves the previously saved list untouched.
	 */
	public static void saveWidgetList(Context context, ArrayList<String> list) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		try {
			editor.putString("save_widget_type", ObjectSerializer.serialize(list));
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When nothing was saved, getString hands null to deserialize.
	 */
	public static ArrayList<String> getWidgetList(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		ArrayList<String> list = null;
		try {
			// The cast checks only the ArrayList class at runtime: a stored object of another
			// class throws ClassCastException, and the String element type is not verified.
			list = (ArrayList<String>)ObjectSerializer.deserialize(appshare.getString("save_widget_type", null));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when deserialize throws IOException, so callers must null-check the result.
		return list;
	}
	
	public static void setHideMeFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("hide_me_flag", flag);
		editor.commit();
	}
	
	public static boolean getHideMeFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setHideMeFlag(true) has been called.
		return appshare.getBoolean("hide_me_flag", false);
	}
	
	public static void setHideNameFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("hide_name_flag", flag);
		editor.commit();
	}
	
	public static boolean getHideNameFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setHideNameFlag(true) has been called. This key is independent of
		// "hide_me_flag".
		return appshare.getBoolean("hide_name_flag", false);
	}
	
	public static void setChatHeadShowFlag(Context context, boolean showStatusFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("show_chat_head_flag", showStatusFlag);
		editor.commit();
	}
	
	public static boolean getChatHeadShowFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false by default, so the chat head stays off until it is explicitly enabled.
		return appshare.getBoolean("show_chat_head_flag", false);
	}
	
	/**
	 * Writes the "stop_notification_flag" key. getShowNotificationFlag reads the same key, so the
	 * value it returns is whatever was passed here last.
	 */
	public static void setShowNotificationFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("stop_notification_flag", flag);
		editor.commit();
	}
	
	public static boolean getShowNotificationFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true when no value was saved, so the result stays true until the setter
		// stores false.
		return appshare.getBoolean("stop_notification_flag", true);
	}

	public static void saveloginAgainFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("login_again_flag", flag);
		editor.commit();
	}
	
	public static boolean getloginAgainFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveloginAgainFlag(true) is written.
		return appshare.getBoolean("login_again_flag", false);
	}
	
	public static void saveGooglePlusShareFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("google_plus_share_flag", flag);
		editor.commit();
	}
	
	public static boolean getGooglePlusShareFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveGooglePlusShareFlag(true) has been saved.
		return appshare.getBoolean("google_plus_share_flag", false);
	}
	
	public static void setChatSoundFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("chat_sound_flag", flag);
		editor.commit();
	}
	
	public static boolean getChatSoundFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so chat sound is on until setChatSoundFlag(false) is stored.
		return appshare.getBoolean("chat_sound_flag", true);
	}
	
	public static void setFeedDialogFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("feed_dialog_flag", flag);
		editor.commit();
	}
	
	public static boolean getFeedDialogFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setFeedDialogFlag(true) has been called.
		return appshare.getBoolean("feed_dialog_flag", false);
	}
	
	
	public static void setSwipeOutFlag(Context context, boolean swipeOutFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("swipe_out_flag", swipeOutFlag);
		editor.commit();
	}
	
	public static boolean getSwipeOutFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setSwipeOutFlag(true) has been called.
		return appshare.getBoolean("swipe_out_flag", false);
	}
	
	public static void saveBlockFlag(Context context, String sendUserBlockFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("block_flag", sendUserBlockFlag);
		editor.commit();
	}
	
	public static String getBlockFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns null when no block flag string was saved. This getter has no "0" default, unlike
		// the other string flags.
		return appshare.getString("block_flag", null);
	}
	
	
	public static void setSendSettingParamsFlag(Context context, boolean sendSettingParsmsFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("send_setting_params_flag", sendSettingParsmsFlag);
		editor.commit();
	}
	
	public static boolean getSendSettingParamsFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setSendSettingParamsFlag(true) is written.
		return appshare.getBoolean("send_setting_params_flag", false);
	}
	
	public static void setBestSearchFlagNew(Context context, String bestSearchType) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("best_search_flag_new", bestSearchType);
		editor.commit();
	}
	
	public static String getBestSearchFlagNew(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns null when no search type was saved.
		return appshare.getString("best_search_flag_new", null);
	}

	/**
	 * Stores the string under "user_interest_search_url", whatever the parameter holds.
	 */
	public static void setUserInterestSearchConfig(Context context, String searchUrl) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("user_interest_search_url", searchUrl);
		editor.commit();
	}

	public static String getUserInterestSearchConfig(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("user_interest_search_url", null);
	}
	
	public static void setMatrixFlag(Context context, boolean matrixFlag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("matrix_flag", matrixFlag);
		editor.commit();
	}
	
	public static boolean getMatrixFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true when the flag was never set.
		return appshare.getBoolean("matrix_flag", true);
	}

	
	public static void setPostCreationEnabledFlag(Context context, boolean postCreationEnabled) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("postcreation_enabled_flag", postCreationEnabled);
		editor.commit();
	}
	
	public static boolean getPostCreationEnabledFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setPostCreationEnabledFlag(true) has been called.
		return appshare.getBoolean("postcreation_enabled_flag", false);
	}
	
	public static void setIsAppFirstLaunched(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("app_first_launched", flag);
		editor.commit();
	}
	
	public static boolean getIsAppFirstLaunched(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until setIsAppFirstLaunched(false) is
		// written.
		return appshare.getBoolean("app_first_launched", true);
	}

	public static void setIsConversationHelpShown(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_conversation_help_shown", flag);
		editor.commit();
	}
	
	public static boolean getIsConversationHelpShown(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setIsConversationHelpShown(true) is stored.
		return appshare.getBoolean("is_conversation_help_shown", false);
	}

	public static void setNewIconConversationEnabledFlag(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("new_icon_conversation_enabled", flag);
		editor.commit();
	}
	
	public static boolean getNewIconConversationEnabledFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until the setter stores true.
		return appshare.getBoolean("new_icon_conversation_enabled", false);
	}

	
	/**
	 * Stores any int, including 0 or negative values. getMaxPostCharLimit replaces such values
	 * when reading.
	 */
	public static void setMaxPostCharLimit(Context context, int maxCharLimit) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("max_post_char_limit", maxCharLimit);
		editor.commit();
	}
	
	public static int getMaxPostCharLimit(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		int maxChar = appshare.getInt("max_post_char_limit", 150);
		// A stored value of 0 or less reads back as 150. For example, a stored -5 becomes 150,
		// while a stored 200 is returned as 200.
		if(maxChar<=0){
			maxChar = 150;
		}
		return maxChar;
	}
	
	
	public static void savePostId(Context context, String postId) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("notification_intent_post_id", postId);
		editor.commit();
	}
	
	public static String getPostId(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns null when no post id was saved under "notification_intent_post_id".
		return appshare.getString("notification_intent_post_id", null);
	}
	
	public static void saveDetailedPostFromnotification(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_detail_post_from_notification", flag);
		editor.commit();
	}
	
	public static boolean isDetailedPostFromnotification(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveDetailedPostFromnotification(true) has been written.
		return appshare.getBoolean("is_detail_post_from_notification", false);
	}
	
	
	public static void saveVeeResDir(Context context, String dir) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("vee_res_dir", dir);
		editor.commit();
	}
	
	/**
	 * Reads "vee_res_dir", the key that saveVeeResDir writes, and returns null until that has been
	 * saved.
	 */
	public static String velvoVexResDir(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("vee_res_dir", null);
	}
	
	public static void saveVeeAssetsDir(Context context, String dir) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("vee_assets_dir", dir);
		editor.commit();
	}
	
	/**
	 * Reads "vee_assets_dir", the key that saveVeeAssetsDir writes, and returns null until saved.
	 */
	public static String velvoVexAssetsDir(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		return appshare.getString("vee_assets_dir", null);
	}
	
	public static void setOnConvScreen(Context context, boolean flag) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_on_conv_screen", flag);
		editor.commit();
	}
	
	public static boolean isConvScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false when setOnConvScreen was never called. The value persists across process
		// restarts, so it holds whatever was last written.
		return appshare.getBoolean("is_on_conv_screen", false);
	}
	public static void saveUserGoogleAccessToken(Context context,String token){
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("google_oauth_access_token", token);
		editor.commit();
	}
	
	public static String getUserGoogleAccessToken(Context context){
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" rather than null when no token was saved.
		return appshare.getString("google_oauth_access_token", "");
	}
	
	/**
	 * Stores the long as given under "google_oauth_access_token_expiry_time_in_sec". No conversion
	 * or clock arithmetic happens here.
	 */
	public static void setGoogleAuthExpiresInTimeInSec(Context context,long expiresInSec) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putLong("google_oauth_access_token_expiry_time_in_sec", expiresInSec);
		editor.commit();
	}
	
	public static long getGoogleAuthExpiresInTimeInSec(Context context) {
		SharedPreferences appshare = context.getSharedPreferences(
				"vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns 0 when no expiry was saved.
		long expiresInSec = appshare.getLong("google_oauth_access_token_expiry_time_in_sec", 0);
		return expiresInSec;
	}

	/**
	 * Only ever writes false. Nothing in this class writes true to this key, so once this has run,
	 * showConvHelpScreen returns false from then on.
	 */
	public static void stopShowConvHelpScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_on_conv_screen_first_time_shown", false);
		editor.commit();
	}
	public static boolean showConvHelpScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the help screen shows until stopShowConvHelpScreen has run once.
		return appshare.getBoolean("is_on_conv_screen_first_time_shown", true);
	}

	public static void saveFirstCreateGroupLaunched(Context context, boolean launched) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_create_group_launched", launched);
		editor.commit();
	}

	public static boolean getFirstCreateGroupLaunched(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveFirstCreateGroupLaunched(true) has been stored.
		return appshare.getBoolean("first_create_group_launched", false);
	}

	public static void saveFirstGroupListingLaunched(Context context, boolean launched) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("firstgrouplistinglaunched", launched);
		editor.commit();
	}

	public static boolean getFirstGroupListingLaunched(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveFirstGroupListingLaunched(true) is written.
		return appshare.getBoolean("firstgrouplistinglaunched", false);
	}

	/**
	 * Writes false only. In this class, no method sets "first_group_accept_reject_launched" back
	 * to true.
	 */
	public static void stopShowTribesAcceptRejectScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_group_accept_reject_launched", false);
		editor.commit();
	}
	public static boolean showTribesAcceptRejectScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until stopShowTribesAcceptRejectScreen has
		// run.
		return appshare.getBoolean("first_group_accept_reject_launched", true);
	}


	/**
	 * Writes false only, following the same one-way pattern as the other stop methods.
	 */
	public static void stopShowTribesConnectSwipeScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_group_connect_swipe_launched", false);
		editor.commit();
	}
	public static boolean showTribesConnectSwipeScreen(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until stopShowTribesConnectSwipeScreen has
		// run.
		return appshare.getBoolean("first_group_connect_swipe_launched", true);
	}

	public static void saveCreateGroupPlaceName(Context context, String string) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("groups_place_name", string);
		editor.commit();
	}
	
	public static String getCreateGroupPlaceName(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no place name was saved.
		return appshare.getString("groups_place_name", "");
	}
	
	public static boolean isFirstTimeInEdit(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until visitedEditProfileOnce writes false.
		// Nothing here writes true back.
		return appshare.getBoolean("first_edit_profile_launched", true);
	}
	
	public static void visitedEditProfileOnce(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("first_edit_profile_launched", false);
		editor.commit();
	}

	public static void saveUserPOI(Context context, String string) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("selected_poi", string);
		editor.commit();
	}
	
	public static String getSavedPOI(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no POI was saved.
		return appshare.getString("selected_poi", "");
	}
	
	public static void saveUserPOIName(Context context, String name) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("selected_poi_name", name);
		editor.commit();
	}
	
	public static String getSavedPOIName(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no POI name was saved. The id and the name use separate keys, so a
		// caller saves both together.
		return appshare.getString("selected_poi_name", "");
	}
	
	public static void saveTribeVisibility(Context context, boolean visibility) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_tribe_visible", visibility);
		editor.commit();
	}
	
	public static boolean getTribeVisibility(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false when nothing was saved.
		return appshare.getBoolean("is_tribe_visible", false);
	}
	
	public static void saveConversationVisibility(Context context, boolean visibility) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_conversation_visible", visibility);
		editor.commit();
	}
	
	public static boolean getConversationVisibility(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, unlike the tribe and people visibility flags, which default to false.
		return appshare.getBoolean("is_conversation_visible", true);
	}
	
	public static void savePeopleVisibility(Context context, boolean visibility) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_people_visible", visibility);
		editor.commit();
	}
	
	public static boolean getPeopleVisibility(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false when nothing was saved.
		return appshare.getBoolean("is_people_visible", false);
	}
	
	public static void saveXmppUSerName(Context context, String xmpp_user_name) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("xmpp_user_name", xmpp_user_name);
		editor.commit();
	}
	
	public static String getXmppUSerName(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no XMPP user name was saved.
		return appshare.getString("xmpp_user_name", "");
	}
	
	public static void saveXmppPassword(Context context, String xmpp_password) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("xmpp_password", xmpp_password);
		editor.commit();
	}
	
	public static String getXmppPassword(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no XMPP password was saved.
		return appshare.getString("xmpp_password", "");
	}
	
	public static void saveOverAgeFlag(Context context, boolean overAge) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_over_age", overAge);
		editor.commit();
	}
	
	public static boolean getOverAgeFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveOverAgeFlag(true) has been written.
		return appshare.getBoolean("is_over_age", false);
	}
	
	public static void saveCanContributeFlag(Context context, boolean canContribute) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("can_user_contribute", canContribute);
		editor.commit();
	}
	
	public static boolean getCanContribute(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until saveCanContributeFlag(false) is
		// written.
		return appshare.getBoolean("can_user_contribute", true);
	}
	
	public static void saveCanPOIChangeFlag(Context context, boolean canChange) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("can_poi_change", canChange);
		editor.commit();
	}
	
	public static boolean getCanPOIChangeFlag(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until saveCanPOIChangeFlag(true) has been stored.
		return appshare.getBoolean("can_poi_change", false);
	}
	
	public static void saveConNotiCount(Context context, int count) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putInt("con_noti_count", count);
		editor.commit();
	}
	
	public static int getConNotiCount(Context context) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns 0 when never saved. It uses "con_noti_count", which is separate from
		// "noti_count".
		return appshare.getInt("con_noti_count", 0);
	}
	
	public static void saveShowWritePostHelpFlag(Context context, boolean show){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("write_post_help", show);
		editor.commit();
	}
	
	public static boolean getShowWritePostHelpFlag(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until saveShowWritePostHelpFlag(false) is
		// written.
		return appshare.getBoolean("write_post_help", true);
	}

	public static void setBidEnabled(Context context, boolean bidEnabled) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_bid_enabled", bidEnabled);
		editor.commit();
	}
	
	public static boolean isBidEnabled(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true when setBidEnabled has never run.
		return appshare.getBoolean("is_bid_enabled", true);
	}
	public static String getCityPOID(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no city POI id was saved under "selected_poi_city".
		return appshare.getString("selected_poi_city", "");
	}
	
	public static void saveCityPOID(Context context, String poid){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("selected_poi_city", poid);
		editor.commit();
	}
	
	public static String getCityPOIDName(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns "" when no city name was saved. The id and the name live under separate keys.
		return appshare.getString("selected_poi_city_name", "");
	}
	
	public static void saveCityPOIDName(Context context, String poidCityName){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putString("selected_poi_city_name", poidCityName);
		editor.commit();
	}
	
	public static void setFirstLoginWithoutNumVerFlag(Context context, boolean isFirstLogin) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_first_login_num_ver", isFirstLogin);
		editor.commit();
	}
	public static boolean isFirstLoginWithoutNumVerFlag(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until setFirstLoginWithoutNumVerFlag(false)
		// is written.
		return appshare.getBoolean("is_first_login_num_ver", true);
	}
	
	public static void setIsNumVerFlag(Context context, boolean isNumVer) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("is_num_ver", isNumVer);
		editor.commit();
	}
	
	public static boolean isNumVerFlag(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Returns false until setIsNumVerFlag(true) has been stored.
		return appshare.getBoolean("is_num_ver", false);
	}
	
	public static void setChatRequestHelpVisFlag(Context context, boolean isVisible) {
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appshare.edit();
		editor.putBoolean("chat_request_help", isVisible);
		editor.commit();
	}
	
	public static boolean isChatRequestHelpVisFlag(Context context){
		SharedPreferences appshare = context.getSharedPreferences("vee_shared_prefrances", Context.MODE_PRIVATE);
		// Defaults to true, so the result stays true until setChatRequestHelpVisFlag(false) is
		// written.
		return appshare.getBoolean("chat_request_help", true);
	}
	
}
