/*
 * Lets a user enter a group title, a description and an optional square photo, then posts a create
 * or update operation to the groups endpoint. If the launch intent carries any extras, the screen
 * switches to update mode: fields are prefilled and each one is enabled only when its permission
 * flag allows it. A photo goes from the camera or gallery to the crop activity, then to a
 * background upload whose listener stores the returned MediaDTO. Submitting is refused while that
 * upload runs. On submit, the text is checked, a GroupOperationsWrapper is built with location
 * data from VeeDB, and the activity finishes on either a success or an error reply.
 */
package com.velvovex.groups.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.velvovex.boards.ui.BoardFileUploadTask;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.groupcommonsentities.entity.Location;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.validators.GroupDTOValidator;
import com.velvovex.volleyrequest.VolleyJsonObjectRequest;
import com.loopj.android.image.SmartImageView;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.privaria.utils.FileUtils;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.ValidationUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUIUtils;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.imageutils.CropActivity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CreateGroupActivity extends Activity {

	private int mGrpId;
	private String mGrpTitile;
	private String mAbouGroup;
	/**
	 * These boxed flags are unboxed in populateUIFromGrpDetailData, so getDataFromBundle must set
	 * them first. getBoolean gives false for a missing key, so they are never null after that
	 * call.
	 */
	private Boolean mCanUpdateGroupTitle;
	private Boolean mCanUpdateAboutGroup;
	private Boolean mCanUpdateGroupPhoto;
	private String mGrpPhotoUrl;

	private EditText mTitleET;
	private EditText mDescriptionET;
	/**
	 * Chooses UPDATE_GROUP_INFO over CREATE_GROUP and decides which extras are put into the result
	 * intent.
	 */
	private boolean isUpdateGroup = false;
	/**
	 * True from the start of a photo upload until the listener reports back. While it is set,
	 * createGroup(View) sends nothing.
	 */
	private boolean isMediaUploading = false;;
	/**
	 * Stops a second request while one is pending. It is set before posting and reset only when
	 * the checks in createGroup() fail.
	 */
	private boolean isPosting = false;
	private String title;
	private String desc;
	String sac;
	private LinearLayout mMediaButonsContainer;
	private Bitmap imageBitmap;
	/**
	 * Comes from the extras in update mode, is replaced by a finished upload and is cleared by
	 * disableMediaMode. Whatever it holds is sent as the group's media.
	 */
	private MediaDTO mediaObject;
	private TextView loadMoreTv;
	private View notificationProgressBar;
	private Uri selectedImage = null;
	private String picturePath = null;
	private ImageView closeImage;
	private RelativeLayout rlImageContainer;
	private SmartImageView imgMediaPost;
	private ImageView imgCloseMedia;
	private ImageView help;
	/**
	 * The camera's output target. It is saved and restored with the instance state so it survives
	 * the activity being recreated while the camera is in front.
	 */
	private Uri fileUri;

	/**
	 * Needs initUI and getDataFromBundle to have run, since it reads their views and fields. The
	 * submit label becomes "Update".
	 */
	private void populateUIFromGrpDetailData() {
		isUpdateGroup = true;
		mTitleET.setText(mGrpTitile);
		mTitleET.setEnabled(mCanUpdateGroupTitle);
		((TextView) findViewById(R.id.insert_post_text))
				.setText("Update");
		mDescriptionET.setText(mAbouGroup);
		mDescriptionET.setEnabled(mCanUpdateAboutGroup);
		mMediaButonsContainer.setVisibility(mCanUpdateGroupPhoto ? View.VISIBLE
				: View.GONE);
		closeImage.setVisibility(mCanUpdateGroupPhoto ? View.VISIBLE : View.GONE);
		// Sizes the container to a square before the existing photo is shown in it.
		setimageContainerHeight();
		imgMediaPost.setImageUrl(mGrpPhotoUrl);
		imgMediaPost.setVisibility(View.VISIBLE);
		rlImageContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle iSavedInstanceState) {
		super.onCreate(iSavedInstanceState);
		setContentView(R.layout.create_group);
		help = (ImageView) findViewById(R.id.help_screen);
		initUI();
		Bundle vExtraBundle = getIntent().getExtras();
		// Any extras at all trigger update mode, so a caller creating a new group must pass none.
		if (vExtraBundle != null) {
			getDataFromBundle(vExtraBundle);
			populateUIFromGrpDetailData();
		}
	}

	/**
	 * Missing booleans read as false, missing strings as null and a missing group_id as 0.
	 */
	private void getDataFromBundle(Bundle vExtraBundle) {
		mCanUpdateAboutGroup = vExtraBundle
				.getBoolean("CAN_UPDATE_ABOUT_GROUP");
		mCanUpdateGroupPhoto = vExtraBundle
				.getBoolean("CAN_UPDATE_GROUP_PHOTO");
		mCanUpdateGroupTitle = vExtraBundle
				.getBoolean("CAN_UPDATE_GROUP_TITLE");
		mAbouGroup = vExtraBundle.getString("ABOUT_GROUP");
		mGrpPhotoUrl = vExtraBundle.getString("GROUP_PHOTO");
		mGrpTitile = vExtraBundle.getString("GROUP_TITLE");
		mGrpId = vExtraBundle.getInt("group_id");
		// Keeping the existing media here means an update without a new photo sends the current
		// photo again.
		mediaObject = (MediaDTO) vExtraBundle.get("MediaObject");
	}

	/**
	 * Click handler that hides the clicked view, then puts focus and the keyboard on the title
	 * field.
	 */
	public void removeSelf(View view) {
		view.setVisibility(View.GONE);
		VeeUtils.showKeyboard(this, view);
		mTitleET.requestFocus();

	}

	@Override
	protected void onResume() {
		// Shows the help overlay only on the first launch. It records the flag so later resumes
		// skip the overlay, and it forces the keyboard hidden so the overlay stays uncovered.
		if (VeeDB.getFirstCreateGroupLaunched(this) == false) {
			help.setVisibility(View.VISIBLE);
			VeeDB.saveFirstCreateGroupLaunched(this, true);
			VeeUtils.hideKeyboard(this, help);

			// Forcefully hide the keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTitleET.getWindowToken(), 0);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		} else {
			mTitleET.requestFocus();
			VeeUtils.showKeyboard(this, mTitleET);
			help.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * Must run before any method that touches these views; onCreate calls it before
	 * populateUIFromGrpDetailData.
	 */
	private void initUI() {
		closeImage = (ImageView) findViewById(R.id.img_media_close);
		rlImageContainer = (RelativeLayout) findViewById(R.id.rl_con_addimage);
		mMediaButonsContainer = (LinearLayout) findViewById(R.id.ll_mediabuttons);
		imgMediaPost = (SmartImageView) findViewById(R.id.img_board_mediapost);
		notificationProgressBar = findViewById(R.id.write_post_notification_spinner);
		mTitleET = (EditText) findViewById(R.id.group_title);
		mDescriptionET = (EditText) findViewById(R.id.group_descp);
		loadMoreTv = (TextView) findViewById(R.id.loadmore_text);
	}

	/**
	 * Uses the display width for both sides. For example, a screen 1080 px wide gives a 1080 by
	 * 1080 container.
	 */
	private void setimageContainerHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		rlImageContainer.getLayoutParams().height = width;
		rlImageContainer.getLayoutParams().width = width;
	}

	/**
	 * The checks run in this order: blank title, title over 100000 chars, blank description,
	 * description over 100000 chars. Only the first failing check shows its centered toast.
	 */
	public void createGroup(View iView) {
		if (!(isMediaUploading)) {
			title = mTitleET.getText().toString().trim();
			desc = mDescriptionET.getText().toString().trim();
			Toast toast;
			if (StringUtils.isBlank(title)) {
				toast = Toast.makeText(this, "Please add Title",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (title.length() > 100000) {
				toast = Toast.makeText(this, "Title exceeds max char limit",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			else if (StringUtils.isBlank(desc)) {
				toast = Toast.makeText(this, "Please add Description",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (desc.length() > 100000) {
				toast = Toast.makeText(this,
						"Description exceeds max char limit",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!isPosting) {
				isPosting = true;
				notificationProgressBar.setVisibility(View.VISIBLE);
				VeeUtils.setText(loadMoreTv, "Posting...");
				createGroup();
			}
		}

		else if (mediaObject == null) {

			Toast.makeText(this, "Please wait for image to be uploaded",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void hideKeyBoard() {
		VeeUtils.hideKeyboard(this, help);

		// Forcefully hide the keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTitleET.getWindowToken(), 0);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Finishes without calling setResult, so the caller gets Activity.RESULT_CANCELED.
	 */
	public void cancel(View iView) {
		hideKeyBoard();
		finish();
	}

	public void uploadFromCamera(View view) {

		// The target is stored before the camera starts because the camera result is later read
		// from this field, not from the returned intent.
		fileUri = VeeConstants.getOutputMediaFileUri(1);
		VeeUtils.callCamera(fileUri, this);
	}

	public void uploadFromGallery(View v) {
		VeeUtils.callGallery(this);
	}

	/**
	 * Dropping mediaObject keeps the photo out of the request. The upload listener also checks
	 * that this container is visible, so an upload that finishes later is not attached again.
	 */
	public void disableMediaMode(View v) {
		rlImageContainer.setVisibility(View.GONE);
		mediaObject = null;
	}

	@Override
	protected void onActivityResult(int iRequestCode, int iResultCode,
			Intent iData) {
		// 100: camera capture, 304: gallery pick, 111: crop result
		if (iRequestCode == 100
				&& iResultCode == RESULT_OK) {
			// The camera branch takes the image from fileUri and never reads iData.
			selectedImage = fileUri;
			Intent cropIntent = new Intent(this, CropActivity.class);
			cropIntent.setData(selectedImage);
			startActivityForResult(cropIntent, 111);

		} else if (iRequestCode == 304
				&& iResultCode == RESULT_OK) {
			if (iData != null) {
				selectedImage = iData.getData();
				Intent cropIntent = new Intent(this, CropActivity.class);
				cropIntent.setData(selectedImage);
				startActivityForResult(cropIntent, 111);
			}

		} else if (iRequestCode == 111
				&& iData != null) {
			if (iData.hasExtra("cropped_image_uri")) {
				Bundle extras = iData.getExtras();
				if (extras.containsKey("cropped_image_uri")) {
					selectedImage = (Uri) extras
							.get("cropped_image_uri");
				}

				// Reset so that a failed decode leaves nothing to preview or upload.
				imageBitmap = null;
				if (selectedImage != null) {
					picturePath = FileUtils.getPath(this, selectedImage);
				}
				// picturePath only serves as a check that the URI resolves to a path; the bitmap
				// itself is read through the content resolver.
				if (picturePath != null) {
					InputStream iStream = null;
					try {
						iStream = getContentResolver().openInputStream(
								selectedImage);
						imageBitmap = BitmapFactory.decodeStream(iStream);
					} catch (Exception e) {
						Toast.makeText(this, "Unable to load the image",
								Toast.LENGTH_SHORT).show();
					} finally {
						if (iStream != null)
							try {
								iStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

					}

				}

				// Only a decoded bitmap is shown in the square preview, marked as uploading and
				// sent by BoardFileUploadTask. The task runs on the thread pool, so it is not
				// queued behind other serial AsyncTasks.
				if (imageBitmap != null) {
					setimageContainerHeight();
					imgMediaPost.setImageBitmap(imageBitmap);
					rlImageContainer.setVisibility(View.VISIBLE);

					VeeUtils.setText(loadMoreTv, "Uploading \n   image...");
					isMediaUploading = true;
					notificationProgressBar.setVisibility(View.VISIBLE);
					new BoardFileUploadTask(imageBitmap, fileUploadListener)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);

				}

			}
		}
		super.onActivityResult(iRequestCode, iResultCode, iData);
	}

	/**
	 * Shared by every upload started from onActivityResult. Its callbacks hide the spinner and
	 * clear isMediaUploading as shown below.
	 */
	private VeeListener fileUploadListener = new VeeListener() {
		@Override
		public void OnResults(Object iResult) {
			notificationProgressBar.setVisibility(View.GONE);
			// The result is parsed as MediaDTO JSON only while the preview is still visible.
			if (iResult != null) {
				if (rlImageContainer.getVisibility() == View.VISIBLE) {
					mediaObject = VeeObjectMapper.parseJson(
							(String) iResult, MediaDTO.class);
				}
				isMediaUploading = false;
			}
		}

		@Override
		public void OnErrors() {
			// Clears the flag so the user can submit again; any earlier mediaObject is kept.
			isMediaUploading = false;
			notificationProgressBar.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(),
					"Failed to upload \n please try again ", Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle iOutState) {
		super.onSaveInstanceState(iOutState);
		if (fileUri != null) {
			iOutState.putString("cameraImageUri", fileUri.toString());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle iInSavedInstanceState) {
		super.onRestoreInstanceState(iInSavedInstanceState);
		if (iInSavedInstanceState.containsKey("cameraImageUri")) {
			fileUri = Uri.parse(iInSavedInstanceState
					.getString("cameraImageUri"));

		}
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	/**
	 * The params argument is not read. Data comes from the title and desc fields captured by the
	 * click handler and from location values stored in VeeDB.
	 */
	private void createGroup(String... params) {
		VeeUtils.hideKeyboard(this, mTitleET);
		hideKeyBoard();
		GroupOperationsWrapper requestOperationReq = new GroupOperationsWrapper();
		requestOperationReq.setUserId(VeeDB.getUserId(this));
		GroupDTO userRequestDto = new GroupDTO();

		String lat = VeeDB.getCurrentLat(getApplicationContext());
		String lon = VeeDB.getCurrentLong(getApplicationContext());
		String placeName = VeeDB
				.getCreateGroupPlaceName(getApplicationContext());

		// When no place name was saved for group creation, the current location name is used
		// instead.
		if (placeName == null || placeName.isEmpty()) {
			placeName = VeeDB.getCurrentLocation(getApplicationContext());
		}

		if (isUpdateGroup) {
			requestOperationReq.setOperation(GroupOperations.UPDATE_GROUP_INFO);
			userRequestDto.setId(mGrpId);

		} else {
			requestOperationReq.setOperation(GroupOperations.CREATE_GROUP);

		}

		// When the location is invalid, the DTO is left without title, description or media and a
		// popup asks the user to turn on location services.
		if (ValidationUtils.validateLatLong(lat, lon, placeName)) {
			Double latD = Double.valueOf(lat);
			Double lonD = Double.valueOf(lon);
			Location locationObj = new Location(latD, lonD);
			userRequestDto.setPlaceName(placeName);
			userRequestDto.setLocation(locationObj);
			userRequestDto.setTitle(title);
			userRequestDto.setAboutGroup(desc);
			userRequestDto.setMediaDTO(mediaObject);
		} else {
			notificationProgressBar.setVisibility(View.GONE);
			VeeUIUtils
					.enableLocationPopUp(
							"Your location services are not enabled. Press OK to enable them.",
							CreateGroupActivity.this);
		}
		// The location is checked again so an invalid location never leads to a request.
		if (GroupDTOValidator.validate(userRequestDto)
				&& ValidationUtils.validateLatLong(lat, lon, placeName)) {
			requestOperationReq.setOperationDTO(userRequestDto);
			requestOperationReq.setUserId(VeeDB.getUserId(this));

			VolleyJsonObjectRequest req = new VolleyJsonObjectRequest(
					Method.POST, VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
					VeeObjectMapper.convertToJsonObj(requestOperationReq),
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Logging.log("Groups data: ", response
									.toString());
							// The response is parsed as IGroupOperationDTO, and only a GroupDTO
							// result fills the result intent.
							IGroupOperationDTO iGroupDto = VeeObjectMapper
									.parseJson(response.toString(),
											IGroupOperationDTO.class);
							if (iGroupDto instanceof GroupDTO) {
								GroupDTO createdGrp = (GroupDTO) iGroupDto;
								Intent responseIntent = getIntent();

								// An update returns the new about text, title and media under the
								// same keys it was launched with. A create returns the whole
								// GroupDTO under created_group_data.
								if (isUpdateGroup) {
									setResult(RESULT_OK);
									responseIntent.putExtra(
											"ABOUT_GROUP",
											createdGrp.getAboutGroup());
									responseIntent
											.putExtra(
													"GROUP_TITLE",
													createdGrp.getTitle());
									responseIntent
											.putExtra(
													"MediaObject",
													createdGrp.getMediaDTO());
									Toast.makeText(
											CreateGroupActivity.this,
											"Your tribe is successfully updated.",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											CreateGroupActivity.this,
											"Your tribe is successfully created. Go on, it's yours to nourish and grow.",
											Toast.LENGTH_SHORT).show();
									responseIntent.putExtra(
											"created_group_data",
											createdGrp);

								}
								VeeUtils.hideKeyboard(CreateGroupActivity.this,
										mTitleET);
								// The result reuses the launch intent, so its original extras
								// travel back with the new values.
								setResult(RESULT_OK, responseIntent);
							}
							// Finishes even when the reply did not parse to a GroupDTO.
							notificationProgressBar.setVisibility(View.GONE);
							finish();
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("Error: ", error.getMessage());
							if (error.networkResponse != null
									&& error.networkResponse.data != null) {
								// The raw error body is decoded with the platform default charset
								// and shown as the toast text.
								sac = new String(
										error.networkResponse.data);
								Toast.makeText(CreateGroupActivity.this, sac,
										Toast.LENGTH_SHORT).show();
							}
							notificationProgressBar.setVisibility(View.GONE);
							finish();
						}
					}, null);
			req.setShouldCache(false);
			// define the timeout for the request, without retries
			req.setRetryPolicy(new DefaultRetryPolicy(
					VeeConstants.IDEAL_TIMEOUT,
					0,
					1.0f));
			// The request is queued with the endpoint string as its Volley tag.
			ApplicationController.getInstance().addToRequestQueue(req,
					VeeConstants.GroupsConstant.GROUPS_PERFORM_API);
		} else {
			// Lets the user submit again once the location issue is resolved.
			isPosting = false;
		}
	}

}
