/*
 * Loads bundled font files from the app's assets as Typeface objects. Each call creates a new
 * Typeface, with no caching. A few methods only forward to another method, and
 * returnRandomTypeface picks one of six fonts at random.
 */
package com.privaria.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Random;

/**
 * Handles typeface creation.
 * 
 * 
 */
public class TypeFaceUtils {

	/**
	 * The file name must match an asset exactly; createFromAsset throws a RuntimeException when
	 * the file is not found.
	 */
	public static Typeface getRoadShow(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"roadshow_iaic_2013.ttf");
	}

	public static Typeface getCashewAppleAleBold(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"cashew_apple_ale_bold.ttf");

	}

	public static Typeface getJamboEvents(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"jambo_events.otf");
	}

	public static Typeface getDJBBritsThickPen(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"djb_brits_thick_pen.ttf");
	}

	public static Typeface getGothamRndMedium(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-Medium.otf");
	}

	public static Typeface getGothamRndBook(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-Book.otf");
	}

	public static Typeface getGothamRndLight(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-Light.otf");
	}

	public static Typeface getGothamRndBold(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-Bold.otf");
	}

	public static Typeface getGothamRndMedITa(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-MedIta.otf");
	}

	/**
	 * Private; it is reached from outside only through getGothamRndBookITa.
	 */
	private static Typeface getGothamRndLightITa(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-LightIta.otf");
	}

	/**
	 * Loads the light italic file, not a book-weight one.
	 */
	public static Typeface getGothamRndBookITa(Context context) {
		return TypeFaceUtils.getGothamRndLightITa(context);
	}

	public static Typeface getGothamRndBoldITa(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"GothamRnd-BoldIta.otf");
	}

	/**
	 * Same file as getGothamRndBook.
	 */
	public static Typeface getGothamBook(Context context) {
		return TypeFaceUtils.getGothamRndBook(context);
	}

	public static Typeface getOpenSansSemiBold(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"OpenSans-Semibold.ttf");
	}

	public static Typeface getOpenSansRegular(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"OpenSans-Regular.ttf");
	}

	public static Typeface getOpenSansLight(Context context) {
		return Typeface.createFromAsset(
				context.getAssets(),
				"OpenSans-Light.ttf");
	}

	/**
	 * Same file as getGothamRndBold.
	 */
	public static Typeface getGothamBold(Context context) {
		return TypeFaceUtils.getGothamRndBold(context);
	}

	/**
	 * Creates a new Random on each call, so separate calls are independent draws.
	 */
	public static Typeface returnRandomTypeface(Context mContext) {
		final int min = 0;
		final int max = 5;

		Random random = new Random();

		// nextInt(5 - 0 + 1) gives 0 to 5 inclusive, so each of the six results has equal weight.
		int randomNum = random.nextInt(max - min + 1) + min;

		Typeface typeFace = null;

		switch (randomNum) {

		case 0:
			typeFace = getRoadShow(mContext);
			break;

		case 1:
			typeFace = getCashewAppleAleBold(mContext);
			break;

		case 2:
			typeFace = getDJBBritsThickPen(mContext);
			break;

		case 3:
			typeFace = getGothamRndBold(mContext);
			break;

		case 4:
			typeFace = getJamboEvents(mContext);
			break;

		// Reached only by 5, giving OpenSans semibold.
		default:
			typeFace = getOpenSansSemiBold(mContext);
			break;
		}

		return typeFace;
	}
}
