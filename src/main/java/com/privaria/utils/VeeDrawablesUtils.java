/*
 * Sets an ImageView's image to the brown drawable for a given sun sign. A single instance is
 * created on the first getInstance call and returned after that.
 */
package com.privaria.utils;

import android.widget.ImageView;

import com.velvovex.userdatacommon.dtos.constants.SunSign;
import com.elrevik.vee.R;

/**
 * Maps sun signs to their drawables.
 * 
 */
public class VeeDrawablesUtils {
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private VeeDrawablesUtils() {
	}

	static VeeDrawablesUtils mInstance;

	public static VeeDrawablesUtils getInstance() {
		if (mInstance == null) {
			mInstance = new VeeDrawablesUtils();
		}
		return mInstance;
	}

	/**
	 * A null sunSign makes the enum switch throw a NullPointerException; a value with no case
	 * leaves the image as it was.
	 */
	public void setDrawable(SunSign sunSign, ImageView image) {
		switch (sunSign) {
		case AQUARIUS:
			image.setImageResource(R.drawable.aquarius_brown);
			break;
		case PISCES:
			image.setImageResource(R.drawable.pisces_brown);
			break;
		case ARIES:
			image.setImageResource(R.drawable.aries_brown);
			break;
		case TAURUS:
			image.setImageResource(R.drawable.taurus_brown);
			break;
		case GEMINI:
			image.setImageResource(R.drawable.gemini_brown);
			break;
		case CANCER:
			image.setImageResource(R.drawable.cancer_brown);
			break;
		case LEO:
			image.setImageResource(R.drawable.leo_brown);
			break;
		case VIRGO:
			image.setImageResource(R.drawable.virgo_brown);
			break;
		case LIBRA:
			image.setImageResource(R.drawable.libra_brown);
			break;
		case SCORPIO:
			image.setImageResource(R.drawable.scorpio_brown);
			break;
		case SAGITTARIUS:
			image.setImageResource(R.drawable.sagittarius_brown);
			break;
		case CAPRICORN:
			image.setImageResource(R.drawable.capricorn_brown);
			break;
		default:
			break;
		}

	}

}
