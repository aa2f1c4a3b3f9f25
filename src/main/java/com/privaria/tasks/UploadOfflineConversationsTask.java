/*
 * Replays conversation posts and comments that were saved to the "offline_conversations" file
 * while offline, sending them to the server one at a time in list order. Building an instance
 * loads the list and starts the chain: uploadPostOrComment looks at the head item, uploads its
 * picture first through BoardFileUploadTask when it has one, then one of the four request builders
 * posts it with Volley. Each success callback removes the head and calls uploadPostOrComment
 * again, so only one item is in flight and the shared bean field always names it. Failures write
 * the remaining list, failed item first, back to the file and stop; an emptied list is written
 * back too.
 */
package com.privaria.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.model.OfflinePostsAndCommentsBean;
import com.velvovex.boards.ui.BoardFileUploadTask;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostDTO;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeConstants.ConversationConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadOfflineConversationsTask {

	/**
	 * Set to true by the constructor before the file is read, whether or not anything is found to
	 * send.
	 */
	public static boolean isTaskStarted = false;
	/**
	 * Queue of pending items; index 0 is the one being sent. Loaded from the file in the
	 * constructor and written back whole when the chain stops.
	 */
	private List<OfflinePostsAndCommentsBean> arrList;
	private Context context;
	/**
	 * The head item being sent; the upload listeners read it after the picture upload finishes,
	 * which holds only because the next item is not taken until this one is removed.
	 */
	private OfflinePostsAndCommentsBean bean;

	public UploadOfflineConversationsTask(Context context) {
		this.context = context;
		isTaskStarted = true;
		// A null result means nothing was saved; then no request is made and arrList stays null.
		Object objOffline = VeeConstants.readObjectFromFile(context, "offline_conversations");
		if (objOffline != null) {
			arrList = (List<OfflinePostsAndCommentsBean>) objOffline;
			uploadPostOrComment(0);
		}
	}

	/**
	 * Always called with 0: the head of the list is the next item. It is removed only after the
	 * server accepts it or when its picture does not decode, so the order stays the same and a
	 * failed item is kept for the next run.
	 */
	private void uploadPostOrComment(int position) {
		// Example: with [POST with picture, COMMENT], the post's picture is uploaded,
		// sendMediaPost is sent, its response removes it, the comment goes through insertComment,
		// its response removes it, and the now empty list is written back.
		if (arrList.size() > 0) {
			bean = arrList.get(position);
			switch (bean.getConPostAndCommentEnum()) {
			case COMMENT:
				// With a picture, the image is uploaded first and the comment is sent from
				// fileUploadListenerComment with the returned media. If the file does not decode,
				// the item is dropped and the next one is sent.
				if (bean.getPicturePath() != null) {
					try {
						Bitmap imageBitmap = BitmapFactory.decodeFile(bean.getPicturePath());
						if (imageBitmap != null) {
							BoardFileUploadTask uploadTask = new BoardFileUploadTask(imageBitmap, fileUploadListenerComment);
							uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							arrList.remove(0);
							uploadPostOrComment(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A throw while decoding or starting the upload stops the chain with the
						// item still at the head, so the saved file keeps it.
						VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
					}
				} else {
					insertComment(bean);
				}
				break;
			// Same steps as COMMENT, but the picture result goes to fileUploadListener and on to
			// sendMediaPost, and an item without a picture goes to sendPost.
			case POST:
				if (bean.getPicturePath() != null) {
					try {
						Bitmap imageBitmap = BitmapFactory.decodeFile(bean.getPicturePath());
						if (imageBitmap != null) {
							BoardFileUploadTask uploadTask = new BoardFileUploadTask(imageBitmap, fileUploadListener);
							uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							arrList.remove(0);
							uploadPostOrComment(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
					}
				} else {
					sendPost(bean);
				}
				break;
			// Any other kind sends nothing and schedules nothing, so the chain ends here without
			// writing the file.
			default:
				break;
			}

		} else {
			// Reached once the last item has been accepted; writing the empty list clears what is
			// saved.
			VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
		}
	}

	/**
	 * Called by BoardFileUploadTask when the picture upload for a comment ends.
	 */
	private VeeListener fileUploadListenerComment = new VeeListener() {

		@Override
		public void OnResults(Object value) {
			// The result is the server's media JSON as a String; a null result ends the chain
			// without writing the file.
			if (value != null) {
				MediaDTO mediaObject = VeeObjectMapper.parseJson((String) value, MediaDTO.class);
				insertMediaComment(bean, mediaObject);
			}
		}

		@Override
		public void OnErrors() {
			// The picture upload failed, so the comment stays at the head of the saved list and
			// order is kept.
			VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
		}
	};

	/**
	 * Post counterpart of fileUploadListenerComment, ending in sendMediaPost.
	 */
	private VeeListener fileUploadListener = new VeeListener() {

		@Override
		public void OnResults(Object value) {
			if (value != null) {
				MediaDTO mediaObject = VeeObjectMapper.parseJson((String) value, MediaDTO.class);
				sendMediaPost(bean, mediaObject);
			}
		}

		@Override
		public void OnErrors() {
			VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
		}
	};

	/**
	 * Builds a comment with one media entry, the uploaded picture, for the post id the bean holds,
	 * and posts it to the comment endpoint.
	 */
	private void insertMediaComment(OfflinePostsAndCommentsBean bean, MediaDTO mediaObject) {
		JSONObject reqObject = null;
		CommentDTO commentDTO = new CommentDTO();
		try {
			commentDTO.setComment(bean.getPostText());
			commentDTO.setUserId(VeeDB.getUserId(context));
			commentDTO.setPostId(bean.getPostId());
			commentDTO.setIsAnnoyomous(bean.isAnon());

			List<MediaDTO> mediaList = new ArrayList<MediaDTO>();
			mediaList.add(mediaObject);
			commentDTO.setMedias(mediaList);

			String convertToJson = VeeObjectMapper.convertToJson(commentDTO);
			reqObject = new JSONObject(convertToJson);
			VeeConstants.printLogs("commment request", reqObject.toString());

		} catch (JSONException e1) {
			// If conversion fails, reqObject stays null and the request is still queued with it.
			e1.printStackTrace();
		}

		// Success removes the accepted head and moves on to the next item; an error saves the
		// list, this item included, and stops. A null response does neither.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API, reqObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					VeeConstants.printLogs("board post response ", response.toString());
					arrList.remove(0);
					uploadPostOrComment(0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		// Zero retries: one timed-out attempt counts as a failure and goes to the error listener.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// add the request object to the queue to be executed
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API);
	}

	/**
	 * Sends a text-only comment to the same endpoint as insertMediaComment, with no media list
	 * set.
	 */
	private void insertComment(OfflinePostsAndCommentsBean bean) {

		// The conv_reply event is pushed each time a plain comment is attempted, before the
		// request is built, even if it later fails; insertMediaComment does not push it.
		CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_reply");

		JSONObject reqObject = null;
		CommentDTO commentDTO = new CommentDTO();
		try {
			commentDTO.setComment(bean.getPostText());
			commentDTO.setIsAnnoyomous(bean.isAnon());
			commentDTO.setUserId(VeeDB.getUserId(context));
			commentDTO.setPostId(bean.getPostId());
			String convertToJson = VeeObjectMapper.convertToJson(commentDTO);
			reqObject = new JSONObject(convertToJson);
			VeeConstants.printLogs("commment request", reqObject.toString());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API, reqObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					VeeConstants.printLogs("board post response ", response.toString());
					arrList.remove(0);
					uploadPostOrComment(0);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// add the request object to the queue to be executed
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API);

	}

	/**
	 * Builds a text-only post and sends it to the post endpoint, with the same success and failure
	 * handling as the comment requests.
	 */
	private void sendPost(OfflinePostsAndCommentsBean bean) {
		JSONObject reqObject = null;
		PostDTO postDto = new PostDTO();
		try {
			postDto.setPostName(bean.getPostText());
			postDto.setIsAnnoyomous(bean.isAnon());
			// The place id is read from storage at send time, not from the saved item, so a
			// replayed post goes to whatever place is saved now.
			postDto.setPoiId(VeeDB.getSavedPOI(context));
			postDto.setUserId(VeeDB.getUserId(context));
			String convertToJson = VeeObjectMapper.convertToJson(postDto);
			reqObject = new JSONObject(convertToJson);
			VeeConstants.printLogs("board request", reqObject.toString());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ConversationConstants.CONVERSATIONS_MEDIA_POST_API, reqObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					VeeConstants.printLogs("board post response ", response.toString());
					arrList.remove(0);
					uploadPostOrComment(0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the request to the RequestQueue.
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, ConversationConstants.CONVERSATIONS_MEDIA_POST_API);
	}

	/**
	 * Like sendPost, with the uploaded picture as the post's single media entry.
	 */
	private void sendMediaPost(OfflinePostsAndCommentsBean bean, MediaDTO mediaObject) {
		JSONObject reqObject = null;
		PostDTO postDto = new PostDTO();
		try {
			postDto.setPostName(bean.getPostText());
			postDto.setIsAnnoyomous(bean.isAnon());
			postDto.setPoiId(VeeDB.getSavedPOI(context));
			postDto.setUserId(VeeDB.getUserId(context));

			List<MediaDTO> mediaList = new ArrayList<MediaDTO>();
			mediaList.add(mediaObject);
			postDto.setMedias(mediaList);

			String convertToJson = VeeObjectMapper.convertToJson(postDto);
			reqObject = new JSONObject(convertToJson);
			VeeConstants.printLogs("board request", reqObject.toString());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ConversationConstants.CONVERSATIONS_MEDIA_POST_API, reqObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					VeeConstants.printLogs("board post response ", response.toString());
					arrList.remove(0);
					uploadPostOrComment(0);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				VeeConstants.writeObjectToFile(context, arrList, "offline_conversations");
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the request to the RequestQueue.
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, ConversationConstants.CONVERSATIONS_MEDIA_POST_API);
	}
}
