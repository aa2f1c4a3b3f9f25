package com.privaria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velvovex.events.AppStateEvents;
import com.velvovex.events.BusProvider;
import com.velvovex.media.service.dto.MediaDTO;

/**
 * Small pieces of UI shared by several screens: the app update popup, the location settings prompt
 * and image loading with a progress view.
 */
public class VeeUIUtils {

	/**
	 * Shows the server's update message in container with an "Update" button that opens the store
	 * page and, when showCancel, a "Continue" button that closes the popup and posts
	 * SPLASH_REDIRECTION.REDIRECT on the bus so the screen goes on.
	 */
	public static void showForceUpdate(final Activity activity, final LinearLayout container, String message,
			Boolean showCancel) {
		int pad = (int) (16 * VeeUtils.getDeviceDensityInFloat(activity));

		LinearLayout popup = new LinearLayout(activity);
		popup.setOrientation(LinearLayout.VERTICAL);
		popup.setBackgroundColor(Color.WHITE);
		popup.setPadding(pad, pad, pad, pad);

		TextView messageView = new TextView(activity);
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setTextSize(16);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, 0, 0, pad);
		popup.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button update = new Button(activity);
		update.setText("Update");
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VeeUtils.launchAppMarketUrl(activity.getPackageName(), activity);
			}
		});
		popup.addView(update, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		if (Boolean.TRUE.equals(showCancel)) {
			Button later = new Button(activity);
			later.setText("Continue");
			later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					container.removeAllViews();
					container.setVisibility(View.GONE);
					BusProvider.getInstance().post(AppStateEvents.SPLASH_REDIRECTION.REDIRECT);
				}
			});
			popup.addView(later, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		container.removeAllViews();
		container.addView(popup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setVisibility(View.VISIBLE);
	}

	/** Asks the user to switch location on; OK opens the location settings. */
	public static void enableLocationPopUp(String message, final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/** Loads the media's image (the variant for this screen) into imageView, showing progress meanwhile. */
	public void setImageFromMediaDto(Context context, ImageView imageView, MediaDTO media, View progress) {
		load(context, imageView, VeeUtils.getMediaUrl(context, media), progress);
	}

	/** Loads url into imageView, showing progress meanwhile. */
	public void setImageThumbNailFromUrl(Context context, ImageView imageView, String url, View progress) {
		load(context, imageView, url, progress);
	}

	private void load(Context context, ImageView imageView, String url, final View progress) {
		if (StringUtils.isBlank(url)) {
			progress.setVisibility(View.GONE);
			return;
		}
		progress.setVisibility(View.VISIBLE);
		Picasso.with(context).load(url).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				progress.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
				progress.setVisibility(View.GONE);
			}
		});
	}
}
