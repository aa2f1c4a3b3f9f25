package com.privaria.animationmanager;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;

public class AnimationManager {

	/**
	 * SingleTon instance of AnimationManager class.
	 */
	private static AnimationManager instance;

	/**
	 * Function to get SingleTon instance of the AnimationManager class.
	 * 
	 * @return Singleton instance of AnimationManager class.
	 */
	public static AnimationManager getInstance() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}

	/**
	 * Private Constructor of AnimationManager class.
	 */
	private AnimationManager() {

	}

	/**
	 * To show a Progressbar with a smooth progress update.
	 * 
	 * @param pBar
	 *            : ProgressBar
	 */
	public void customProgressBarAnimation(ProgressBar pBar) {

		pBar.setVisibility(View.VISIBLE);
		// With a single target value the animator starts from the bar's current progress, so the
		// bar always ends at 100 wherever it started.
		ObjectAnimator animation = ObjectAnimator.ofInt(pBar, "progress", 100);
		animation.setDuration(500);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.start();
	}

	/**
	 * To animate a like/dislike button.
	 * 
	 * @param btn
	 *            : Button
	 * @param buttonAnimationListener
	 *            : AnimationLisener
	 */
	public void animatelikeDislikeButton(Button btn,
			AnimationListener buttonAnimationListener) {

		// Grows the button from 60% to full size; pivots of 0.5 relative to itself keep it
		// centered while it scales.
		ScaleAnimation likeDislikeButtonAnimation = new ScaleAnimation(.60f,
				1.0f, .60f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		likeDislikeButtonAnimation.setInterpolator(new DecelerateInterpolator());
		// The 500 ms offset plus the 1000 ms duration means the scale finishes 1.5 s after the
		// call.
		likeDislikeButtonAnimation.setStartOffset(500);
		likeDislikeButtonAnimation.setDuration(1000);
		// Fill-after keeps the button at full size when done instead of snapping back to 60%.
		likeDislikeButtonAnimation.setFillAfter(true);
		btn.startAnimation(likeDislikeButtonAnimation);
		likeDislikeButtonAnimation.setAnimationListener(buttonAnimationListener);
	}

	/**
	 * To show Like/Dislike buttons with a smooth animation.
	 * 
	 * @param view
	 *            : View
	 * @param cardsAnimationListener
	 *            : AnimationLisener
	 */
	public void showCardsWithAnimation(View view,
			AnimationListener cardsAnimationListener) {

		// Cancels any running or filled animation first, so an earlier slide cannot leave the view
		// shifted.
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
		// Starts one full parent height below its place (fromY 1) and slides up to its layout
		// position in 200 ms.
		TranslateAnimation tMAnimation1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		tMAnimation1.setInterpolator(new LinearInterpolator());
		tMAnimation1.setDuration(200);
		tMAnimation1.setFillAfter(true);
		tMAnimation1.setAnimationListener(cardsAnimationListener);
		view.startAnimation(tMAnimation1);
	}

	/**
	 * To hide Like/Dislike buttons with a smooth animation.
	 * 
	 * @param view
	 *            : View
	 * @param delay
	 *            : Delay needs in milliSeconds.
	 */
	public void hideCardsWithAnimation(View view, long delay) {

		// Slides the view down by its own height (toY 1 relative to itself) over 200 ms, after the
		// given delay; fill-after keeps it there, out of sight.
		TranslateAnimation tMAnimation1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f);
		tMAnimation1.setInterpolator(new AccelerateInterpolator());
		tMAnimation1.setStartOffset(delay);
		tMAnimation1.setDuration(200);
		tMAnimation1.setFillAfter(true);
		tMAnimation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		view.startAnimation(tMAnimation1);
	}
}
