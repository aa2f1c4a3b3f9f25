/*
 * Sends group, membership, connection, message, report and share actions for the signed-in user to
 * one server endpoint, and hands each reply back to a single listener. Every public method takes
 * the same path: it builds a GroupOperationsWrapper naming one GroupOperations value and reads the
 * user id from VeeDB through the stored Context. Only if that id passes the StringUtils check does
 * it attach the id and an operation-specific DTO, then POST the converted wrapper to
 * GROUPS_PERFORM_API through the application's request queue. Replies are logged and passed to the
 * listener's OnResults with this handler's request code (four methods also pass a list position),
 * and failures go to OnErrors with the same code. No state changes between calls, so methods can
 * be called in any order; each request is sent once, uncached, and nothing here matches replies to
 * calls by order.
 */
package com.velvovex.groups.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.constants.MessageActions;
import com.velvovex.groupcommonsentities.constants.PendingMemberRequestType;
import com.velvovex.groupcommonsentities.constants.ProfileReportType;
import com.velvovex.groupcommonsentities.constants.SharedType;
import com.velvovex.groupcommonsentities.constants.SharedWith;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesActionsDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;
import com.velvovex.groupcommonsentities.dto.ProfileReportDTO;
import com.velvovex.groupcommonsentities.dto.SharedDTO;
import com.velvovex.groupcommonsentities.entity.GroupDTOsWrapper;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.ProfileReportingOptions;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.volleyrequest.VolleyJsonObjectRequest;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;

import org.json.JSONObject;

/**
 * An instance can be reused for any number of calls, but its request code is fixed for its
 * lifetime. A caller that needs to tell, say, a join reply from an exit reply must use separate
 * instances with different codes, or read the operation from the response body.
 */
public class GroupsDataOperationRequestHandler {

    /**
     * Receives every outcome: OnResults with the raw response and the request code (plus a
     * position for the four list-row methods), or OnErrors with the code and the VolleyError.
     * Nothing is returned from the public methods themselves.
     */
    private final VeeReqRespListener mListener;

    /**
     * Used only to look up the signed-in user's id in VeeDB before each request is built; no other
     * use of the context appears in this class.
     */
    private final Context mContext;

    /**
     * Echoed back unchanged in every success and error callback, so a listener shared by several
     * handlers can tell which one is answering. It is assigned only in the constructor.
     */
    private int mRequestCode;

    /**
     * Stores the three arguments as given with no checks. A null listener is not caught here; it
     * would surface as a NullPointerException only when a reply or error callback runs.
     */
    public GroupsDataOperationRequestHandler(VeeReqRespListener listener, Context context, int requestCode) {
        this.mListener = listener;
        this.mContext = context;
        this.mRequestCode = requestCode;
    }

    /**
     * Asks the server to add the current user to group groupId by sending JOIN_GROUP with a
     * GroupDTO whose only set field is the id. The outcome arrives later through mListener, never
     * as a return value.
     */
    public void joinGroup(int groupId) {

        // The wrapper is created before the user check, so when the check fails it is simply
        // dropped and no request exists.
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.JOIN_GROUP);

