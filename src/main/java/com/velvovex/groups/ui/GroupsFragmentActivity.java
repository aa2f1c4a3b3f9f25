package com.velvovex.groups.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.UserRecommendedMineActivityData;
import com.velvovex.groups.network.GroupsDataReadonlyOperationRequestHandler;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.R;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The Tribes screen: Activity, Mine and Recommended tabs. The first page of the Mine and
 * Recommended lists comes from one listing request made here; the fragments page on from there.
 * The Activity tab loads itself.
 */
public class GroupsFragmentActivity extends GroupsBaseFragmentActivity {

    private static final int REQ_GROUP_LISTING = 21001;
    private static final int REQ_CREATE_GROUP = 1;
    private static final int MENU_CREATE_GROUP = 1;

    private static final int ACTIVITY_TAB = 0;
    private static final int MINE_TAB = 1;
    private static final int RECOMMENDED_TAB = 2;

    private ViewPager pager;
    private TabPageIndicator indicator;

    /** The first listing page, kept until both list fragments have their views (then null). */
    private UserRecommendedMineActivityData firstPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_tabs);
        VeeUtils.updateActionbar(this, "Tribes");

        TabName.add(TAB_NAME[1]);
        TabName.add(TAB_NAME[2]);
        TabName.add(TAB_NAME[3]);

        pager = (ViewPager) findViewById(R.id.groups_pager);
        // All three tabs stay alive, so the listing result can be handed to Mine and Recommended
        // whichever tab is showing.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new GroupsPagerAdapter(getSupportFragmentManager()));
        indicator = (TabPageIndicator) findViewById(R.id.groups_indicator);
        indicator.setViewPager(pager);
        pager.setCurrentItem(ACTIVITY_TAB);

        ViewMetaData viewMetaData = new ViewMetaData();
        viewMetaData.setPageIndex(0);
        new GroupsDataReadonlyOperationRequestHandler(mListener, this, REQ_GROUP_LISTING)
                .getGroupsListingData(viewMetaData, null);
    }

    /**
     * The Activity tab's adapter removes a post through its host; the tab owns the list.
     */
    public void removeListItemWithAnimation(int position) {
        act.removeListItemWithAnimation(position);
    }

    /**
     * Hands the first page to the two list fragments once it has arrived and both have built
     * their views (their initListAdapter ignores calls made before that).
     */
    private void showFirstPage() {
        UserRecommendedMineActivityData page = firstPage;
        if (page == null || mine.getView() == null || rec.getView() == null) {
            return;
        }
        firstPage = null;
        List<GroupDTO> mineGroups = page.getMine() == null ? new ArrayList<GroupDTO>() : page.getMine();
        List<GroupDTO> recommendedGroups = page.getRecommended() == null ? new ArrayList<GroupDTO>() : page.getRecommended();
        mine.initListAdapter(mineGroups);
        rec.initListAdapter(recommendedGroups);
    }

    private final VeeReqRespListener mListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object value, Integer... requestCode) {
            JSONObject response = (JSONObject) value;
            UserRecommendedMineActivityData listing = VeeObjectMapper.parseJson(response.toString(),
                    UserRecommendedMineActivityData.class);
            setDefaultVariables(listing);
            TabName.set(MINE_TAB, listing.getMineTabLabel().toUpperCase());
            TabName.set(RECOMMENDED_TAB, listing.getRecommendedTabLabel().toUpperCase());
            indicator.notifyDataSetChanged();
            invalidateOptionsMenu();
            firstPage = listing;
            showFirstPage();
        }

        @Override
        public void OnErrors(int requestCode, VolleyError error) {
            String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
            Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragments' own requests (create from a tab, the detail screen) reach them through
        // super. A created group is handed to Mine here, because the fragments do not read it.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.hasExtra("created_group_data")) {
            GroupDTO createdGroup = (GroupDTO) data.getSerializableExtra("created_group_data");
            pager.setCurrentItem(MINE_TAB);
            mine.addNewlyCreatedGroup(createdGroup);
            mine.scrollMineListToTop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (SHOW_CREATE_GROUP) {
            MenuItem create = menu.add(Menu.NONE, MENU_CREATE_GROUP, Menu.NONE, "Create Tribe");
            create.setIcon(android.R.drawable.ic_input_add);
            create.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CREATE_GROUP:
                startActivityForResult(new Intent(this, CreateGroupActivity.class), REQ_CREATE_GROUP);
                return true;
            case android.R.id.home:
                VeeUtils.finishToHomeIfFromPush(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        VeeUtils.finishToHomeIfFromPush(this);
    }

    private class GroupsPagerAdapter extends FragmentPagerAdapter {

        public GroupsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == ACTIVITY_TAB ? act : position == MINE_TAB ? mine : rec;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabName.get(position);
        }

        @Override
        public int getCount() {
            return TabName.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The fragments' views exist once the pager has committed them.
            super.finishUpdate(container);
            showFirstPage();
        }
    }
}
