package com.privaria.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Letter tile: a filled circle in the given colour with the (upper-cased) character in white in
 * its middle.
 */
public class CharacterDrawable extends Drawable {

	private final String mText;
	private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mTextBounds = new Rect();

	public CharacterDrawable(char character, int color) {
		mText = String.valueOf(Character.toUpperCase(character));
		mShapePaint.setColor(color);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setFakeBoldText(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		float radius = Math.min(bounds.width(), bounds.height()) / 2f;
		canvas.drawCircle(cx, cy, radius, mShapePaint);

		mTextPaint.setTextSize(radius);
		mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
		canvas.drawText(mText, cx, cy - mTextBounds.exactCenterY(), mTextPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mShapePaint.setAlpha(alpha);
		mTextPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mShapePaint.setColorFilter(cf);
		mTextPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