        // When the stored user id fails the StringUtils check, the method ends without sending
        // anything and without calling either listener method. A caller that shows a spinner while
        // waiting for a callback gets no callback in that case and must handle it itself.
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Only the id is set; every other GroupDTO field keeps whatever default the DTO has,
            // and the server is left to interpret those.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            // Every operation in this class posts to the same GROUPS_PERFORM_API URL, so the
            // operation constant inside the JSON body is the only thing that distinguishes join
            // from exit, like from dislike, and so on. The wrapper is turned into that body by
            // VeeObjectMapper.convertToJsonObj at build time, so later changes to the DTO objects
            // do not affect this request.
            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                // Volley calls this for any response it accepts as successful, so a server-side
                // refusal reported inside a success body still arrives here; the listener must
                // inspect the JSON to learn whether the join took effect.
                @Override
                public void onResponse(JSONObject response) {
                    // The whole response text is written to the log before it is handed on.
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                // Reached for transport failures, for the timeout below, and for HTTP error
                // statuses; in that last case Volley puts the status and body in
                // error.networkResponse, which the listener receives intact.
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            // Volley neither answers this POST from its disk cache nor stores the reply, so each
            // call reaches the server.
            req.setShouldCache(false);
            // The arguments are initial timeout, retry count and backoff multiplier. With zero
            // retries the request is tried once: if no answer comes within
            // VeeConstants.IDEAL_TIMEOUT milliseconds, Volley fails it with a TimeoutError and
            // onErrorResponse runs. With no retry the backoff multiplier never applies, and an
            // action the server may already have applied is not resent by Volley.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Hands the request to the application-wide queue; the second argument is the endpoint
            // constant, the same value in every method of this class.
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Sends EXIT_FROM_GROUP with the same single-field GroupDTO that joinGroup uses; only the
     * operation constant differs, so both replies reach the listener under the same request code.
     */
    public void exitGroup(int groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.EXIT_FROM_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // The group is identified only by its id; the leaving user is identified by the
            // wrapper's user id, not by anything in this DTO.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The same log tag is used by the join, exit, activate, deactivate and delete
                    // replies, so log lines alone do not show which of these answered.
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Sends DEACTIVATE_GROUP for groupId. The request body differs from activateGroup's only in
     * the operation constant.
     */
    public void deactivateGroup(int groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.DEACTIVATE_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Same payload shape as join and exit: a GroupDTO carrying just the group id.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            // Caching is turned off here as in every method, so repeating a deactivate sends a
            // second request rather than reusing an earlier reply.
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Sends ACTIVATE_GROUP for groupId, the counterpart of deactivateGroup; which state the group
     * ends in depends on the server, and the listener learns it only from the response body.
     */
    public void activateGroup(int groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.ACTIVATE_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // A GroupDTO with only the id set, as in the other whole-group operations.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Delivered without a position, since this acts on a whole group rather than a
                    // row in a list.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Sends DELETE_GROUP for groupId as the current user. Whether the user may delete the group is
     * decided by the server and reported inside the response.
     */
    public void deleteGroup(int groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.DELETE_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            // Sends the same id value that the guard just checked, taken from the local rather
            // than read from VeeDB again.
            requestOperationReq.setUserId(userId);

            // Payload is a GroupDTO with only the id set, matching the other whole-group
            // operations.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Requests the current user's pending connection requests with
     * CONNECTION_PENDING_REQUEST_LISTING. It takes no argument because the user id in the wrapper
     * is the whole query.
     */
    public void getPendingUserConnection() {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.CONNECTION_PENDING_REQUEST_LISTING);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            // setOperationDTO is never called here, so the body names only the operation and the
            // user; any operation DTO field keeps the wrapper's default.
            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // The listing comes back as the raw JSON response; parsing the entries is left
                    // to the listener.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Requests all members of groupId with VIEW_ALL_MEMBERS; the member list arrives only in the
     * JSON passed to OnResults.
     */
    public void getAllGroupMembers(int groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.VIEW_ALL_MEMBERS);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // The group is named by a GroupDTO id, as in join and exit, rather than by the
            // GroupDTOsWrapper used for single-member actions.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            // Caching is off, so each call fetches a fresh member list rather than a stored one.
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Requests the pending join requests of one group with GROUP_PENDING_REQUEST_LISTING. The
     * group id is an Integer here, while the other group-level methods take an int.
     */
    public void getPendingGroupMembersListing(Integer groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.GROUP_PENDING_REQUEST_LISTING);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // The boxed groupId is handed straight to setId; nothing here checks it for null
            // first.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Delivered without a position; the row-level accept and reject methods are
                    // the ones that carry a position back.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Accepts memberId's pending request to join groupId by sending ACCEPT_MEMBER_IN_GROUP. The
     * caller's position comes back with a successful reply so the listener can update that row.
     */
    public void perfomrAcceptActionOnPendingGroupConnection(Integer groupId, String memberId, final int position) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        // Unlike the whole-group methods, this payload is a GroupDTOsWrapper that pairs the group
        // with a member, so the server gets both ids in one object.
        GroupDTOsWrapper grpRequestOperationWrapper = new GroupDTOsWrapper();
        requestOperationReq.setOperation(GroupOperations.ACCEPT_MEMBER_IN_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // The group part carries only the id and the member part carries only the member id;
            // the acting user is the wrapper's user id.
            GroupDTO groupDTO = new GroupDTO();
            groupDTO.setId(groupId);
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            grpRequestOperationWrapper.setGroupDTO(groupDTO);
            groupMembersDTO.setMemberId(memberId);
            grpRequestOperationWrapper.setGroupMembersDTO(groupMembersDTO);

            requestOperationReq.setOperationDTO(grpRequestOperationWrapper);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // The position is only echoed, never checked. Example: accepting the row at
                    // index 3 passes 3, and the listener receives OnResults(response,
                    // mRequestCode, 3). Errors below carry no position, so a caller that needs the
                    // row on failure must remember it itself.
                    mListener.OnResults(response, mRequestCode, position);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    // Errors go through the two-argument OnErrors, the same as every other method,
                    // so the row position is lost on this path.
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Rejects memberId's pending request to join groupId with REJECT_MEMBER_IN_GROUP; payload and
     * callbacks match the accept variant exactly, with only the operation constant changed.
     */
    public void perfomrRejectActionOnPendingGroupConnection(Integer groupId, String memberId, final int position) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        GroupDTOsWrapper grpRequestOperationWrapper = new GroupDTOsWrapper();
        requestOperationReq.setOperation(GroupOperations.REJECT_MEMBER_IN_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Same GroupDTOsWrapper shape as the accept variant: group id in the GroupDTO, member
            // id in the GroupMembersDTO.
            GroupDTO groupDTO = new GroupDTO();
            groupDTO.setId(groupId);
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            grpRequestOperationWrapper.setGroupDTO(groupDTO);
            groupMembersDTO.setMemberId(memberId);
            grpRequestOperationWrapper.setGroupMembersDTO(groupMembersDTO);

            requestOperationReq.setOperationDTO(grpRequestOperationWrapper);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Position echoed with the reply on success only, exactly as in the accept
                    // variant.
                    mListener.OnResults(response, mRequestCode, position);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);

        }
    }

    /**
     * Accepts or rejects a pending request identified only by groupId. The result is reported
     * without a list position, unlike the two position-taking variants above.
     */
    public void perfomrActionOnPendingGroupConnection(Integer groupId, boolean isGrpConnection, boolean isAccept) {

        // Built before the user check, as in the other methods, and dropped if that check fails.
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        // isGrpConnection selects a group or a connection operation, and isAccept selects accept
        // or reject. In all cases the payload is a GroupDTO that carries only groupId, with no
        // member id.
        if (isAccept) {
            // Example: isAccept true and isGrpConnection false selects ACCEPT_CONNECTION, while
            // both true selects ACCEPT_MEMBER_IN_GROUP.
            requestOperationReq.setOperation(isGrpConnection ? GroupOperations.ACCEPT_MEMBER_IN_GROUP : GroupOperations.ACCEPT_CONNECTION);
        } else {
            // Example: isAccept false and isGrpConnection true selects REJECT_MEMBER_IN_GROUP;
            // both false selects REJECT_CONNECTION.
            requestOperationReq.setOperation(isGrpConnection ? GroupOperations.REJECT_MEMBER_IN_GROUP : GroupOperations.REJECT_CONNECTION);
        }

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // For the connection operations this differs from
            // performAcceptActionOnPendingConnection and performRejectActionOnPendingConnection,
            // which send the same constants with a GroupMembersDTO holding a member id instead of
            // a GroupDTO.
            GroupDTO userRequestDto = new GroupDTO();
            userRequestDto.setId(groupId);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // The reply uses the two-argument OnResults, so the listener gets no row
                    // position from this method.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Asks for details of one member with MEMBER_DETAILS. The request also states which kind of
     * pending request the member is being viewed for, taken from pendingMemberRequestType.
     */
    public void performActionGetMemberDetails(String memberId, Integer groupId, PendingMemberRequestType pendingMemberRequestType) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.MEMBER_DETAILS);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // memberId goes into the to-user field, groupId into the group field and the request
            // type as given; the viewer is identified only by the wrapper's user id.
            MemberDetailsDTO userRequestDto = new MemberDetailsDTO();
            userRequestDto.setGroupId(groupId);
            userRequestDto.setToUserId(memberId);
            // The enum value is passed through unchanged, including null; nothing here checks it.
            userRequestDto.setPendingMemberRequestType(pendingMemberRequestType);

            requestOperationReq.setOperationDTO(userRequestDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Blocks memberId in groupId with BLOCK_MEMBER_IN_GROUP, using the same group-plus-member
     * payload as the accept and reject methods.
     */
    public void performActionBlockMember(String memberId, Integer groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.BLOCK_MEMBER_IN_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // The wrapper holds a GroupDTO with only the id and a GroupMembersDTO with only the
            // member id.
            GroupDTOsWrapper groupDTOsWrapper = new GroupDTOsWrapper();
            GroupDTO groupDTO = new GroupDTO();
            groupDTO.setId(groupId);
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);
            groupDTOsWrapper.setGroupDTO(groupDTO);
            groupDTOsWrapper.setGroupMembersDTO(groupMembersDTO);

            requestOperationReq.setOperationDTO(groupDTOsWrapper);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Unlike the accept and reject row methods, block reports back without a
                    // position.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Unblocks memberId in groupId with UNBLOCK_MEMBER_IN_GROUP; the body differs from the block
     * request only in the operation constant.
     */
    public void performActionUnBlockMember(String memberId, Integer groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.UNBLOCK_MEMBER_IN_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Payload built exactly as in performActionBlockMember, so the server tells block and
            // unblock apart by the operation alone.
            GroupDTOsWrapper groupDTOsWrapper = new GroupDTOsWrapper();
            GroupDTO groupDTO = new GroupDTO();
            groupDTO.setId(groupId);
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);
            groupDTOsWrapper.setGroupDTO(groupDTO);
            groupDTOsWrapper.setGroupMembersDTO(groupMembersDTO);

            requestOperationReq.setOperationDTO(groupDTOsWrapper);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Removes memberId from groupId with DELETE_MEMBER_IN_GROUP. deleteMember sends the same
     * operation with the same payload shape; the differences are the int groupId there and that
     * method's log tag.
     */
    public void performActionRemoveMember(String memberId, Integer groupId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.DELETE_MEMBER_IN_GROUP);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Same group-plus-member wrapper as block and unblock.
            GroupDTOsWrapper groupDTOsWrapper = new GroupDTOsWrapper();
            GroupDTO groupDTO = new GroupDTO();
            groupDTO.setId(groupId);
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);
            groupDTOsWrapper.setGroupDTO(groupDTO);
            groupDTOsWrapper.setGroupMembersDTO(groupMembersDTO);

            requestOperationReq.setOperationDTO(groupDTOsWrapper);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Sends REQUEST_CONNECTION from the current user to memberId. No group is involved, so the
     * payload is a bare GroupMembersDTO rather than a wrapper.
     */
    public void performActionRequestConnection(String memberId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REQUEST_CONNECTION);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Only the member id is set; the requesting side is the wrapper's user id.
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);

            requestOperationReq.setOperationDTO(groupMembersDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // The reply carries no position, in contrast to the accept and reject
                    // connection methods that follow.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Accepts a pending connection from memberId with ACCEPT_CONNECTION and echoes position back
     * on success, mirroring the group accept method but without any group id.
     */
    public void performAcceptActionOnPendingConnection(String memberId, final int position) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.ACCEPT_CONNECTION);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // A bare GroupMembersDTO holding only the other user's id, the same shape
            // performActionRequestConnection uses.
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);

            requestOperationReq.setOperationDTO(groupMembersDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Example: accepting the request shown at index 0 gives OnResults(response,
                    // mRequestCode, 0), letting the listener update or remove that entry.
                    mListener.OnResults(response, mRequestCode, position);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Rejects a pending connection from memberId with REJECT_CONNECTION; payload and callbacks
     * match the accept method apart from the operation constant.
     */
    public void performRejectActionOnPendingConnection(String memberId, final int position) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REJECT_CONNECTION);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Same single-field member payload as the accept variant.
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);

            requestOperationReq.setOperationDTO(groupMembersDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Position is echoed on success only; the error path below reports just the
                    // code and error.
                    mListener.OnResults(response, mRequestCode, position);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Posts a message to groupId with POST_MESSAGE, carrying optional text and optional media.
     * Either part, both or neither may be supplied; nothing here requires at least one.
     */
    public void performPostMessage(Integer groupId, String message, MediaDTO mediaMessage) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.POST_MESSAGE);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // groupId goes into the message's group field, unlike removePost, which puts a message
            // id into the message's own id field.
            GroupMessagesDTO groupMessagesDTO = new GroupMessagesDTO();
            groupMessagesDTO.setGroupId(groupId);

            // A null message skips the setter, so the text field keeps the DTO default. Example:
            // message "hi" with mediaMessage null sets only the text; both null sends a message
            // carrying just the group id.
            if (message != null)
                groupMessagesDTO.setText(message);

            // The media object is attached as given when present; it is not validated or uploaded
            // here.
            if (mediaMessage != null)
                groupMessagesDTO.setMedia(mediaMessage);

            requestOperationReq.setOperationDTO(groupMessagesDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // The reply is passed unparsed; any id the server assigns to the new message
                    // must be read from it by the listener.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Likes message messageId. The like is stated twice: as the LIKE_MESSAGE operation and as the
     * LIKE action inside the DTO.
     */
    public void performActionPostLike(Integer messageId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.LIKE_MESSAGE);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // The DTO holds only the message id and the action; no group id is sent, so the
            // message id alone identifies the target.
            GroupMessagesActionsDTO groupMessageActionDto = new GroupMessagesActionsDTO();
            groupMessageActionDto.setMessageId(messageId);
            groupMessageActionDto.setAction(MessageActions.LIKE);

            requestOperationReq.setOperationDTO(groupMessageActionDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    // Whether the like was counted, or was already present, is visible only in the
                    // response body.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Dislikes message messageId; it mirrors performActionPostLike with DISLIKE_MESSAGE as the
     * operation and DISLIKE as the action.
     */
    public void performActionPostDisLike(Integer messageId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.DISLIKE_MESSAGE);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(VeeDB.getUserId(mContext));

            // Same two-field payload as the like request, with the opposite action value.
            GroupMessagesActionsDTO groupMessageActionDto = new GroupMessagesActionsDTO();
            groupMessageActionDto.setMessageId(messageId);
            groupMessageActionDto.setAction(MessageActions.DISLIKE);

            requestOperationReq.setOperationDTO(groupMessageActionDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }


    /**
     * Reports group groupId for the chosen option. Group, message and user reports all use the
     * REPORT_PROFILE operation and are told apart only by the report type in the DTO.
     */
    public void reportGroup(int groupId, ProfileReportingOptions reportedOption) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REPORT_PROFILE);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(userId);

            // Report type GROUP, the caller's option, and the target id as text. Example: groupId
            // 42 becomes "42" through string concatenation.
            ProfileReportDTO profileReportDto = new ProfileReportDTO();
            profileReportDto.setReportType(ProfileReportType.GROUP);
            profileReportDto.setReported(reportedOption);
            profileReportDto.setTo(groupId + "");
            requestOperationReq.setOperationDTO(profileReportDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Replies from the report methods, removePost and deleteMember share this log
                    // tag.
                    Logging.log("Report Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }

    }

    /**
     * Removes message messageId with REMOVE_POST. The log tag it uses is the one the report
     * methods use.
     */
    public void removePost(int messageId) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REMOVE_POST);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(userId);

            // The message id goes into the DTO's own id field; no group id or text is sent.
            GroupMessagesDTO groupMessagesDTO = new GroupMessagesDTO();
            groupMessagesDTO.setId(messageId);
            requestOperationReq.setOperationDTO(groupMessagesDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Report Groups data: ", response.toString());
                    // The listener is not told which message was removed except through the
                    // response body, since no position or id is passed along.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Sends DELETE_MEMBER_IN_GROUP with the same group-plus-member wrapper as
     * performActionRemoveMember, but takes the group id as an int.
     */
    public void deleteMember(String memberId, int groupId) {
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.DELETE_MEMBER_IN_GROUP);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {


            // The checked local id is reused here rather than read from VeeDB again.
            requestOperationReq.setUserId(userId);
            // The group part carries only the id and the member part only the member id, matching
            // the other single-member operations.
            GroupDTOsWrapper groupDtoWrapper = new GroupDTOsWrapper();
            GroupDTO groupDTO = new GroupDTO();
            groupDTO.setId(groupId);
            groupDtoWrapper.setGroupDTO(groupDTO);
            GroupMembersDTO groupMembersDTO = new GroupMembersDTO();
            groupMembersDTO.setMemberId(memberId);
            groupDtoWrapper.setGroupMembersDTO(groupMembersDTO);
            requestOperationReq.setOperationDTO(groupDtoWrapper);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Report Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Reports message messageId under REPORT_PROFILE with report type MESSAGE and no free-text
     * reason; reportPostWithSpecificMessage adds the reason.
     */
    public void reportPost(int messageId, ProfileReportingOptions reportedOption) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REPORT_PROFILE);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {


            requestOperationReq.setUserId(userId);

            // The target is the message id as text. Example: messageId 7 becomes "7".
            ProfileReportDTO profileReportDto = new ProfileReportDTO();
            profileReportDto.setReportType(ProfileReportType.MESSAGE);
            profileReportDto.setReported(reportedOption);
            profileReportDto.setTo(messageId + "");
            requestOperationReq.setOperationDTO(profileReportDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Report Groups data: ", response.toString());
                    // The reply goes to the two-argument OnResults, like the other report methods.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }

    }

    /**
     * Reports the user reportedUserId under REPORT_PROFILE with report type USER and no reason
     * text.
     */
    public void reportMember(String reportedUserId, ProfileReportingOptions reportedOption) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REPORT_PROFILE);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {


            requestOperationReq.setUserId(userId);

            // The id is passed as given with no conversion, so a null reportedUserId reaches setTo
            // as null, not as text.
            ProfileReportDTO profileReportDto = new ProfileReportDTO();
            profileReportDto.setReportType(ProfileReportType.USER);
            profileReportDto.setReported(reportedOption);
            profileReportDto.setTo(reportedUserId);
            requestOperationReq.setOperationDTO(profileReportDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Report Groups data: ", response.toString());
                    // Delivered under the same request code as every other call on this handler,
                    // so the listener cannot tell a member report from a post report by the code
                    // alone.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }

    }

    /**
     * The same report as reportPost plus a free-text reason; the parameter is named messsage and
     * holds the reason, not the reported message.
     */
    public void reportPostWithSpecificMessage(int messageId, ProfileReportingOptions reportedOption, String messsage) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REPORT_PROFILE);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(userId);

            // Report type MESSAGE, the option, the message id as text (for example 7 becomes "7"),
            // and then the reason.
            ProfileReportDTO profileReportDto = new ProfileReportDTO();
            profileReportDto.setReportType(ProfileReportType.MESSAGE);
            profileReportDto.setReported(reportedOption);
            profileReportDto.setTo(messageId + "");
            // The reason text is sent as given; no length or blank check happens here.
            profileReportDto.setReason(messsage);
            requestOperationReq.setOperationDTO(profileReportDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Report Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }

    }

    /**
     * The same report as reportMember plus a free-text reason taken from messsage.
     */
    public void reportMemberWithSpecificMessage(String reportedUserId, ProfileReportingOptions reportedOption, String messsage) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.REPORT_PROFILE);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {
            requestOperationReq.setUserId(userId);

            // Report type USER, the option, the user id unchanged, and then the caller's reason.
            ProfileReportDTO profileReportDto = new ProfileReportDTO();
            profileReportDto.setReportType(ProfileReportType.USER);
            profileReportDto.setReported(reportedOption);
            profileReportDto.setTo(reportedUserId);
            // Null or empty reason text is sent as given; any rules about it are left to the
            // server.
            profileReportDto.setReason(messsage);
            requestOperationReq.setOperationDTO(profileReportDto);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Report Groups data: ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }

    }

    /**
     * Shares group groupId with SHARE. What kind of item it is and who it is shared with come from
     * the caller through sharedType and sharedWith.
     */
    public void shareTribe(int groupId, SharedType sharedType, SharedWith sharedWith) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.SHARE);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(userId);

