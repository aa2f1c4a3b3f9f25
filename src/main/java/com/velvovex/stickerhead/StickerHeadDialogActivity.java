/*
 * Shows a small floating sticker picker on top of another app and sends the chosen sticker to that
 * app. onCreate inflates the layout and starts a grow animation from the panel's top-right corner.
 * onStart logs an open event and loads the current head image scaled to 50 dp high. Picking a
 * sticker URI makes shareStickerIntent send an ACTION_SEND intent bound to
 * VeeConstants.OPEN_FLOATING_WINDOW_FOR; onBackPressed then logs a close event and plays the
 * shrink animation, whose end finishes the activity. While the dialog is resumed, the static
 * active flag is true and a broadcast receiver lets other code close it.
 */
package com.velvovex.stickerhead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovex.CleverTapEventTask;
import com.elrevik.vee.R;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicons.emoji.Emojicon;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.io.File;

public class StickerHeadDialogActivity extends FragmentActivity implements
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		View.OnClickListener, EmojiconGridFragment.OnEmojiconStickerClickedListener
{

	/**
	 * Set true in onResume and false in onPause, so other code can tell whether the dialog is in
	 * the foreground; being static, it is shared by every instance.
	 */
	public static boolean active = false;
	private LinearLayout llFrag;
	private ImageView stickerHeadImg;

	private IntentFilter filter = new IntentFilter("com.velvovex.stickerhead");
	/**
	 * Registered only while the dialog is resumed; a broadcast matching the filter's action
	 * finishes the dialog at once, without the close event or the shrink animation.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}

	};

	@Override
	protected void onStart()
	{
		super.onStart();
		// Calling Clever Tap event
		CleverTapEventTask.geCleverTapEventTask()
				.getCleverTapInstance(StickerHeadDialogActivity.this).event.push("StickerHeadOpen");
		// Runs on every start, so a head image changed while the dialog was stopped is picked up
		// the next time it starts.
		setStickerHead();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Plays the closing animation, which finishes the activity when done
	 */
	@Override
	public void onBackPressed()
	{
		// Calling Clever Tap event
		CleverTapEventTask.geCleverTapEventTask()
				.getCleverTapInstance(StickerHeadDialogActivity.this).event.push("StickerHeadClose");

		 hideFragmentAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker_view);
		VeeConstants.turnOnOffScreenShots(StickerHeadDialogActivity.this);
		stickerHeadImg = (ImageView) findViewById(R.id.img_stickerhead);
		llFrag = (LinearLayout) findViewById(R.id.ll_frag_chathead);
		 showFragmentAnimation();
	}

	private void showFragmentAnimation()
	{
		llFrag.clearAnimation();
		// Scales from 0 to full size with the pivot at the view's right edge (x 1.0 of its width)
		// and its top (y 0), so the panel grows out of its top-right corner over 400 ms;
		// fill-after holds the final full size.
		ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		llFrag.setAnimation(anim);
	}
	private void hideFragmentAnimation()
	{
		llFrag.clearAnimation();
		// Mirror of the opening animation: the panel shrinks back into the same top-right corner.
		ScaleAnimation anim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Finishing only here ties closing to the end of the animation;
				// overridePendingTransition(0, 0) turns off the window transition so nothing else
				// plays after the shrink.
				llFrag.setVisibility(View.INVISIBLE);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		llFrag.setAnimation(anim);
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		active = true;
		// Paired with unregisterReceiver in onPause, so the receiver is registered exactly while
		// the dialog is resumed.
		registerReceiver(receiver, filter);
	};

	@Override
	protected void onPause()
	{
		super.onPause();
		active = false;
		unregisterReceiver(receiver);
		// Leaving the foreground ends the dialog, for example when the share intent opens the
		// target app, so the dialog does not linger in the back stack.
		finish();
	}

	/**
	 * closes the sticker dialog
	 */
	public void finishSelf(View v)
	{
		// Goes through onBackPressed, so closing from the view also logs the close event and plays
		// the shrink animation.
		onBackPressed();
	}

	/**
	 * Required by the implemented listener interfaces; plain emoji, bitmap stickers, clicks and
	 * backspace are ignored here, and only sticker URIs are acted on.
	 */
	@Override
	public void onEmojiconClicked(Emojicon emojicon)
	{

	}

	@Override
	public void onEmojiconStickerClicked(Bitmap sticker)
	{

	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onEmojiconBackspaceClicked(View v)
	{

	}

	@Override
	public void onEmojiconStickerClickedURI(String uri)
	{
		// Shares first and then closes with the animation.
		shareStickerIntent(
				"Created via Stickers on Vee, Our College Hangout app. Download app from here -  http://download.example/app",
				uri);
		onBackPressed();
	}

	/**
	 * Intent to share from the floating window
	 * 
	 * @param textToSHare
	 */
	private void shareStickerIntent(String textToSHare, String uriToShare)
	{
		// Calling Clever Tap event
		CleverTapEventTask.geCleverTapEventTask()
				.getCleverTapInstance(StickerHeadDialogActivity.this).event.push("StickerPosted");

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// setPackage limits intent resolution to activities in that one package, so no other app
		// can receive the sticker.
		sendIntent.setPackage(VeeConstants.OPEN_FLOATING_WINDOW_FOR);
		sendIntent.setAction(Intent.ACTION_SEND);

		if (VeeConstants.OPEN_FLOATING_WINDOW_FOR == "com.facebook.orca")
		{
			// Here the string is treated as a file path and wrapped as a file Uri, sent with the
			// share text and a PNG type.
			File file = new File(uriToShare);
			sendIntent.putExtra(Intent.EXTRA_TEXT, textToSHare);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(file));
			sendIntent.setType("image/png");
		}
		else if (VeeConstants.OPEN_FLOATING_WINDOW_FOR == "com.tencent.mm")
		{
			// Same file-path handling, but only the image is sent, with no text extra.
			File file = new File(uriToShare);
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			sendIntent.setType("image/*");
		}
		else
		{
			// In the default branch the string is parsed as a URI as it stands rather than read as
			// a file path, and both text and image are attached.
			sendIntent.putExtra(Intent.EXTRA_TEXT, textToSHare);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(uriToShare));
			sendIntent.setType("image/*");
		}
		startActivity(sendIntent);
	}

	private void setStickerHead()
	{

		String headPath = VeeDB.getCurrentHeadPath(StickerHeadDialogActivity.this);
		Bitmap bmp = null;
		// With no stored path, or a file that fails to decode, the image view keeps whatever the
		// layout gave it.
		if (headPath != null)
		{
			BitmapFactory.Options optionshead = new BitmapFactory.Options();
			// Requests 32-bit colour with an alpha channel, so transparency in the head image
			// survives decoding.
			optionshead.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bmp = BitmapFactory.decodeFile(headPath, optionshead);
			if (bmp != null)
			{
				// Target height is 50 dp in pixels, and width keeps the aspect ratio. At density
				// 2.0 a 300x200 image becomes 100 px high and 100*300/200 = 150 px wide;
				// multiplying before dividing keeps integer precision.
				int newHeight = (int) (50 * getResources().getDisplayMetrics().density);
				int newWidth = (newHeight * bmp.getWidth() / bmp.getHeight());
				bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
				stickerHeadImg.setImageBitmap(bmp);
			}
		}
	}

}
