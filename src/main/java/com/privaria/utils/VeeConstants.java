package com.privaria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Backend addresses, timeouts, shared flags and small static helpers.
 * Every backend URL is built on BASE_URL, read from the system property "vee.base.url".
 * Templates with {0}, {1}.. are filled with java.text.MessageFormat by the callers; the others
 * are used as they are or get "/" + id segments or a query string appended.
 */
public class VeeConstants {

	public static final String BASE_URL = System.getProperty("vee.base.url", "http://127.0.0.1:8881");

	public static final String CHAT_HOST = System.getProperty("vee.chat.host", "127.0.0.1");
	public static final int CHAT_PORT = 5222;
	public static final String CHAT_DOMAIN = "chat-server.example";

	/** Release build: no debug logs, screenshots blocked. */
	public static final boolean PROD = false;

	/** Socket timeouts (ms) for Volley retry policies. */
	public static final int VOLLEY_TIMEOUT = 30000;
	public static final int IDEAL_TIMEOUT = 20000;

	/** 1 after the user deactivated the account in this run, reset to 0 on login. */
	public static int ACCOUNT_DEACTIVATEED = 0;
	/** Set when a screen was opened from a push notification. */
	public static boolean isFromGCMNotification = false;
	/** User id of the chat that is open on screen, "" when none. */
	public static String activityShowFlagWithUser = "";
	/** Package of the app the floating sticker window shares to. */
	public static String OPEN_FLOATING_WINDOW_FOR = "com.facebook.orca";

	// user data service
	public static final String ANON_REGISTRATION_API = BASE_URL + "/userDataService/anonRegistration";
	/** + "/" + profileId */
	public static final String REGISTRATION_API = BASE_URL + "/userDataService/registration";
	public static final String GET_REFERAL_MESS_API = BASE_URL + "/userDataService/getReferralMessage";
	public static final String DEACTIVATE_API = BASE_URL + "/userDataService/deactivate";
	public static final String HIDE_ME_API = BASE_URL + "/userDataService/hideMe";
	public static final String HIDE_NAME_API = BASE_URL + "/userDataService/hideName";
	public static final String ACTIVITY_GIFT_DISCOVER = BASE_URL + "/userDataService/activityGiftDiscover";
	public static final String DELETE_PIC_API = BASE_URL + "/userDataService/deletePic";
	public static final String UPDATE_ABOUTME_API = BASE_URL + "/userDataService/updateAboutMe";
	public static final String RELATION_API = BASE_URL + "/relationService/relation";

	// widgets
	public static final String RATE_WIDGET_API = BASE_URL + "/widgetService/rateWidget";
	public static final String PROMOTION_WIDGET_API = BASE_URL + "/widgetService/promotionWidget";

	// shop service
	/** + "/" + userId */
	public static final String CREATE_SHOP_USER_API = BASE_URL + "/shopService/createShopUser";
	public static final String PRODUCT_LIST_API = BASE_URL + "/shopService/productList";
	/** + "/" + userId + "/" + sellerId */
	public static final String CREATE_CART_API = BASE_URL + "/shopService/createCart";
	/** + "/" + cartId */
	public static final String ADD_TO_CART_API = BASE_URL + "/shopService/addToCart";
	/** + "/" + cartId */
	public static final String REMOVE_TO_CART_API = BASE_URL + "/shopService/removeFromCart";
	/** + "/" + userId */
	public static final String ADDRESS_LIST_API = BASE_URL + "/shopService/addressList";
	/** + "/" + userId + "/" + addressId */
	public static final String DELETE_ADDRESS_API = BASE_URL + "/shopService/deleteAddress";
	/** + "/" + userId */
	public static final String ADD_ADDRESS_API = BASE_URL + "/shopService/addAddress";
	/** + "/" + userId */
	public static final String EDIT_ADDRESS_API = BASE_URL + "/shopService/editAddress";
	/** + "/" + cartId + "/" + coins */
	public static final String APPLY_COINS_API = BASE_URL + "/shopService/applyCoins";
	public static final String GET_PAYMENT_URL_API = BASE_URL + "/shopService/getPaymentUrl";
	public static final String FINAL_CART_API = BASE_URL + "/shopService/finalCart";

