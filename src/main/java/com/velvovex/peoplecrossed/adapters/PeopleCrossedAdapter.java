package com.velvovex.peoplecrossed.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.velvovex.CleverTapEventTask;
import com.velvovex.groupcommonsentities.dto.ConnectionResponseDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groups.network.GroupsDataOperationRequestHandler;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;
import com.velvovex.service.common.dtos.constants.Size;
import com.velvovex.userdatacommon.dtos.DisplayMessage;
import com.velvovex.userdatacommon.dtos.Media;
import com.velvovex.userdatacommon.dtos.UserDTO;
import com.velvovex.userdatacommon.dtos.constants.DisplayConstants;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.R;
import com.privaria.actionmanager.LikeDislikeManager;
import com.privaria.actionmanager.UserAction;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the swipe list of crossed users: photo, name and the line about the crossing. A swipe
 * removes the row and sends the answer, the same one the grid's buttons send for that mode.
 */
public class PeopleCrossedAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ArrayList<UserInformationDTO> mUsers;

    /**
     * users is the activity's own list, not a copy, so a removal here is seen by the grid too.
     */
    public PeopleCrossedAdapter(Activity activity, ArrayList<UserInformationDTO> users) {
        mActivity = activity;
        mUsers = users;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.people_crossed_list_row, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.pc_row_image);
        TextView name = (TextView) convertView.findViewById(R.id.pc_row_name);
        TextView message = (TextView) convertView.findViewById(R.id.pc_row_message);

        UserInformationDTO user = mUsers.get(position);
        UserDTO userDTO = user.getUserDTO();
        VeeUtils.setText(name, nameOf(userDTO));
        VeeUtils.setText(message, user.getDisplayMessage());

        String photoUrl = photoOf(userDTO);
        if (StringUtils.isNotBlank(photoUrl)) {
            Picasso.with(mActivity).load(photoUrl).placeholder(R.drawable.sidebar_chat_icon)
                    .error(R.drawable.sidebar_chat_icon).into(photo);
        } else {
            Picasso.with(mActivity).cancelRequest(photo);
            photo.setImageResource(R.drawable.sidebar_chat_icon);
        }
        return convertView;
    }

    private static String nameOf(UserDTO userDTO) {
        if (userDTO.getDisplayStringMap() != null) {
            DisplayMessage displayName = userDTO.getDisplayStringMap().get(DisplayConstants.NAME);
            if (displayName != null) {
                return displayName.getDisplayMessage();
            }
        }
        return userDTO.getFullName();
    }

    /** The thumbnail of the first photo, else the profile image. */
    private static String photoOf(UserDTO userDTO) {
        Media media = userDTO.getMedia();
        if (media == null) {
            return null;
        }
        if (media.getMediaVariants() != null && !media.getMediaVariants().isEmpty()
                && media.getMediaVariants().get(0).getImageVariants() != null) {
            String thumbnail = media.getMediaVariants().get(0).getImageVariants().get(Size.THUMBNAIL);
            if (StringUtils.isNotBlank(thumbnail)) {
                return thumbnail;
            }
        }
        return media.getProfileImage();
    }

    /**
     * Removes the row and sends the answer for it. Outside groups a swipe is a like or a dislike.
     * From groups it depends on the screen's mode: a group's pending requests are accepted or
     * rejected, pending connections are accepted or rejected, and in a group's member list a like
     * asks to connect while a dislike is a plain dislike.
     */
    public void removeItem(int position, UserAction action, boolean isFromGroups) {
        UserInformationDTO user = mUsers.remove(position);
        PeopleCrossedFragmentActivity host = (PeopleCrossedFragmentActivity) mActivity;
        // A tribe's member list keeps each member's details at the same index as the user.
        if (host.viewAllMembersDTO != null) {
            host.viewAllMembersDTO.getMemberDetailsDTOs().remove(position);
        }
        notifyDataSetChanged();
        String userId = user.getUserDTO().getId();

        if (!isFromGroups) {
            if (action == UserAction.LIKE) {
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(mActivity).event.push("like_event");
                LikeDislikeManager.getInstance().likeUser(userId, mActivity);
            } else {
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(mActivity).event.push("dislike_event");
                LikeDislikeManager.getInstance().disLikeUser(userId, mActivity);
            }
            return;
        }

        boolean acceptReject = host.isShowAcceptReject;
        boolean viewAll = host.isViewAllMembers();
        if (action == UserAction.LIKE) {
            if (acceptReject && viewAll) {
                LikeDislikeManager.getInstance().likeUser(userId, mActivity);
            } else if (acceptReject) {
                new GroupsDataOperationRequestHandler(mListener, mActivity, 10101)
                        .perfomrAcceptActionOnPendingGroupConnection(host.getGroupId(), userId, position);
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(mActivity).event.push("pending_accept_tribe_request");
            } else if (viewAll) {
                new GroupsDataOperationRequestHandler(mListener, mActivity, 107701).performActionRequestConnection(userId);
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(mActivity).event.push("send_connect_request_through_tribe");
            } else {
                new GroupsDataOperationRequestHandler(mListener, mActivity, 108801)
                        .performAcceptActionOnPendingConnection(userId, position);
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(mActivity).event.push("pending_connect_tribe_request_accept");
            }
        } else {
            if (viewAll) {
                LikeDislikeManager.getInstance().disLikeUser(userId, mActivity);
            } else if (acceptReject) {
                new GroupsDataOperationRequestHandler(mListener, mActivity, 106601)
                        .perfomrRejectActionOnPendingGroupConnection(host.getGroupId(), userId, position);
            } else {
                new GroupsDataOperationRequestHandler(mListener, mActivity, 104401)
                        .performRejectActionOnPendingConnection(userId, position);
            }
        }
    }

    private final VeeReqRespListener mListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object value, Integer... requestCode) {
            String json = ((JSONObject) value).toString();
            String message;
            switch (requestCode[0]) {
                case 10101:
                case 106601:
                    message = VeeObjectMapper.parseJson(json, GroupMembersDTO.class).getMessage();
                    break;
                case 108801:
                    message = VeeObjectMapper.parseJson(json, ConnectionResponseDTO.class).getClientResponseMessage();
                    // An accepted connection may make a pair, as a like does.
                    new CheckPairStatusAndNotifications(mActivity.getApplicationContext());
                    break;
                default:
                    message = VeeObjectMapper.parseJson(json, ConnectionResponseDTO.class).getClientResponseMessage();
                    break;
            }
            if (message != null) {
                Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void OnErrors(int requestCode, VolleyError error) {
            String message = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
            Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    };
}
