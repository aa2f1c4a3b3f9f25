/*
 * Base activity for the group screens. It holds the shared fragment instances, the tab names, the
 * search maps and limits sent by the server. setDefaultVariables copies those limits into static
 * fields, so new values reach every class that reads them, not only this instance.
 */
package com.velvovex.groups.ui;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.UserRecommendedMineActivityData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupsBaseFragmentActivity extends FragmentActivity {
	/**
	 * Defaults that stay in effect until setDefaultVariables runs.
	 */
	public static int GROUP_TITLE_MAX_CHARS = 25;
	public static int GROUP_ABOUT_MAX_CHARS = 100;
	public static int GROUP_MAX_IMAGE_UPLOAD_SIZE_IN_MB = 100;
	public static boolean SHOW_CREATE_GROUP = false;
	public static boolean isFieldChanged = false;
	protected MenuItem activityItem;
	protected static String[] TAB_NAME = new String[] { "ALL", "ACTIVITY",
			"MINE", "RECOMMENDED" };
	protected List<String> TabName = new ArrayList<String>();

	protected List<GroupDTO> recommendedGroupsData;

	/**
	 * Created once per activity instance and declared final, so subclasses always work with these
	 * same fragment objects.
	 */
	protected final MineGroupsFragment mine = new MineGroupsFragment();
	protected final RecommendedGroupsFragment rec = new RecommendedGroupsFragment();
	protected final ActivityGroupsFragment act = new ActivityGroupsFragment();
	protected ImageView helpOverLay;
	protected static boolean showCreateGroup;
	/**
	 * Map a string key to a set of groups for the recommended and mine lists.
	 */
	protected Map<String, Set<GroupDTO>> searchRecommendedData = new HashMap<String, Set<GroupDTO>>();
	protected Map<String, Set<GroupDTO>> searchMineData = new HashMap<String, Set<GroupDTO>>();

	protected void setDefaultVariables(
			UserRecommendedMineActivityData iUserRecommendedMineActivityData) {

		GROUP_TITLE_MAX_CHARS = iUserRecommendedMineActivityData
				.getGroupTitleMaxAllowedChars();
		GROUP_ABOUT_MAX_CHARS = iUserRecommendedMineActivityData
				.getGroupAboutMaxAllowedChars();
		GROUP_MAX_IMAGE_UPLOAD_SIZE_IN_MB = iUserRecommendedMineActivityData
				.getMaxImageUploadSizeInMB();
		SHOW_CREATE_GROUP = iUserRecommendedMineActivityData
				.getShowCreateGroup();

	}
}