	// boards
	public static final String AUDIO_FILE_UPLOAD_API = BASE_URL + "/conversationService/uploadFile";
	public static final String TRENDING_ANS_API = BASE_URL + "/conversationService/trendingAnswer";
	public static final String SEARCH_CHEKINS = BASE_URL + "/searchService/searchCheckins";
	public static final String INDULGE_ADD_SERVICE_URL = BASE_URL + "/indulgeService/addService";

	public static class UserDataServiceConstants {
		/** {0} userId */
		public static final String GET_USER_POI_DATA = BASE_URL + "/userDataService/getUserPOIData/{0}";
		/** {0} userId, {1} phone number */
		public static final String SEND_PHONENUMBER_API = BASE_URL + "/userDataService/sendPhoneNumber/{0}/{1}";
		/** {0} userId, {1} phone number, {2} code */
		public static final String SEND_OTP_API = BASE_URL + "/userDataService/sendOtp/{0}/{1}/{2}";
		public static final String SEND_SETTINGPARAMS_API = BASE_URL + "/userDataService/sendSettingParams";
		/** {0} userId, {1} poiId (both URL-encoded by the caller) */
		public static final String UPDATE_DEFAULT_POI = BASE_URL + "/userDataService/updateDefaultPOI?userId={0}&poiId={1}";
	}

	public static class SearchConstants {
		/** {0} query (URL-encoded) */
		public static final String SEARCH_TAGS = BASE_URL + "/searchService/searchTags?query={0}";
		/** {0} userId, {1} query (URL-encoded) */
		public static final String SEARCH_POI_AUTOSUGGEST = BASE_URL + "/searchService/poiAutoSuggest?userId={0}&query={1}";
		public static final String REQUEST_NEW_POI = BASE_URL + "/searchService/requestNewPOI";
		/** {0} poiId, {1} userId */
		public static final String POI_USER_INFO = BASE_URL + "/searchService/poiUserInfo/{0}/{1}";
		/** {0} userId, {1} query (URL-encoded) */
		public static final String SEARCH_POI_URL = BASE_URL + "/searchService/searchPOI?userId={0}&query={1}";
		public static final String POI_TYPES = BASE_URL + "/searchService/poiTypes";
		public static final String INSERT_POI_TYPES = BASE_URL + "/searchService/insertPOITypes";
	}

	public static class HOMESCREEN_CONSTANTS {
		/** {0} userId */
		public static final String RECOMMENDED_TAGS_SEARCH_API = BASE_URL + "/searchService/recommendedTags/{0}";
	}

	public static class GLOBAL_NOTIFICATIONS_CONSTANTS {
		/** {0} userId, {1} limit, {2} offset */
		public static final String GLOBAL_NOTIF_API = BASE_URL + "/notificationService/globalNotifications/{0}/{1}/{2}";
	}

	public static class STICKERS_CONSTANTS {
		/** [?userId=] */
		public static final String GET_STICKERS_API = BASE_URL + "/stickersService/getStickers";
		/** [?uid=] */
		public static final String GET_PAID_STICKERS_API = BASE_URL + "/stickersService/getPaidStickers";
		/** [?uid=] */
		public static final String REDEEM_API = BASE_URL + "/stickersService/redeem";
	}

	public static class ConversationConstants {
		/** + "/" + userId */
		public static final String PENDING_CON_API = BASE_URL + "/conversationService/pendingConnections";
		public static final String SHOW_ALL_MYPOSTS_API = BASE_URL + "/conversationService/showAllMyPosts";
		public static final String SHOW_ALL_COMMENTS_API = BASE_URL + "/conversationService/showAllComments";
		public static final String SHOW_ALL_RECOMMENDED_POSTS_API = BASE_URL + "/conversationService/showAllRecommendedPosts";
		public static final String SHOW_ALL_TREDING_POSTS_API = BASE_URL + "/conversationService/showAllTrendingPosts";
		public static final String SHOW_ALL_PUBIIC_POSTS_API = BASE_URL + "/conversationService/showAllPublicPosts";
		public static final String PERFORM_USER_ACTION_POST_API = BASE_URL + "/conversationService/performUserActionPost";
		public static final String PERFORM_USER_ACTION_COMMENT_API = BASE_URL + "/conversationService/performUserActionComment";
		/** + "/" + postId + "/" + userId */
		public static final String PERFORM_USER_ACTION_POST_DELETE_API = BASE_URL + "/conversationService/deletePost";
		/** + "/" + commentId + "/" + userId */
		public static final String PERFORM_USER_ACTION_COMMENT_DELETE_API = BASE_URL + "/conversationService/deleteComment";
		public static final String CONVERSATIONS_MEDIA_POST_API = BASE_URL + "/conversationService/mediaPost";
		public static final String CONVERSATIONS_MEDIA_POST_COMMENT_API = BASE_URL + "/conversationService/mediaPostComment";
	}

