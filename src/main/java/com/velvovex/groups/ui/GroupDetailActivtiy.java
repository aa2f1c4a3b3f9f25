package com.velvovex.groups.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.velvovex.groupcommonsentities.constants.SharedType;
import com.velvovex.groupcommonsentities.constants.SharedWith;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.entity.GroupMembersMessagesData;
import com.velvovex.groupcommonsentities.entity.GroupModerator;
import com.velvovex.groupcommonsentities.entity.PendingMembersRequestData;
import com.velvovex.groupcommonsentities.entity.ProfileReportingOptions;
import com.velvovex.groups.adapters.GroupsMembersAdapter;
import com.velvovex.groups.adapters.GroupsMessageAdapter;
import com.velvovex.groups.network.GroupsDataOperationRequestHandler;
import com.velvovex.groups.network.GroupsDataReadonlyOperationRequestHandler;
import com.velvovex.boards.ui.BoardFileUploadTask;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.R;
import com.privaria.utils.HorizontalListView;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.imageutils.CropActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One Tribe: its header (cover, title, about, moderators, members, pending requests, join) and
 * its posts, paged on scroll, with a box to post text or a photo; its owner can activate,
 * deactivate or delete it. Started with the extra "group_id"
 * (Integer) and, from the Mine tab, "position" (int), which comes back as "removegroup" after
 * the user leaves the group.
 */
public class GroupDetailActivtiy extends Activity {

    private static final int REQ_DETAILS = 12001;
    private static final int REQ_MORE_MESSAGES = 12002;
    private static final int REQ_POST_MESSAGE = 12003;
    private static final int REQ_JOIN = 12004;
    private static final int REQ_EXIT = 12005;
    private static final int REQ_REPORT = 12006;
    private static final int REQ_SHARE = 12007;
    private static final int REQ_ACTIVATE = 12008;
    private static final int REQ_DEACTIVATE = 12009;
    private static final int REQ_DELETE = 12012;

    private static final int REQ_PENDING_LIST = 12010;
    private static final int REQ_EDIT_GROUP = 12011;
    /** The picker and crop codes VeeUtils.callGallery and CreateGroupActivity use. */
    private static final int REQ_GALLERY = 304;
    private static final int REQ_CROP = 111;

    private static final int MENU_SHARE = 1;
    private static final int MENU_EDIT = 2;
    private static final int MENU_REPORT = 3;
    private static final int MENU_EXIT = 4;
    private static final int MENU_ACTIVATE = 5;
    private static final int MENU_DEACTIVATE = 6;
    private static final int MENU_DELETE = 7;

    private static final String[] REPORT_LABELS = new String[] { "Abusive", "Offensive", "Spam",
            "Poor", "Other" };

    private int groupId;
    private int position;
    private Intent resultIntent = new Intent();

    private GroupMembersMessagesData detailData;
    private final List<GroupMessagesDTO> messages = new ArrayList<GroupMessagesDTO>();
    private final List<GroupMembersDTO> members = new ArrayList<GroupMembersDTO>();
    private GroupsMessageAdapter messageAdapter;
    private GroupsMembersAdapter membersAdapter;

    private int messagePageIndex = 0;
    private boolean listFullyLoaded = false;
    private boolean dataFetchingTaskStarted = false;

    private ListView listView;
    private View headerView;
    private View loadingView;
    private View spinner;
    private View postBox;
    private EditText postText;

