package com.privaria.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevik.vee.StaggeredHomeScreen;
import com.velvovex.boards.model.ActivityMessage;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.velvovex.service.common.dtos.constants.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen, keyboard, intent and formatting helpers shared by the activities and adapters.
 */
public class VeeUtils {

	/** Request code of callCamera. */
	private static final int CAMERA_REQUEST_CODE = 100;
	/** Request code of callGallery. */
	private static final int GALLERY_REQUEST_CODE = 304;

	private static final String SUPPORT_EMAIL = "support@vee.example";
	private static final String SCREENSHOT_FILE = "vee_util_screenshot.jpg";

	/** User ids whose conversation-request notifications are showing; cleared when the board opens. */
	public static final Set<String> DEFAULT_CONVERSATION_NOTIFICATION_IDS = new HashSet<String>();

	public static void updateActionbar(Activity activity, String title) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Sets text, or "" for null, so a recycled row never keeps an old value. */
	public static void setText(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}

	/** Shows text in textView, or hides the view when text is blank. */
	public static void setTextOrHide(TextView textView, String text) {
		if (text == null || text.trim().length() == 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	public static float getDeviceDensityInFloat(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Finishes the screen; opened from a push notification, it first hands over to the home screen
	 * so back does not leave the app.
	 */
	public static void finishToHomeIfFromPush(Activity activity) {
		if (VeeConstants.isFromGCMNotification) {
			VeeConstants.isFromGCMNotification = false;
			Intent homeIntent = new Intent(activity, StaggeredHomeScreen.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(homeIntent);
		}
		activity.finish();
	}

	public static String convertToDate(long millis, String pattern) {
		return VeeConstants.convertToDate(millis, pattern);
	}

	/** "just now", "5 mins ago", "3 hours ago", "2 days ago", then the date; time in ms (or s). */
	public static String getTimeAgo(long time) {
		if (time < 100000000000L) {
			time *= 1000;
		}
		long diff = System.currentTimeMillis() - time;
		long minutes = diff / (60 * 1000);
		if (minutes < 1) {
			return "just now";
		}
		if (minutes < 60) {
			return minutes == 1 ? "1 min ago" : minutes + " mins ago";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours == 1 ? "1 hour ago" : hours + " hours ago";
		}
		long days = hours / 24;
		if (days < 30) {
			return days == 1 ? "yesterday" : days + " days ago";
		}
		return convertToDate(time, "dd MMM yyyy");
	}

	/** Joins the message parts in position order, the bold ones in bold. */
	public static void setCustomFontToTv(TextView textView, List<ActivityMessage> messages, Context context) {
		List<ActivityMessage> parts = new ArrayList<ActivityMessage>(messages);
		Collections.sort(parts, new Comparator<ActivityMessage>() {
			@Override
			public int compare(ActivityMessage a, ActivityMessage b) {
				return a.getPosition() - b.getPosition();
			}
		});
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (ActivityMessage part : parts) {
			if (part.getDisplayString() == null) {
				continue;
			}
			if (text.length() > 0) {
				text.append(' ');
			}
			int start = text.length();
			text.append(part.getDisplayString().trim());
			if (part.getIsBoldRequired() == 1) {
				text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(text);
	}

	/** True when type is the only one of people, tribes and conversations shown for the saved POI. */
	public static boolean isOnlyVisible(Context context, EntityType type) {
		boolean people = VeeDB.getPeopleVisibility(context);
		boolean tribes = VeeDB.getTribeVisibility(context);
		boolean conversation = VeeDB.getConversationVisibility(context);
		switch (type) {
			case PEOPLE:
				return people && !tribes && !conversation;
			case TRIBES:
				return tribes && !people && !conversation;
			case CONVERSATION:
				return conversation && !people && !tribes;
			default:
				return false;
		}
	}

	/** The url of the variant that suits the screen density (small, medium, large), else the first one. */
	public static String getMediaUrl(Context context, MediaDTO media) {
		if (media == null) {
			return null;
		}
		float density = getDeviceDensityInFloat(context);
		Size size = density <= 1f ? Size.SMALL : density <= 2f ? Size.MEDIUM : Size.LARGE;
		return getMediaUrl(media.getMediaVariantDTOs(), size);
	}

	/** The url of the variant of the given size, else of the first variant; null when there are none. */
	public static String getMediaUrl(List<MediaVariantDTO> variants, Size size) {
		if (variants == null || variants.isEmpty()) {
			return null;
		}
		for (MediaVariantDTO variant : variants) {
			if (variant.getSize() == size) {
				return variant.getUrl();
			}
		}
		return variants.get(0).getUrl();
	}

	/** Downloads and decodes an image; null for a blank url or any failure. Call off the main thread. */
	public static Bitmap getBitmapFromURL(String src) {
		if (StringUtils.isBlank(src)) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			try {
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftKeyBoard(Context context, View view) {
		hideKeyboard(context, view);
	}

	/** Hides the keyboard once the screen has settled (it may pop up for the focused field on start). */
	public static void hideKeyboardWithDelay(final Activity activity, final EditText editText) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideKeyboard(activity, editText);
			}
		}, 300);
	}

	/** Opens the keyboard now, whatever view has the focus. */
	public static void launchSoftKeyBoard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** Shows the keyboard for view, and for whichever field takes the focus next. */
	public static void showKeyboard(Activity activity, View view) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** Starts the camera writing its photo to fileUri; the result comes back with request code 100. */
	public static void callCamera(Uri fileUri, Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	/** Starts an image picker; the result comes back with request code 304. */
	public static void callGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
	}

	/** Saves what the activity shows as <external storage>/vee_util_screenshot.jpg (used by VeeScreenShotActivity). */
	public static void takeScreenshot(Activity activity) {
		View root = activity.getWindow().getDecorView().getRootView();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), SCREENSHOT_FILE));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
		}
	}

	/** Opens an e-mail to the support address with the given subject. */
	public static void sendEmail(Activity activity, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(Intent.createChooser(intent, "Send email"));
	}

	/** Opens the app's store page in the store app, or in the browser when there is no store app. */
	public static void launchAppMarketUrl(String packageName, Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