	public static class GroupsConstant {
		public static final String GROUPS_PERFORM_API = BASE_URL + "/groupsService/perform";
	}

	private static final String APP_DIR = "/.Vee";
	private static final String AUDIO_DIR = APP_DIR + "/Vee audio";
	private static final String IMAGES_DIR = APP_DIR + "/Vee images";
	public static final String STICKERS_BODY_DIR = APP_DIR + "/Vee Stickers/Stickers body";

	public static void printLogs(String tag, String msg) {
		if (!PROD) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	/** Blocks screenshots and the recents thumbnail in release builds, allows them otherwise. */
	public static void turnOnOffScreenShots(Activity activity) {
		if (PROD) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	public static void makeDirForAudio() {
		new File(Environment.getExternalStorageDirectory() + AUDIO_DIR).mkdirs();
	}

	/** Sticker bodies are kept per template kind: 135 text-image, 136 image. */
	public static void makeDirForStickers() {
		new File(Environment.getExternalStorageDirectory() + STICKERS_BODY_DIR + "/135").mkdirs();
		new File(Environment.getExternalStorageDirectory() + STICKERS_BODY_DIR + "/136").mkdirs();
	}

	/** Writes the bitmap as PNG to path, creating the folders on the way. */
	public static void witeBitmapToSdCardWithPath(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A new file for the camera to write to; type 1 is an image, anything else a video. */
	public static Uri getOutputMediaFileUri(int type) {
		File dir = new File(Environment.getExternalStorageDirectory() + IMAGES_DIR);
		dir.mkdirs();
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = type == 1 ? new File(dir, "IMG_" + stamp + ".jpg") : new File(dir, "VID_" + stamp + ".mp4");
		return Uri.fromFile(file);
	}

	/** Centre square of bmp scaled to size x size, cut to a circle. */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int size) {
		int side = Math.min(bmp.getWidth(), bmp.getHeight());
		Rect src = new Rect((bmp.getWidth() - side) / 2, (bmp.getHeight() - side) / 2,
				(bmp.getWidth() + side) / 2, (bmp.getHeight() + side) / 2);
		Rect dst = new Rect(0, 0, size, size);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, src, dst, paint);
		return output;
	}

	public static String convertToDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/** Age in whole years of someone born on the given day (month 1-12), as text. */
	public static String getAge(String year, String month, String day) {
		Calendar dob = Calendar.getInstance();
		dob.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, Integer.parseInt(day.trim()));
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
				|| (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return String.valueOf(age);
	}

	/** Serializes obj into the app's private file name; failures are only logged. */
	public static void writeObjectToFile(Context context, Object obj, String name) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object saved by writeObjectToFile, or null when there is none or it can't be read. */
	public static Object readObjectFromFile(Context context, String name) {
		if (!context.getFileStreamPath(name).exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** "just now", "5 min ago", "3 hours ago", "2 days ago", "4 months ago", "1 year ago". */
	public static String getTimeDiffernceFromCurrentDate(String date) {
		long time = parseTime(date);
		if (time < 0) {
			return date;
		}
		long diff = System.currentTimeMillis() - time;
		long days = diff / (24L * 60 * 60 * 1000);
		if (days < 30) {
			return timeAgo(diff);
		}
		if (days < 365) {
			return plural(days / 30, "month");
		}
		return plural(days / 365, "year");
	}

	/** Like getTimeDiffernceFromCurrentDate for the last week; older times show as a date. */
	public static String getTimeDiffernceFromCurrentDateWithoutFewDays(String date) {
		long time = parseTime(date);
		if (time < 0) {
			return date;
		}
		long diff = System.currentTimeMillis() - time;
		if (diff < 7L * 24 * 60 * 60 * 1000) {
			return timeAgo(diff);
		}
		return convertToDate(time, "dd MMM yyyy");
	}

	private static String timeAgo(long diff) {
		long minutes = diff / (60 * 1000);
		if (minutes < 1) {
			return "just now";
		}
		if (minutes < 60) {
			return minutes + " min ago";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return plural(hours, "hour");
		}
		return plural(hours / 24, "day");
	}

	private static String plural(long n, String unit) {
		return n + " " + unit + (n == 1 ? "" : "s") + " ago";
	}

	/**
	 * Epoch seconds or milliseconds as digits, or a "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd'T'HH:mm:ss" /
	 * "yyyy-MM-dd" date; -1 when unreadable.
	 */
	private static long parseTime(String date) {
		if (date == null) {
			return -1;
		}
		String s = date.trim();
		if (s.matches("\\d+")) {
			long n = Long.parseLong(s);
			return n < 100000000000L ? n * 1000 : n;
		}
		String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm aa", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(s).getTime();
			} catch (ParseException e) {
				// try the next layout
			}
		}
		return -1;
	}

	/** Shows the cart count as the item's title and as a badge over its icon; no-op before the menu exists. */
	public static void updateCartMenu(Context context, MenuItem cartMenu, int count) {
		if (cartMenu == null) {
			return;
		}
		cartMenu.setTitle("Cart (" + count + ")");
		Drawable icon = cartMenu.getIcon();
		if (icon instanceof CountDrawable) {
			icon = ((CountDrawable) icon).base;
		}
		if (icon != null) {
			cartMenu.setIcon(new CountDrawable(icon, count, context.getResources().getDisplayMetrics().density));
		}
	}

	/** An icon with a red count badge in its top right corner (no badge for 0). */
	private static class CountDrawable extends Drawable {
		final Drawable base;
		private final int count;
		private final float density;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		CountDrawable(Drawable base, int count, float density) {
			this.base = base;
			this.count = count;
			this.density = density;
		}

		@Override
		public void draw(Canvas canvas) {
			base.setBounds(getBounds());
			base.draw(canvas);
			if (count <= 0) {
				return;
			}
			Rect b = getBounds();
			float radius = Math.max(b.width(), b.height()) / 4f + density;
			float cx = b.right - radius;
			float cy = b.top + radius;
			paint.setColor(Color.RED);
			canvas.drawCircle(cx, cy, radius, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(radius * 1.3f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(String.valueOf(count), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return base.getIntrinsicWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return base.getIntrinsicHeight();
		}

		@Override
		public void setAlpha(int alpha) {
			base.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			base.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}

	public static final String MEDIA_FILE_UPLOAD_API = BASE_URL + "/mediaService/uploadImage";
	public static final String CHECK_PAIR_STATUS_API = BASE_URL + "/userDataService/checkPairStatus";
	public static final String CONVERSATION_CONNECTION_API = BASE_URL + "/conversationService/connection";
	public static final String MARK_READ_NOTIFICATIONS_API = BASE_URL + "/notificationService/markAllRead";
	public static final String MARK_READ_SINGLE_NOTIFICATION_API = BASE_URL + "/notificationService/markRead";
	public static final String REPORT_STATUS_API = BASE_URL + "/userDataService/reportStatus";
	public static final String APP_LOGS_API = BASE_URL + "/logService/appLogs";
	/** {0} userId, {1} tag (URL-encoded, "" for all); GET, a JSON array of CommonResponse */
	public static final String HOME_SCREEN_FEED_API = BASE_URL + "/searchService/homeScreenFeed?userId={0}&tag={1}";
	/** POST form; answers the result{data[], widget, searchType} JSON MatchingProfileFeedParser reads */
	public static final String SEARCH_MATCH_API = BASE_URL + "/searchService/searchMatch";
	/** {0} userId of the profile, {1} viewing userId; GET, a UserDTO */
	public static final String USER_PROFILE_API = BASE_URL + "/userDataService/userProfile/{0}/{1}";
}
