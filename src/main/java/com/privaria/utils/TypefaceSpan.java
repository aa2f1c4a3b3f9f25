package com.privaria.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Span that sets a font file from the assets root on the text it covers. Each file is loaded
 * once and kept for the life of the process.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	private static final Map<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();

	private final Typeface mTypeface;

	public TypefaceSpan(Context context, String typefaceName) {
		synchronized (sTypefaceCache) {
			Typeface typeface = sTypefaceCache.get(typefaceName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
				sTypefaceCache.put(typefaceName, typeface);
			}
			mTypeface = typeface;
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		apply(p);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		apply(tp);
	}

	private void apply(Paint paint) {
		paint.setTypeface(mTypeface);
		// Keeps the subpixel flag so the new font is laid out like the default one.
		paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