            // The target id is sent as text. Example: groupId 42 becomes "42". The other two
            // fields are the caller's enum values unchanged.
            SharedDTO groupShareDTO = new SharedDTO();
            groupShareDTO.setSharedTypeId(groupId + "");
            groupShareDTO.setSharedType(sharedType);
            groupShareDTO.setSharedWith(sharedWith);

            requestOperationReq.setOperationDTO(groupShareDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The share methods log under their own tag, separate from the group and
                    // report replies.
                    Logging.log("Tribe Share API ", response.toString());
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Shares the post postId with SHARE; the body has the same shape as shareTribe, with the id
     * already a string.
     */
    public void shareConv(String postId, SharedType sharedType, SharedWith sharedWith) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.SHARE);
        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(userId);

            // Concatenating with "" leaves a non-null postId unchanged and turns a null one into
            // the text "null".
            SharedDTO groupShareDTO = new SharedDTO();
            groupShareDTO.setSharedTypeId(postId + "");
            groupShareDTO.setSharedType(sharedType);
            groupShareDTO.setSharedWith(sharedWith);

            requestOperationReq.setOperationDTO(groupShareDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Tribe Share API ", response.toString());
                    // As with the other shares, the listener gets only the response and code, with
                    // no note of which post was shared.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Shares a blog with SHARE, sending the blog URL itself in the id field where the other shares
     * send a group or post id.
     */
    public void shareBlog(String blogUrl, SharedType sharedType, SharedWith sharedWith) {

        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.SHARE);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {

            requestOperationReq.setUserId(userId);

            // The URL is sent as text in the shared-type id; as in shareConv, a null blogUrl
            // becomes the text "null".
            SharedDTO groupShareDTO = new SharedDTO();
            groupShareDTO.setSharedTypeId(blogUrl + "");
            groupShareDTO.setSharedType(sharedType);
            groupShareDTO.setSharedWith(sharedWith);

            requestOperationReq.setOperationDTO(groupShareDTO);

            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Tribe Share API ", response.toString());
                    // The reply is handed to the listener like every other share.
                    mListener.OnResults(response, mRequestCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mRequestCode, error);
                }
            }, null);

            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    VeeConstants.IDEAL_TIMEOUT,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

}