    private ImageView coverImage;
    private TextView titleTv, placeTv, aboutLabelTv, aboutTv, moderatorsTv, membersLabelTv,
            viewAllTv, pendingTv, postsLabelTv, joinMessageTv;
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail);
        VeeUtils.updateActionbar(this, "Tribes");

        Bundle extras = getIntent().getExtras();
        groupId = (Integer) extras.get("group_id");
        position = extras.getInt("position", -1);

        initUI();
        loadDetails();
    }

    private void initUI() {
        spinner = findViewById(R.id.group_detail_spinner);
        listView = (ListView) findViewById(R.id.group_detail_list);
        postBox = findViewById(R.id.group_post_box);
        postText = (EditText) findViewById(R.id.group_post_text);
        Button postButton = (Button) findViewById(R.id.group_post_button);

        if (!VeeUtils.isNetworkConnected(this)) {
            findViewById(R.id.group_detail_no_internet_msg).setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.group_detail_header, listView, false);
        coverImage = (ImageView) headerView.findViewById(R.id.group_cover_image);
        titleTv = (TextView) headerView.findViewById(R.id.group_title);
        placeTv = (TextView) headerView.findViewById(R.id.group_place_name);
        joinButton = (Button) headerView.findViewById(R.id.group_join_button);
        joinMessageTv = (TextView) headerView.findViewById(R.id.group_join_message);
        aboutLabelTv = (TextView) headerView.findViewById(R.id.group_about_label);
        aboutTv = (TextView) headerView.findViewById(R.id.group_about);
        moderatorsTv = (TextView) headerView.findViewById(R.id.group_moderators);
        membersLabelTv = (TextView) headerView.findViewById(R.id.group_members_label);
        viewAllTv = (TextView) headerView.findViewById(R.id.group_members_view_all);
        pendingTv = (TextView) headerView.findViewById(R.id.group_pending_requests);
        postsLabelTv = (TextView) headerView.findViewById(R.id.group_posts_label);

        HorizontalListView membersStrip = (HorizontalListView) headerView.findViewById(R.id.group_members_strip);
        membersAdapter = new GroupsMembersAdapter(members, this);
        membersStrip.setAdapter(membersAdapter);

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GroupsDataOperationRequestHandler(mListener, GroupDetailActivtiy.this, REQ_JOIN).joinGroup(groupId);
            }
        });
        viewAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent membersIntent = new Intent(GroupDetailActivtiy.this, PeopleCrossedFragmentActivity.class);
                membersIntent.putExtra("GROUP_TITLE", detailData.getGroupDTO().getTitle());
                membersIntent.putExtra("group_id", Integer.valueOf(groupId));
                startActivity(membersIntent);
            }
        });
        pendingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pendingIntent = new Intent(GroupDetailActivtiy.this, PeopleCrossedFragmentActivity.class);
                pendingIntent.putExtra("pending_grp_member_list", true);
                pendingIntent.putExtra("group_id", Integer.valueOf(groupId));
                startActivityForResult(pendingIntent, REQ_PENDING_LIST);
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postMessage();
            }
        });
        findViewById(R.id.group_post_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VeeUtils.callGallery(GroupDetailActivtiy.this);
            }
        });

        loadingView = inflater.inflate(R.layout.list_loading_view, null);
        // Not selectable, so taps on it never reach the message rows.
        listView.addFooterView(loadingView, null, false);
        loadingView.setVisibility(View.GONE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the footer comes into view.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !dataFetchingTaskStarted && !listFullyLoaded && detailData != null) {
                    pullMoreMessages();
                }
            }
        });
    }

    /** Asks for the group's details and its first page of posts. */
    private void loadDetails() {
        spinner.setVisibility(View.VISIBLE);
        ViewMetaData viewMetaData = new ViewMetaData();
        viewMetaData.setPageIndex(0);
        GroupDTO group = new GroupDTO();
        group.setId(groupId);
        new GroupsDataReadonlyOperationRequestHandler(mListener, this, REQ_DETAILS).getGroupsDataDetail(viewMetaData, group);
    }

    private void pullMoreMessages() {
        dataFetchingTaskStarted = true;
        loadingView.setVisibility(View.VISIBLE);
        ViewMetaData viewMetaData = new ViewMetaData();
        viewMetaData.setPageIndex(messagePageIndex + 1);
        GroupMessagesDTO messagesOfGroup = new GroupMessagesDTO();
        messagesOfGroup.setGroupId(groupId);
        new GroupsDataReadonlyOperationRequestHandler(mListener, this, REQ_MORE_MESSAGES).pullMorePostMessage(viewMetaData, messagesOfGroup);
    }

    private void postMessage() {
        String text = postText.getText().toString().trim();
        if (text.length() < detailData.getGroupMessageMinChars()) {
            Toast.makeText(this, detailData.getGroupMessageMinCharsErrorMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        new GroupsDataOperationRequestHandler(mListener, this, REQ_POST_MESSAGE).performPostMessage(groupId, text, null);
    }

    /**
     * Uploads the cropped picture and posts it with whatever text the box holds (a photo needs no
     * minimum text).
     */
    private void postPhoto(Uri cropped) {
        Bitmap picture;
        try {
            InputStream stream = getContentResolver().openInputStream(cropped);
            try {
                picture = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            picture = null;
        }
        if (picture == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        spinner.setVisibility(View.VISIBLE);
        new BoardFileUploadTask(picture, new VeeListener() {
            @Override
            public void OnResults(Object value) {
                MediaDTO media = VeeObjectMapper.parseJson((String) value, MediaDTO.class);
                String text = postText.getText().toString().trim();
                new GroupsDataOperationRequestHandler(mListener, GroupDetailActivtiy.this, REQ_POST_MESSAGE)
                        .performPostMessage(groupId, text.length() > 0 ? text : null, media);
            }

            @Override
            public void OnErrors() {
                spinner.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Failed to upload \n please try again ", Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showDetails(GroupMembersMessagesData data) {
        detailData = data;
        spinner.setVisibility(View.GONE);

        messages.clear();
        if (data.getGroupMessagesDTO() != null) {
            messages.addAll(data.getGroupMessagesDTO());
        }
        messagePageIndex = 0;
        listFullyLoaded = messages.isEmpty();
        dataFetchingTaskStarted = false;
        loadingView.setVisibility(View.GONE);

        populateHeader();

        // A new adapter each time, so its share header is the group as it now is. Row 0 is the
        // header view.
        messageAdapter = new GroupsMessageAdapter(this, messages, headerView, messages.size() + 1, data.getGroupDTO());
        listView.setAdapter(messageAdapter);
        invalidateOptionsMenu();
    }

    private void populateHeader() {
        GroupDTO group = detailData.getGroupDTO();
        VeeUtils.updateActionbar(this, group.getTitle());

        String coverUrl = VeeUtils.getMediaUrl(this, group.getMediaDTO());
        if (StringUtils.isNotBlank(coverUrl)) {
            Picasso.with(this).load(coverUrl).placeholder(R.drawable.accept_arrow).error(R.drawable.accept_arrow).into(coverImage);
        } else {
            coverImage.setImageResource(R.drawable.accept_arrow);
        }
        VeeUtils.setText(titleTv, group.getTitle());
        VeeUtils.setText(placeTv, group.getPlaceName());
        VeeUtils.setText(aboutLabelTv, detailData.getGroupAboutLabel());
        VeeUtils.setText(aboutTv, group.getAboutGroup());

        StringBuilder moderators = new StringBuilder();
        if (detailData.getGroupModerators() != null) {
            for (GroupModerator moderator : detailData.getGroupModerators()) {
                if (moderators.length() > 0) {
                    moderators.append("\n");
                }
                moderators.append(moderator.getRoleDisplayName()).append(moderator.getRoleNameSeparator())
                        .append(moderator.getDisplayName());
            }
        }
        moderatorsTv.setText(moderators.toString());
        moderatorsTv.setVisibility(moderators.length() > 0 ? View.VISIBLE : View.GONE);

        String membersLabel = detailData.getGroupMembersLabel();
        if (detailData.getShowGroupMembersCount() && group.getCurrentGroupSize() != null) {
            membersLabel = membersLabel + " (" + group.getCurrentGroupSize() + ")";
        }
        membersLabelTv.setText(membersLabel);
        viewAllTv.setText(detailData.getMembersViewAllLabel());
        viewAllTv.setVisibility(detailData.getShowMemberViewAllLink() ? View.VISIBLE : View.GONE);
        members.clear();
        if (detailData.getGroupMembersDTO() != null) {
            members.addAll(detailData.getGroupMembersDTO());
        }
        membersAdapter.notifyDataSetChanged();

        // Only the group's moderators are sent its pending requests.
        PendingMembersRequestData pending = detailData.getGroupPendingMembersRequestData();
        int pendingCount = pending != null && pending.getPendingMembers() != null
                ? pending.getPendingMembers().size() : 0;
        pendingTv.setText("Pending requests (" + pendingCount + ")");
        pendingTv.setVisibility(pendingCount > 0 ? View.VISIBLE : View.GONE);

        if (detailData.getIsUserPendingInGroup()) {
            joinButton.setText("Request Pending");
            joinButton.setEnabled(false);
            joinButton.setVisibility(View.VISIBLE);
        } else if (detailData.getShowJoinGroup()) {
            joinButton.setText(detailData.getJoinGroupLabel());
            joinButton.setEnabled(true);
            joinButton.setVisibility(View.VISIBLE);
        } else {
            joinButton.setVisibility(View.GONE);
        }
        VeeUtils.setText(joinMessageTv, detailData.getJoinTribeMessageToNonMember());
        joinMessageTv.setVisibility(detailData.getShowMessages() ? View.GONE : View.VISIBLE);

        String postsLabel = detailData.getGroupMessageLabel();
        if (detailData.getShowGroupMessagesCount() && detailData.getGroupMessagesCount() != null) {
            postsLabel = postsLabel + " (" + detailData.getGroupMessagesCount() + ")";
        }
        postsLabelTv.setText(postsLabel);

        postText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(detailData.getGroupMessageMaxAllowedChars()) });
        postBox.setVisibility(detailData.getCanPostMessage() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by GroupsMessageAdapter after it has asked the server to remove a post. listIndex is
     * an index into the message list; the row on screen is one lower, under the header.
     */
    public void removeListItemWithAnimation(int listIndex) {
        final GroupMessagesDTO removed = messages.get(listIndex);
        View item = listView.getChildAt(listIndex + 1 - listView.getFirstVisiblePosition());
        if (item == null) {
            removeMessage(removed);
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list changes after the drawing pass that ended the animation.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeMessage(removed);
                    }
                });
            }
        });
        item.startAnimation(anim);
    }

    private void removeMessage(GroupMessagesDTO removed) {
        messages.remove(removed);
        messageAdapter.setRowshowCount(messages.size() + 1);
        messageAdapter.notifyDataSetChanged();
    }

    private final VeeReqRespListener mListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object value, Integer... requestCode) {
            JSONObject response = (JSONObject) value;
            switch (requestCode[0]) {
                case REQ_DETAILS:
                    showDetails(VeeObjectMapper.parseJson(response.toString(), GroupMembersMessagesData.class));
                    break;

                case REQ_MORE_MESSAGES: {
                    GroupMembersMessagesData page = VeeObjectMapper.parseJson(response.toString(), GroupMembersMessagesData.class);
                    dataFetchingTaskStarted = false;
                    loadingView.setVisibility(View.GONE);
                    List<GroupMessagesDTO> more = page.getGroupMessagesDTO();
                    if (more == null || more.isEmpty()) {
                        listFullyLoaded = true;
                    } else {
                        messagePageIndex++;
                        messages.addAll(more);
                        messageAdapter.setRowshowCount(messages.size() + 1);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;

                case REQ_POST_MESSAGE:
                    postText.setText("");
                    VeeUtils.hideKeyboard(GroupDetailActivtiy.this, postText);
                    loadDetails();
                    break;

                case REQ_JOIN:
                    // A group left earlier on this screen is one of the user's again.
                    resultIntent.removeExtra("removegroup");
                    setResult(RESULT_OK, resultIntent);
                    loadDetails();
                    break;

                case REQ_EXIT:
                    // The Mine tab removes the row at this position.
                    if (position >= 0) {
                        resultIntent.putExtra("removegroup", position);
                        setResult(RESULT_OK, resultIntent);
                    }
                    loadDetails();
                    break;

                case REQ_ACTIVATE:
                case REQ_DEACTIVATE:
                    loadDetails();
                    break;

                case REQ_DELETE:
                    // The Mine tab drops the row of a deleted tribe, as of one left.
                    if (position >= 0) {
                        resultIntent.putExtra("removegroup", position);
                    }
                    setResult(RESULT_OK, resultIntent);
                    Toast.makeText(getApplicationContext(), "Your tribe is deleted.", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case REQ_REPORT:
                    Toast.makeText(getApplicationContext(), "Thanks, this tribe has been reported.", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void OnErrors(int requestCode, VolleyError error) {
            if (requestCode == REQ_DETAILS || requestCode == REQ_POST_MESSAGE) {
                spinner.setVisibility(View.GONE);
            } else if (requestCode == REQ_MORE_MESSAGES) {
                dataFetchingTaskStarted = false;
                loadingView.setVisibility(View.GONE);
            }
            String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
            Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
    };

    private void showReportDialog() {
        new AlertDialog.Builder(this).setTitle("Reason").setItems(REPORT_LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new GroupsDataOperationRequestHandler(mListener, GroupDetailActivtiy.this, REQ_REPORT)
                        .reportGroup(groupId, ProfileReportingOptions.values()[which]);
            }
        }).show();
    }

    /**
     * Lists the apps that take a text share; the chosen one gets the group's share text and the
     * share is recorded when the app is one the server knows.
     */
    private void shareGroup() {
        GroupDTO group = detailData.getGroupDTO();
        StringBuilder text = new StringBuilder();
        if (StringUtils.isNotBlank(group.getShareMessage())) {
            text.append(group.getShareMessage());
        }
        if (StringUtils.isNotBlank(group.getShareGroupUrl())) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(group.getShareGroupUrl());
        }
        if (text.length() == 0) {
            text.append(group.getTitle());
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, group.getShareTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());

        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> targets = pm.queryIntentActivities(shareIntent, 0);
        if (targets.isEmpty()) {
            Toast.makeText(this, "No app to share with", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] labels = new String[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = targets.get(i).loadLabel(pm).toString();
        }
        new AlertDialog.Builder(this).setTitle("Share via").setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ResolveInfo target = targets.get(which);
                Intent intent = new Intent(shareIntent);
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                startActivity(intent);
                SharedWith sharedWith = sharedWithOf(target.activityInfo.packageName);
                if (sharedWith != null) {
                    new GroupsDataOperationRequestHandler(mListener, GroupDetailActivtiy.this, REQ_SHARE)
                            .shareTribe(groupId, SharedType.TRIBES, sharedWith);
                }
            }
        }).show();
    }

    private static SharedWith sharedWithOf(String packageName) {
        if (packageName.startsWith("com.whatsapp")) {
            return SharedWith.WHATSAPP;
        } else if (packageName.startsWith("com.facebook")) {
            return SharedWith.FACEBOOK;
        } else if (packageName.startsWith("com.twitter")) {
            return SharedWith.TWITTER;
        } else if (packageName.startsWith("com.google")) {
            return SharedWith.GOOGLE;
        } else if (packageName.startsWith("com.pinterest")) {
            return SharedWith.PINTEREST;
        } else if (packageName.startsWith("com.instagram")) {
            return SharedWith.INSTAGRAM;
        } else if (packageName.startsWith("com.linkedin")) {
            return SharedWith.LINKEDIN;
        }
        return null;
    }

    /** Opens CreateGroupActivity in update mode with the group as it is. */
    private void editGroup() {
        GroupDTO group = detailData.getGroupDTO();
        Intent editIntent = new Intent(this, CreateGroupActivity.class);
        editIntent.putExtra("CAN_UPDATE_ABOUT_GROUP", group.getShowUpdateAboutGroup().booleanValue());
        editIntent.putExtra("CAN_UPDATE_GROUP_PHOTO", group.getShowUpdateCoverPhoto().booleanValue());
        editIntent.putExtra("CAN_UPDATE_GROUP_TITLE", group.getShowUpdateTitle().booleanValue());
        editIntent.putExtra("ABOUT_GROUP", group.getAboutGroup());
        editIntent.putExtra("GROUP_PHOTO", VeeUtils.getMediaUrl(this, group.getMediaDTO()));
        editIntent.putExtra("GROUP_TITLE", group.getTitle());
        editIntent.putExtra("group_id", Integer.valueOf(groupId));
        editIntent.putExtra("MediaObject", group.getMediaDTO());
        startActivityForResult(editIntent, REQ_EDIT_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT_GROUP && resultCode == RESULT_OK && data != null && detailData != null) {
            GroupDTO group = detailData.getGroupDTO();
            group.setAboutGroup(data.getStringExtra("ABOUT_GROUP"));
            group.setTitle(data.getStringExtra("GROUP_TITLE"));
            group.setMediaDTO((MediaDTO) data.getSerializableExtra("MediaObject"));
            populateHeader();
        } else if (requestCode == REQ_PENDING_LIST) {
            // Accepted members and the remaining requests show after a fresh load.
            loadDetails();
        } else if (requestCode == REQ_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent cropIntent = new Intent(this, CropActivity.class);
            cropIntent.setData(data.getData());
            startActivityForResult(cropIntent, REQ_CROP);
        } else if (requestCode == REQ_CROP && resultCode == RESULT_OK && data != null && data.hasExtra("cropped_image_uri")) {
            postPhoto((Uri) data.getParcelableExtra("cropped_image_uri"));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (detailData != null) {
            GroupDTO group = detailData.getGroupDTO();
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "Share");
            if (group.getShowUpdateTitle() || group.getShowUpdateCoverPhoto() || group.getShowUpdateAboutGroup()) {
                menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, detailData.getEditGrouplabel());
            }
            if (detailData.getShowReportGroup()) {
                menu.add(Menu.NONE, MENU_REPORT, Menu.NONE, detailData.getReportGroupLabel());
            }
            if (detailData.getShowExitGroup()) {
                menu.add(Menu.NONE, MENU_EXIT, Menu.NONE, "Exit Tribe");
            }
            if (detailData.getShowActivateGroup()) {
                menu.add(Menu.NONE, MENU_ACTIVATE, Menu.NONE, detailData.getActivateGroupLabel());
            }
            if (detailData.getShowDeactivateGroup()) {
                menu.add(Menu.NONE, MENU_DEACTIVATE, Menu.NONE, detailData.getDeactivateGroupLabel());
            }
            if (detailData.getShowDeleteGroup()) {
                menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "Delete Tribe");
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SHARE:
                shareGroup();
                return true;
            case MENU_EDIT:
                editGroup();
                return true;
            case MENU_REPORT:
                showReportDialog();
                return true;
            case MENU_EXIT:
                new GroupsDataOperationRequestHandler(mListener, this, REQ_EXIT).exitGroup(groupId);
                return true;
            case MENU_ACTIVATE:
                new GroupsDataOperationRequestHandler(mListener, this, REQ_ACTIVATE).activateGroup(groupId);
                return true;
            case MENU_DEACTIVATE:
                new GroupsDataOperationRequestHandler(mListener, this, REQ_DEACTIVATE).deactivateGroup(groupId);
                return true;
            case MENU_DELETE:
                new GroupsDataOperationRequestHandler(mListener, this, REQ_DELETE).deleteGroup(groupId);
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
}
