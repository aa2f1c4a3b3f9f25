/*
 * Shows the conversation board for one point of interest as a tabbed pager of post feeds, with a
 * navigation drawer when the user may contribute. onCreate checks that conversations are visible
 * and otherwise hands off to a locked screen. It then clears conversation notifications and
 * resolves poid and poiName from intent extras, falling back to saved values, before initUi builds
 * the pager. The pager adapter's constructor creates the feed fragments, all bound to the poid
 * known at that moment. canContribute sets the tab count, whether the drawer exists and what the
 * home button does. toggleClick moves poid between the saved point and the city point and reloads
 * the feeds; onActivityResult triggers it or refreshes single tabs.
 */
package com.velvovex.boards.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.velvovex.ui.ChooseInterestActivity;
import com.velvovex.CleverTapEventTask;
import com.velvovex.baseui.VeeBaseActivity;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.homescreen.dtos.SearchResponse;
import com.elrevik.vee.EditProfile;
import com.elrevik.vee.EntityLockedScreenActivity;
import com.elrevik.vee.MLMScreen;
import com.elrevik.vee.MyConnections;
import com.elrevik.vee.NotificationScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.SearchPreferencesScreen;
import com.elrevik.vee.SearchingMatch;
import com.elrevik.vee.VeeCredit;
import com.elrevik.vee.VeeShopActivity;
import com.privaria.adapters.DrawerAdapter;
import com.privaria.receivers.GcmBroadcastReceiver;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.LocationUtil;
import com.velvovex.stickerhead.DownloadStickersTask;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeUtils;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class ChatBoardFragmentActivity extends VeeBaseActivity {
    /**
     * Titles in pager order when contributing: positions 0 to 3 map to the all, latest, trending
     * and mine fragments returned by getItem.
     */
    private static final String[] CONTENT_FOR_DEFAULT_POI = new String[]{"ALL", "LATEST", "TRENDING", "MINE"};
    /**
     * Titles when contribution is off; getCount then reports two pages, so only the all and latest
     * feeds can be reached by swiping.
     */
    private static final String[] CONTENT_FOR_OTHER_POI = new String[]{"ALL", "LATEST"};

    FragmentPagerAdapter adapter;

    ViewPager pager;

    private String poid;
    private String poiName;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static, so it is shared by every instance of this class; onCreate resets it to false each
     * time a board is created.
     */
    public static boolean isFieldChanged = false;

    /**
     * Set by the pager adapter's constructor rather than here, so it stays null until initUi has
     * run.
     */
    private RecommendedPostsFragment allFragment;
    private RecommendedPostsFragment trendingFragment;

    private MyPostFragment myPostFragment;
    private DrawerAdapter drawerAdapter;
    private LocationUtil locationUtil;
    private MenuItem activityItem;

    /**
     * An empty response handed to the drawer adapter; this class never fills it.
     */
    private SearchResponse selfFllowerString = new SearchResponse();
    public boolean canContribute = true;

    /**
     * Recomputed in both onCreate and onStart, so it follows visibility changes made while the
     * board was stopped.
     */
    private boolean conversationOnly = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(requestCode + ">>>>>>>>>>>>");
        // For request 261 with an OK result, the isToggle extra chooses between switching the
        // point of interest and refreshing the latest tab (1) and the mine tab (3) for the current
        // one. Request 200 always switches. Both paths return the pager to the first tab, and
        // other codes or non-OK results do nothing.
        if (requestCode == 261 && resultCode == RESULT_OK) {
            boolean isToggle = false;
            // With no result intent, isToggle stays false, so the refresh path runs.
            if (data != null)
                isToggle = data.getBooleanExtra("isToggle", false);
            if (isToggle)
                toggleClick();
            else {
                ((RecommendedPostsFragment) adapter.getItem(1)).refreshFragment(poid, true);
                ((MyPostFragment) adapter.getItem(3)).refreshFragment(poid);
            }
            pager.setCurrentItem(0);
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            toggleClick();
            pager.setCurrentItem(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here and in onResume, and cleared in onPause, so the flag is true only while this
        // screen is started and not paused.
        VeeDB.setOnConvScreen(this, true);

        // Read again on each start, since the board may have been stopped while visibility
        // settings changed.
        conversationOnly = VeeUtils.isOnlyVisible(getApplicationContext(), EntityType.CONVERSATION);

        // The instance is not kept; it is built with the application context, so it does not hold
        // on to this activity.
        new CheckPairStatusAndNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        VeeDB.setOnConvScreen(this, false);
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Hides the soft keyboard from whatever view holds focus, so the board does not resume
        // with the keyboard up.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onResume();
        VeeDB.setOnConvScreen(this, true);
    }

    @Override
    protected void onDestroy() {
        // A location fix still awaited is not waited for once the board is gone.
        if (locationUtil != null) {
            locationUtil.stopLocationUpdates();
        }
        super.onDestroy();
    }

    /**
     * Takes a View, the signature used for layout onClick handlers. CLEAR_TOP on this same class
     * clears any instance above an existing board and relaunches it, and finish() removes this
     * one, so the user gets a freshly built board.
     */
    public void conversationHelpFirst(android.view.View v) {
        Intent restartself = new Intent(this, ChatBoardFragmentActivity.class);
        restartself.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartself);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When conversations are hidden, the locked screen is shown with "Conversation" and the
        // board finishes. The return stops every later step, so no layout, pager or drawer is ever
        // built.
        if (!VeeDB.getConversationVisibility(getApplicationContext())) {
            Intent intent = new Intent(this, EntityLockedScreenActivity.class);
            intent.putExtra("locked", "Conversation");
            startActivity(intent);
            finish();
            return;
        }

        conversationOnly = VeeUtils.isOnlyVisible(getApplicationContext(), EntityType.CONVERSATION);

        isFieldChanged = false;
        // The user is now looking at conversations, so the stored count is zeroed, the receiver's
        // conversation notification is cancelled and the list of pending conversation notification
        // ids is emptied.
        VeeDB.saveConNotiCount(getApplicationContext(), 0);

        String ns = Context.NOTIFICATION_SERVICE;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

        mNotificationManager.cancel(GcmBroadcastReceiver.conv_noti_id);

        VeeUtils.DEFAULT_CONVERSATION_NOTIFICATION_IDS.clear();

        setContentView(R.layout.chatboard);

        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChatBoardFragmentActivity.this).event.push("credit_page");

        //checking can contribute or not
        canContribute = VeeDB.getCanContribute(this);

        Bundle bundle = getIntent().getExtras();

        // Extras count only when poiId is present; a canContribute extra without poiId is ignored.
        // The extra defaults to true when its key exists but holds no boolean.
        if (bundle != null && bundle.containsKey("poiId")) {
            poid = getIntent().getStringExtra("poiId");

            if (bundle.containsKey("canContribute"))
                canContribute = getIntent().getBooleanExtra("canContribute", true);

            if (bundle.containsKey("poiName"))
                poiName = getIntent().getStringExtra("poiName");
        }
        // A missing id or name falls back to the saved point separately. For example, an intent
        // with poiId "x" but no poiName gives poid "x" with the saved point's name.
        if (poid == null)
            poid = VeeDB.getSavedPOI(getApplicationContext());

        if (poiName == null)
            poiName = VeeDB.getSavedPOIName(this);


        SpannableString s = new SpannableString("Vee");
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getActionBar().setTitle(s);
        // Must follow the steps above: the pager adapter passes poid to every fragment it builds,
        // and canContribute decides both the tab count and whether the drawer is created.
        initUi();

        new CheckPairStatusAndNotifications(this);
        // Kept in a field so onDestroy can stop its updates.
        locationUtil = new LocationUtil(this);
        new DownloadStickersTask(this);

    }

    private void initUi() {
        SpannableString s = new SpannableString("Vee");
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((ImageView) findViewById(android.R.id.home)).setPadding(6, 0, 12, 0);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        adapter = new ChatBoardPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.chatboard_pager);
        // With at most four pages, a limit of three keeps every page attached once created, so
        // switching tabs does not tear down the feeds.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.chat_board_indicator);
        indicator.setViewPager(pager);
        pager.setCurrentItem(0);

        // Without contribution the drawer fields stay null, which is why onPostCreate and the home
        // button check canContribute before touching the toggle.
        if (canContribute)
            initDrawer();

    }

    private void initDrawer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);


        drawerAdapter = new DrawerAdapter(getApplicationContext(), selfFllowerString);
        mDrawerList.setAdapter(drawerAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // The toggle swaps the action bar title between "Vee" when closed and "Menu" when open,
        // and invalidates the options menu each time so it is rebuilt.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.drawable.ic_navigation_drawer, R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                SpannableString s = new SpannableString(
                        "Vee");
                s.setSpan(new TypefaceSpan(ChatBoardFragmentActivity.this, "GothamRnd-Medium.otf"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getActionBar().setTitle(s);

                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                SpannableString s = new SpannableString("Menu");
                s.setSpan(new TypefaceSpan(ChatBoardFragmentActivity.this, "GothamRnd-Medium.otf"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getActionBar().setTitle(s);
                invalidateOptionsMenu();
            }
        };


        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occured.
        if (canContribute && mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When canContribute is true here, the toggle must already exist, which holds because
        // initDrawer ran in onCreate under that same flag.
        if (canContribute)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.conv_listing_menu, menu);
        // The notification item is kept in a field each time the menu is inflated, so the
        // reference stays current after invalidateOptionsMenu.
        activityItem = menu.findItem(R.id.action_notification);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Every menu selection, whatever its feature id, goes through onOptionsItemSelected.
        return onOptionsItemSelected(item);
    }

    private void finishSelf() {
        finish();
    }

    /**
     * Forwards to the feed of the tab showing, whose tag row holds the tapped tag.
     */
    public void tagSelected(android.view.View v) {
        ((RecommendedPostsFragment) adapter.getItem(pager.getCurrentItem())).tagSelected(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        boolean result = true;


        switch (item.getItemId()) {

            // Both action items start their screens with CLEAR_TOP, so an instance already in the
            // task is brought back instead of stacking a new copy.
            case R.id.action_notification:

                Intent intent  = new Intent(getApplicationContext(),
                        NotificationScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


                break;

            case R.id.action_chat:

                Intent intent1 = new Intent(getApplicationContext(),MyConnections.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;

            case android.R.id.home:

                // Without a drawer, home closes the board. With one, the toggle opens or closes
                // it; a tap it does not handle still returns true.
                if (!canContribute)
                    finishSelf();
                else {
                    if (mDrawerToggle.onOptionsItemSelected(item))
                        return true;
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    /**
     * Builds all four fragments up front and getItem only returns those instances, so the activity
     * can call getItem at any time to reach the same fragment objects for refreshing.
     */
    private class ChatBoardPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        RecommendedPostsFragment latestFragment;

        public ChatBoardPagerAdapter(FragmentManager fm) {
            super(fm);
            myPostFragment = new MyPostFragment(poid);
            latestFragment = new RecommendedPostsFragment(VeeConstants.ConversationConstants.SHOW_ALL_RECOMMENDED_POSTS_API, poid);
            trendingFragment = new RecommendedPostsFragment(VeeConstants.ConversationConstants.SHOW_ALL_TREDING_POSTS_API, poid);
            allFragment = new RecommendedPostsFragment(VeeConstants.ConversationConstants.SHOW_ALL_PUBIIC_POSTS_API, poid);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is all, 1 latest and 2 trending; every other position, in practice 3,
            // returns the mine fragment.
            return position == 0 ? allFragment : position == 1 ? latestFragment : position == 2 ? trendingFragment : myPostFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo wraps any index into the table; for example, position 5 with four titles
            // gives index 1, "LATEST".
            return canContribute ? CONTENT_FOR_DEFAULT_POI[position % CONTENT_FOR_DEFAULT_POI.length].toUpperCase()
                    : CONTENT_FOR_OTHER_POI[position % CONTENT_FOR_OTHER_POI.length].toUpperCase();
        }

        @Override
        public int getIconResId(int index) {
            // Zero tells the indicator that tabs have no icon.
            return 0;
        }

        @Override
        public int getCount() {
            // Four pages when contributing, two otherwise.
            return canContribute ? CONTENT_FOR_DEFAULT_POI.length : CONTENT_FOR_OTHER_POI.length;
        }
    }

    /**
     * Empty, since this class builds its views through its own initUi from onCreate.
     */
    @Override
    public void initUI() {
    }

    @Override
    public void initTypeface() {
    }

    public boolean isCanContribute() {
        return canContribute;
    }

    public void setCanContribute(boolean canContribute) {
        this.canContribute = canContribute;
    }

    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    private void toggleClick() {
        // Alternates between two points: if poid equals the saved point it moves to the city
        // point, otherwise back to the saved one. Two calls in a row therefore return to where it
        // started.
        if (poid.equals(VeeDB.getSavedPOI(getApplicationContext()))) {
            poid = VeeDB.getCityPOID(getApplicationContext());
            poiName = VeeDB.getCityPOIDName(getApplicationContext());
        } else {
            poid = VeeDB.getSavedPOI(getApplicationContext());
            poiName = VeeDB.getSavedPOIName(getApplicationContext());
        }
        // The new name is both toasted and set as the action bar title, replacing the "Vee" title.
        Toast.makeText(getApplicationContext(), "Moving to " + poiName, Toast.LENGTH_SHORT).show();
        SpannableString s = new SpannableString(poiName);
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
        refreshAllFragments();
    }


    /**
     * Reloads the all, latest and trending feeds with the new poid; the mine tab is not refreshed
     * here.
     */
    private void refreshAllFragments() {
        if (adapter != null) {

            ((RecommendedPostsFragment) adapter.getItem(0)).refreshFragment(poid, true);
            ((RecommendedPostsFragment) adapter.getItem(1)).refreshFragment(poid, true);
            ((RecommendedPostsFragment) adapter.getItem(2)).refreshFragment(poid, true);


        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the board directly, even while the drawer is open.
        finishSelf();
    }


    /**
     * Drawer taps are dispatched by list position, which depends on the row order of the drawer
     * adapter; positions with no case do nothing. Most cases close the drawer before starting the
     * next screen.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Shared by the cases for positions 2 and 3; the other cases use their own local
            // intents.
            Intent intent = null;
            switch (position) {
                case 11: {
                    mDrawerLayout.closeDrawers();
                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChatBoardFragmentActivity.this).event.push("groups_menu_item");
                    Intent groupsIntent = new Intent(getApplicationContext(), GroupsFragmentActivity.class);
                    // onActivityResult acts only on requests 261 and 200, so results from this and
                    // the other request codes used in the drawer cause no action here.
                    startActivityForResult(groupsIntent, 12121);
                }
                break;

                case 12: {
                    mDrawerLayout.closeDrawers();
                    Intent chooseInterestIntent = new Intent(getApplicationContext(), ChooseInterestActivity.class);
                    chooseInterestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(chooseInterestIntent);
                }
                break;
                case 10: {
                    mDrawerLayout.closeDrawers();

                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChatBoardFragmentActivity.this).event.push("credit_click_event");

                    Intent intentPropleSaerch = new Intent(getApplicationContext(), SearchingMatch.class);
                    startActivityForResult(intentPropleSaerch, 1212);
                }
                break;
                case 3:

                {
                    mDrawerLayout.closeDrawers();

                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChatBoardFragmentActivity.this).event.push("credit_click_event");

                    intent = new Intent(
                            getApplicationContext(),
                            VeeCredit.class);
                    startActivityForResult(intent, 1212);

                }

                break;

                case 32: {
                    mDrawerLayout.closeDrawers();
                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChatBoardFragmentActivity.this).event.push("conversation_menu_click_event");
                    // Relaunches this same activity with CLEAR_TOP, which clears screens above an
                    // existing board in the task and recreates it.
                    Intent conversationPOI = new Intent(ChatBoardFragmentActivity.this, ChatBoardFragmentActivity.class);
                    conversationPOI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(conversationPOI, 1212);
                }
                break;
                case 2:

                {
                    mDrawerLayout.closeDrawers();
                    intent = new Intent(getApplicationContext(),
                            MLMScreen.class);
                    startActivityForResult(intent, 1211);

                }

                break;

                case 0:
                {
                    // The profile editor opens only when both people and tribe visibility are on;
                    // otherwise the tap does nothing and the drawer stays open.
                    if(VeeDB.getPeopleVisibility(getApplicationContext()) && VeeDB.getTribeVisibility(getApplicationContext()))
                    {
                        mDrawerLayout.closeDrawers();
                        Intent intent1 = new Intent(getApplicationContext(),
                                EditProfile.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent1, 1211);

                    }

                }
                break;

                case 1: {
                    mDrawerLayout.closeDrawers();
                    Intent intentTags = new Intent(getApplicationContext(), SearchPreferencesScreen.class);
                    startActivityForResult(intentTags, 1211);
                }
                break;

                case   4: {
                    // Unlike the other cases, the event is pushed before the drawer closes; the
                    // shop opens with CLEAR_TOP and without a result request.
                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChatBoardFragmentActivity.this).event.push("OpenVeeShop");
                    mDrawerLayout.closeDrawers();
                    Intent intentShop = new Intent(getApplicationContext(), VeeShopActivity.class);
                    intentShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentShop);
                }
                break;

            }

        }
    }
}
