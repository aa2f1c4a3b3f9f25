package com.privaria.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;

import java.util.List;

/**
 * Share menu for a post: lists the installed apps that accept a share of the post (its text, and
 * its picture when there is one) in a QuickAction under the anchor, and hands the share to the
 * chosen app.
 */
public class VeeImageShareActionUtils {

	/**
	 * @param image file Uri of the saved picture, or null to share the text alone
	 */
	public static void showShareActionItems(View anchor, final Activity context, String text, Uri image) {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, image);
		} else {
			shareIntent.setType("text/plain");
		}

		PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> targets = pm.queryIntentActivities(shareIntent, 0);

		QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);
		for (ResolveInfo target : targets) {
			quickAction.addActionItem(new ActionItem(target.activityInfo.packageName,
					target.loadLabel(pm).toString(), target.loadIcon(pm)));
		}
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, String packageName) {
				ResolveInfo target = targets.get(pos);
				Intent intent = new Intent(shareIntent);
				intent.setClassName(packageName, target.activityInfo.name);
				context.startActivity(intent);
			}
		});
		quickAction.show(anchor);
	}
}
