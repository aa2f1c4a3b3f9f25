package com.privaria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an audio waveform as a polyline across the view. The samples are unsigned 8-bit
 * values (128 is silence), as android.media.audiofx.Visualizer captures them.
 */
public class VisualizerView extends View {

    private byte[] mBytes;
    private float[] mPoints;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        super(context);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0, 128, 255));
    }

    /**
     * Takes a new waveform capture and redraws.
     */
    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) {
            return;
        }
        if (mPoints == null || mPoints.length < (mBytes.length - 1) * 4) {
            mPoints = new float[(mBytes.length - 1) * 4];
        }
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < mBytes.length - 1; i++) {
            mPoints[i * 4] = width * i / (float) (mBytes.length - 1);
            mPoints[i * 4 + 1] = height / 2f + ((byte) (mBytes[i] + 128)) * (height / 2f) / 128f;
            mPoints[i * 4 + 2] = width * (i + 1) / (float) (mBytes.length - 1);
            mPoints[i * 4 + 3] = height / 2f + ((byte) (mBytes[i + 1] + 128)) * (height / 2f) / 128f;
        }
        canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, mPaint);
    }
}
