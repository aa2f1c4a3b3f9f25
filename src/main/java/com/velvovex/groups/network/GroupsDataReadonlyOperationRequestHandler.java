/*
 * Builds a request for one of four read-only group operations and POSTs it as JSON to the groups
 * perform endpoint through the app-wide Volley queue. Each public method wraps the caller's view
 * metadata and operation DTO in a GroupOperationsWrapper, tags it with an operation constant and
 * the stored user id, and sends it. Every response or failure goes to the listener given at
 * construction, together with the request code given then, so one instance reports all its calls
 * under that code. When no user id is stored, a method sends nothing and the listener is never
 * called.
 */
package com.velvovex.groups.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.constants.View;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.groupcommonsentities.entity.Location;
import com.velvovex.volleyrequest.VolleyJsonObjectRequest;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.ValidationUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;

import org.json.JSONObject;

public class GroupsDataReadonlyOperationRequestHandler {
    private final VeeReqRespListener mListener;
    private final Context mContext;
    /**
     * Passed back unchanged in every OnResults and OnErrors call, so a listener shared by several
     * handlers can tell which one answered.
     */
    private final int mReqCode;

    public GroupsDataReadonlyOperationRequestHandler(VeeReqRespListener listener, Context context, int reqcode) {
        mListener = listener;
        mContext = context;
        mReqCode = reqcode;
    }

    /**
     * Requests the group listing. The view is set only when non-null; otherwise the wrapper keeps
     * whatever default it has. The stored location is attached only when the stored latitude,
     * longitude and place name pass validation; otherwise the DTO is sent with no location.
     */
    public void getGroupsListingData(ViewMetaData viewMetaData, View view) {
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.GROUP_LISTING);
        if (view != null)
            requestOperationReq.setView(view);
        GroupDTO userRequestDto = new GroupDTO();
        // Latitude, longitude and place name are stored as strings and read through the
        // application context.
        String lat = VeeDB.getCurrentLat(mContext.getApplicationContext());
        String lon = VeeDB.getCurrentLong(mContext.getApplicationContext());
        String placeName = VeeDB.getCreateGroupPlaceName(mContext.getApplicationContext());
        if (ValidationUtils.validateLatLong(lat, lon, placeName)) {
            // Parsing to Double happens only after validateLatLong has accepted the pair, so the
            // strings are never converted when validation fails.
            Double latD = Double.valueOf(lat);
            Double lonD = Double.valueOf(lon);
            Location locationObj = new Location(latD, lonD);
            userRequestDto.setLocation(locationObj);
        }
        requestOperationReq.setOperationDTO(userRequestDto);
        requestOperationReq.setViewMetaData(viewMetaData);

        // A blank user id skips the whole send, including both callbacks, so a caller waiting for
        // OnResults or OnErrors gets neither.
        final String userId = VeeDB.getUserId(mContext);

        if (StringUtils.isNotBlank(userId)) {
            requestOperationReq.setUserId(VeeDB.getUserId(mContext));
            // All four operations POST to the same URL; only the operation field in the JSON body
            // tells them apart.
            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Logs the whole response body before handing it on.
                    Logging.log("Groups data: ", response.toString());
                    // The raw JSONObject is forwarded unparsed; turning it into DTOs is left to
                    // the listener.
                    mListener.OnResults(response, mReqCode);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    // Failures are reported under the same request code as successes.
                    mListener.OnErrors(mReqCode, error);
                }
            }, null);
            // Caching is off, so each call reaches the network and no stored response is delivered
            // in its place.
            req.setShouldCache(false);
            // Zero retries means one attempt: a timeout goes straight to the error listener. With
            // no retries, the backoff multiplier never takes effect.
            req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Requests the current user's group activities for the page in viewMetaData. Unlike the
     * listing call, it passes the caller's DTO through unchanged and adds no location.
     */
    public void pullMoreActivityData(ViewMetaData viewMetaData, IGroupOperationDTO operationDto) {
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.GET_MINE_GROUPS_ACTIVITIES);
        requestOperationReq.setOperationDTO(operationDto);
        requestOperationReq.setViewMetaData(viewMetaData);

        final String userId = VeeDB.getUserId(mContext);

        if (StringUtils.isNotBlank(userId)) {
            requestOperationReq.setUserId(VeeDB.getUserId(mContext));
            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mReqCode);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mReqCode, error);
                }
            }, null);
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Requests the messages of a group, with the paging given by viewMetaData. The DTO is sent
     * exactly as the caller built it.
     */
    public void pullMorePostMessage(ViewMetaData viewMetaData, IGroupOperationDTO operationDto) {
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.GET_GROUP_MESSAGES);
        requestOperationReq.setOperationDTO(operationDto);
        requestOperationReq.setViewMetaData(viewMetaData);

        final String userId = VeeDB.getUserId(mContext);

        if (StringUtils.isNotBlank(userId)) {
            requestOperationReq.setUserId(VeeDB.getUserId(mContext));
            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mReqCode);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mReqCode, error);
                }
            }, null);
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

    /**
     * Requests the details of one group. Which group is requested depends entirely on the caller's
     * DTO; this method adds only the operation, metadata and user id.
     */
    public void getGroupsDataDetail(ViewMetaData viewMetaData, IGroupOperationDTO operationDto) {
        GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
        requestOperationReq.setOperation(GroupOperations.GROUP_DETAILS);
        requestOperationReq.setOperationDTO(operationDto);
        requestOperationReq.setViewMetaData(viewMetaData);

        final String userId = VeeDB.getUserId(mContext);
        if (StringUtils.isNotBlank(userId)) {
            requestOperationReq.setUserId(VeeDB.getUserId(mContext));
            VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(Request.Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                    VeeObjectMapper.convertToJsonObj(requestOperationReq), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logging.log("Groups data: ", response.toString());
                    mListener.OnResults(response, mReqCode);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("Error: ", error.getMessage());
                    mListener.OnErrors(mReqCode, error);
                }
            }, null);
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
        }
    }

}
