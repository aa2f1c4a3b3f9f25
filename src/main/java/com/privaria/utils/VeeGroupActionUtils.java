/*
 * Builds a QuickAction popup holding only the group actions whose flags are true, in the fixed
 * order Activate, Deactivate, Exit, Edit, and shows it at the anchor view.
 */
package com.privaria.utils;

import android.app.Activity;
import android.view.View;

import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;

/**
 * Shows the action menu for a group.
 * 
 * 
 */
public class VeeGroupActionUtils {

	public static String shareTitle;
	public static String shareUrl;

	private static String mShareMessage;

	/**
	 * Context menu with the available group actions
	 */

	public static void showGroupDetailActions(View anchor,
			final Activity context, Boolean mShowActivateGroup,
			Boolean mshowDeactivateGroup, Boolean mshowExitGroup,
			Boolean showEditGroup) {
		QuickAction quickAction;
		quickAction = new QuickAction(context, 1);
		// Each Boolean is unboxed here and in the checks below, so a null flag throws a
		// NullPointerException.
		if (mShowActivateGroup)
			quickAction.addActionItem(new ActionItem("activate", "Activate"));

		if (mshowDeactivateGroup)
			quickAction.addActionItem(new ActionItem("Deactivate", "Deactivate"));
		if (mshowExitGroup)
			quickAction.addActionItem(new ActionItem("Exit", "Exit"));
		if (showEditGroup)
			quickAction.addActionItem(new ActionItem("Edit", "Edit"));
		
		
		// The click listener is attached only after the popup is shown.
		quickAction.show(anchor);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							String packageName) {

					}
				});

	}

}
