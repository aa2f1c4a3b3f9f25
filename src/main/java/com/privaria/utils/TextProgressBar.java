package com.privaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its progress as a percentage ("40%") in its middle.
 */
public class TextProgressBar extends ProgressBar {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mTextBounds = new Rect();

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int max = getMax();
		int percent = max > 0 ? getProgress() * 100 / max : 0;
		String text = percent + "%";
		mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
		float x = (getWidth() - mTextBounds.width()) / 2f - mTextBounds.left;
		float y = (getHeight() - mTextBounds.height()) / 2f - mTextBounds.top;
		canvas.drawText(text, x, y, mTextPaint);
	}
}
