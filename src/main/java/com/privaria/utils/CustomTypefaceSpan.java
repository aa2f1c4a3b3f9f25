package com.privaria.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Span that draws its text in the given colour ("#RRGGBB") and typeface. The family name is
 * passed on to the platform span; the typeface given here is the one applied.
 */
public class CustomTypefaceSpan extends android.text.style.TypefaceSpan {

	private final int mColor;
	private final Typeface mTypeface;

	public CustomTypefaceSpan(String colorHex, String family, Typeface typeface) {
		super(family);
		mColor = Color.parseColor(colorHex);
		mTypeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds);
		ds.setColor(mColor);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint);
	}

	private void applyTypeface(Paint paint) {
		// Styles the old typeface had but the new one lacks are faked, as the platform span does.
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		int fake = oldStyle & ~mTypeface.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}
		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}
		paint.setTypeface(mTypeface);
	}
}
